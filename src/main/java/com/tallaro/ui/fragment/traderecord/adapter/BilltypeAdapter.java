/*
 * Supplies bill-type cells to a grid, each showing a Billtype's type name in the item_billtype
 * layout; a null list shows as empty.
 */
package com.tallaro.ui.fragment.traderecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.model.Billtype;

import java.util.List;

/**
 * @类说明 账单分类宫格
 */
public class BilltypeAdapter extends BaseAdapter {

    private Context context;
    private List<Billtype> list;

    public BilltypeAdapter(Context context, List<Billtype> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Billtype getItem(int i) {
        // Unlike getCount, this assumes a non-null list and a valid index.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Cells are inflated once and then recycled. No holder is cached, so findViewById runs on
        // every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_billtype, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_billtype);
        name.setText(getItem(position).getTypeName());
        return convertView;
    }
}
