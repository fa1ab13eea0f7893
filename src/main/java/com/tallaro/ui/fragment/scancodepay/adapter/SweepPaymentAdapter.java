/*
 * Shows each SweepType as a row with its transname and servName, plus a check icon for items whose
 * isCheck is true. The adapter keeps no selection of its own and reads each item's flag every time
 * a row is drawn, so moving the check means changing the items' flags and then refreshing.
 */
package com.tallaro.ui.fragment.scancodepay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.model.SweepType;

import java.util.List;

/**
 * @类说明 扫码收款方式列表：渠道名和交易名，选中的一行打勾。列表与界面共用，改动后调用 notifyDataSetChanged。
 */
public class SweepPaymentAdapter extends BaseAdapter {

    private List<SweepType> data;
    private Context context;

    public SweepPaymentAdapter(List<SweepType> data, Context context) {
        this.data = data;
        this.context = context;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sweep_payment, null);
            holder.transname = (TextView) convertView.findViewById(R.id.tv_transname);
            holder.servName = (TextView) convertView.findViewById(R.id.tv_servname);
            holder.check = (ImageView) convertView.findViewById(R.id.img_check);
            convertView.setTag(holder);
        } else {
            // Reused rows keep their holder in the tag, so the views are looked up only once.
            holder = (ViewHolder) convertView.getTag();
        }
        SweepType type = data.get(position);
        holder.transname.setText(type.getTransname());
        holder.servName.setText(type.getServName());
        // Every bound row sets the icon's visibility, so a recycled row never keeps an old check.
        // INVISIBLE keeps the icon's space, so checked and unchecked rows line up.
        holder.check.setVisibility(type.isCheck() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView transname;
        TextView servName;
        ImageView check;
    }
}
