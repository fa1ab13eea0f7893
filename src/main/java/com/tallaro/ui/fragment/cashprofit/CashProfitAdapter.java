/*
 * Binds sub-distributor records to rows showing a masked account, a transaction amount, a
 * transaction count, a status label and a level icon. getView turns raw codes into display values:
 * status "0" and "1" become Chinese labels, and level "1" to "3" picks a drawable. Records come
 * from the list given at construction or through refresh. That list may be null, in which case
 * getCount reports 0.
 */
package com.tallaro.ui.fragment.cashprofit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.model.CashProfitList;

import java.util.List;

public class CashProfitAdapter extends BaseAdapter {


    private Context context;
    private List<CashProfitList.ResultBeanBean.SubDistributorBean> list;

    public CashProfitAdapter(Context context, List<CashProfitList.ResultBeanBean.SubDistributorBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference and asks the ListView to rebind every row.
     */
    public void refresh(List<CashProfitList.ResultBeanBean.SubDistributorBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CashProfitList.ResultBeanBean.SubDistributorBean getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cash_profit, null);
            viewHolder.merchant_account = (TextView) convertView.findViewById(R.id.merchant_account);
            viewHolder.transaction_amount = (TextView) convertView.findViewById(R.id.transaction_amount);
            viewHolder.transaction_penCount = (TextView) convertView.findViewById(R.id.transaction_penCount);
            viewHolder.merchant_status = (TextView) convertView.findViewById(R.id.merchant_status);
            viewHolder.merchant_level = (ImageView) convertView.findViewById(R.id.merchant_level);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only reached for positions below getCount, so the list is non-null here.
        CashProfitList.ResultBeanBean.SubDistributorBean cashProfit = getItem(i);
        //商户状态（0：未完善，1：审核通过）
        String merchantStatus = cashProfit.getIsOpen();
        String level = cashProfit.getLevel();
        String merchantAccount = cashProfit.getUsername();
        String transactionPenCount = cashProfit.getTrdcount();
        // Status codes other than "0" or "1" are shown exactly as received.
        if ("0".equals(merchantStatus)){
            merchantStatus ="未完善";
        }else if("1".equals(merchantStatus)){
            merchantStatus ="审核通过";
        }
        // Stays 0 when the level is not "1", "2" or "3". That 0 is then passed to
        // setImageResource.
        int merchantLevel = 0;
        switch (level){
            case "1"://一级
                merchantLevel = R.drawable.cash_profit_level_1;
                break;
            case "2"://二级
                merchantLevel = R.drawable.cash_profit_level_2;
                break;
            case "3"://三级
                merchantLevel = R.drawable.cash_profit_level_3;
                break;
            default:
                 break;
        }
        //首字符用*遮挡
        if (merchantAccount != null && merchantAccount.length() >1){
            merchantAccount = "*"+ merchantAccount.substring(1);
        }
        viewHolder.merchant_account.setText(merchantAccount);
        viewHolder.transaction_amount.setText(cashProfit.getAmount());
        viewHolder.transaction_penCount.setText(transactionPenCount);
        viewHolder.merchant_status.setText(merchantStatus);
        viewHolder.merchant_status.setText(merchantStatus);
        viewHolder.merchant_level.setImageResource(merchantLevel);
        return convertView;
    }
    static class ViewHolder{
        //商户账号
        TextView merchant_account;
        //交易金额
        TextView transaction_amount;
        //交易笔数
        TextView transaction_penCount;
        //商户状态
        TextView merchant_status;
        //商户等级
        ImageView merchant_level;
    }
}
