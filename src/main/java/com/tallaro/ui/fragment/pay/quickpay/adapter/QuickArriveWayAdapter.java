/*
 * Shows the arrival methods for quick payment, one row per TransTypeList bean, with service name,
 * description and icon. Rows are recycled through a ViewHolder tag and bound only from the bean at
 * that position; the adapter keeps no selection state and handles no clicks.
 */
package com.tallaro.ui.fragment.pay.quickpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.parser.model.TransTypeList;

import java.util.List;

/**
 * @类说明 快速提到帐到账方式适配器
 */
public class QuickArriveWayAdapter extends BaseAdapter {

    private Context context;
    private List<TransTypeList.ResultBeanBean> data;

    public QuickArriveWayAdapter(Context context, List<TransTypeList.ResultBeanBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // data must not be null, because size and get are called without a guard.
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
            viewHolder.bankIcon = (ImageView) convertView.findViewById(R.id.img_tocard);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TransTypeList.ResultBeanBean read = data.get(position);
        viewHolder.name.setText(read.getServName());
        viewHolder.content.setText(read.getServDesc());
        // When Remark2 is present it is loaded as the icon URL. Otherwise a built-in icon is
        // chosen by position: the quickpay drawable for the first row and sddz for every later
        // row.
        if (read.getRemark2() !=null){
            ImageLoader.getInstance().displayImage(read.getRemark2(),viewHolder.bankIcon);
        }else {
            if (position == 0) {
                viewHolder.bankIcon.setImageResource(R.drawable.quickpay);
            } else {
                viewHolder.bankIcon.setImageResource(R.drawable.sddz);
            }
        }
        return convertView;
    }


    static class ViewHolder {
        TextView name;
        TextView content;
        ImageView bankIcon;
    }
}
