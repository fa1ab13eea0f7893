package com.tallaro.ui.fragment.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.parser.model.BankCardList;

import java.util.List;

/**
 * @类说明 结算银行卡列表：银行名、卡号末四位，默认卡（flagInfo 为 "1"）标出。
 */
public class BankcardAdapter extends BaseAdapter {

    private Context context;
    private List<BankCardList.ResultBeanBean> list;

    public BankcardAdapter(Context context, List<BankCardList.ResultBeanBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public BankCardList.ResultBeanBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bankcard, null);
        }
        BankCardList.ResultBeanBean card = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.bankcard_name);
        TextView no = (TextView) convertView.findViewById(R.id.bankcard_no);
        TextView flag = (TextView) convertView.findViewById(R.id.bankcard_default);
        ImageView icon = (ImageView) convertView.findViewById(R.id.bankcard_icon);
        name.setText(card.getBankName());
        String accountNo = card.getAccountNo();
        no.setText(accountNo != null && accountNo.length() > 4 ? "尾号 " + accountNo.substring(accountNo.length() - 4) : accountNo);
        flag.setVisibility("1".equals(card.getFlagInfo()) ? View.VISIBLE : View.GONE);
        if (card.getIconUrl() != null) {
            ImageLoader.getInstance().displayImage(card.getIconUrl(), icon);
        }
        return convertView;
    }
}
