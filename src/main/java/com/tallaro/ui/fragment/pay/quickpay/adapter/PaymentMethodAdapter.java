/*
 * Lists the available quick-pay payment methods with name, fee text and icon, and keeps a single
 * selection through a check flag on each bean. A click clears the flag on every other bean, sets
 * it on the clicked one and refreshes the list. The refresh rebinds every visible row, and the row
 * whose bean is checked reports its position, service code and the stored SELECT_PAY_TYPE_POSITION
 * tag to OnCallSelectpos. The callback therefore fires from getView while rows are drawn, not from
 * the click itself, and it also fires on first display for a bean that arrives already checked.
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
import com.tallaro.parser.model.QuickPayTypeList;
import com.tallaro.ui.fragment.pay.quickpay.OnCallSelectpos;

import java.util.List;

/**
 * @类说明 支付方式适配器
 */
public class PaymentMethodAdapter extends BaseAdapter {

    private Context context;
    private OnCallSelectpos mOnCallSelectpos;
    private List<QuickPayTypeList.ResultBeanBean> mData;
    /**
     * Forwarded as the third setPosition argument so the shared callback knows which list made the
     * selection.
     */
    private int SELECT_PAY_TYPE_POSITION;

    public PaymentMethodAdapter(Context context, List<QuickPayTypeList.ResultBeanBean> data, OnCallSelectpos onCallSelectpos, int SELECT_PAY_TYPE_POSITION) {
        this.context = context;
        this.mData = data;
        this.mOnCallSelectpos = onCallSelectpos;
        this.SELECT_PAY_TYPE_POSITION = SELECT_PAY_TYPE_POSITION;
    }

    @Override
    public int getCount() {
        // mData must not be null, since size and get are called without a guard.
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Each recycled row is inflated once and its children are cached in the tag; later binds
        // change only the texts, the icon and the select background.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_method, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.fee = (TextView) convertView.findViewById(R.id.tv_fee);
            viewHolder.maxMoney = (TextView) convertView.findViewById(R.id.tv_maxmoney);
            viewHolder.select = (TextView) convertView.findViewById(R.id.tv_select);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.tv_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(mData.get(position).getServName());
        // With fee value "0.6%" and single fee "2" the row shows "0.6%+2元"; with single fee "0" it
        // shows only "0.6%". The test compares strings, so "0.00" still takes the longer form.
        if ("0".equals(mData.get(position).getSinglefee())) {
            // 单笔费用为 0 时只显示费率
            viewHolder.fee.setText(mData.get(position).getFeevalue());
        } else {
            viewHolder.fee.setText(mData.get(position).getFeevalue() + "+" + mData.get(position).getSinglefee() + "元");
        }
        // Remark2 is used as the icon URL for the image loader.
        ImageLoader.getInstance().displayImage(mData.get(position).getRemark2(), viewHolder.icon);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 当前选中的值 修改为true
                // 其他位置的改为false
                for (int i = 0; i < mData.size(); i++) {
                    // After the loop, exactly one bean, the clicked one, is checked.
                    if (i != position) {
                        mData.get(i).setCheck(false);
                    } else {
                        mData.get(position).setCheck(true);
                    } notifyDataSetChanged();
                }

            }
        });

        // Every row is rebound on each refresh, so the select drawable is set in both branches;
        // this stops a recycled row from keeping the selected mark of an earlier position.
        if (mData.get(position).isCheck()){
            viewHolder.select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select));
            mOnCallSelectpos.setPosition(position,mData.get(position).getServCode(),SELECT_PAY_TYPE_POSITION);
        }else {
            viewHolder.select.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.no_select));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView fee, maxMoney;
        TextView select;
        ImageView icon;
    }
}
