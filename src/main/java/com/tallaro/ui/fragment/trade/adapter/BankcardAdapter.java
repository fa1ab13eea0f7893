/*
 * Feeds a list view from a list of ResultBeanBean entries and reuses row views through a Holder
 * stored in each row's tag. Each row shows the bank name, the card number, a default marker and a
 * bank icon that the universal image loader loads asynchronously.
 */
package com.tallaro.ui.fragment.trade.adapter;

import android.content.Context;
import android.text.TextUtils;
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
 * 已绑定银行卡列表：银行图标、银行名称、卡号，默认卡（flagInfo 为 "1"）显示“默认”。
 */
public class BankcardAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Kept by reference, not copied, so the caller changes this list and then calls
     * notifyDataSetChanged to show the changes.
     */
    private final List<BankCardList.ResultBeanBean> mList;

    public BankcardAdapter(Context context, List<BankCardList.ResultBeanBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public BankCardList.ResultBeanBean getItem(int position) {
        // Unlike getCount, this assumes a non-null list and a valid position.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // On first use the row is inflated and its four views are cached in a Holder; recycled
        // rows take the Holder from the tag and skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bankcard, null);
            holder = new Holder();
            holder.icon = (ImageView) convertView.findViewById(R.id.bankcard_img_icon);
            holder.name = (TextView) convertView.findViewById(R.id.bankcard_tv_name);
            holder.number = (TextView) convertView.findViewById(R.id.bankcard_tv_number);
            holder.flag = (TextView) convertView.findViewById(R.id.bankcard_tv_default);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        BankCardList.ResultBeanBean card = getItem(position);
        holder.name.setText(card.getBankName());
        holder.number.setText(card.getCardNo());
        // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not a
        // card is the default.
        holder.flag.setVisibility("1".equals(card.getFlagInfo()) ? View.VISIBLE : View.INVISIBLE);
        // Only a non-empty URL is handed to the image loader.
        if (!TextUtils.isEmpty(card.getIconUrl())) {
            ImageLoader.getInstance().displayImage(card.getIconUrl(), holder.icon);
        }
        return convertView;
    }

    static class Holder {
        ImageView icon;
        TextView name;
        TextView number;
        TextView flag;
    }
}
