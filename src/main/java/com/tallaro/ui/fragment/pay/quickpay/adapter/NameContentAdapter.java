/*
 * Base adapter for lists whose rows show a name and a description in item_quickarriveway.
 * Subclasses only supply name and content for a single item. getView inflates or reuses a row,
 * keeps its two TextViews in a ViewHolder stored as the view tag, and fills them by calling those
 * two methods.
 */
package com.tallaro.ui.fragment.pay.quickpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bopay.hlb.pay.R;

import java.util.List;

/**
 * @类说明 到账方式一类列表的适配器：每行一个名称和一行说明（item_quickarriveway）
 */
public abstract class NameContentAdapter<T> extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference as given, so changes to the caller's list show after the adapter is
     * notified.
     */
    private List<T> data;

    public NameContentAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /** 行的名称 */
    protected abstract String name(T item);

    /** 行的说明 */
    protected abstract String content(T item);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout params on the root of item_quickarriveway
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_quickarriveway, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        T read = data.get(position);
        viewHolder.name.setText(name(read));
        viewHolder.content.setText(content(read));
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView content;
    }
}
