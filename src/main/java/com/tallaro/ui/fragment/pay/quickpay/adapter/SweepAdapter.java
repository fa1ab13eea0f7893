package com.tallaro.ui.fragment.pay.quickpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.model.ScanTransMode;

import java.util.List;

/**
 * @类说明 扫码方式适配器
 */
public class SweepAdapter extends BaseAdapter {

    private Context context;
    private List<ScanTransMode.ResultBeanBean> data;

    public SweepAdapter(Context context, List<ScanTransMode.ResultBeanBean> data) {
        this.context = context;
        this.data = data;
    }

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
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_quickarriveway, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ScanTransMode.ResultBeanBean read = data.get(position);
        viewHolder.name.setText(read.getTransname());
        viewHolder.content.setText("");
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView content;
    }
}
