/*
 * Feeds saved quick-pay bank cards and a trailing "add card" row into an AdapterView. The last
 * list element is always drawn with the add layout, whatever it holds. Every earlier element shows
 * the bank icon, the bank name and the last four characters of the card number decrypted with
 * Double3DES. A click on any row, including the add row, reports that row's position and the
 * stored SELECT_QUICK_BANK_POSITION tag to the OnCallSelectpos callback, which decides what
 * follows.
 */
package com.tallaro.ui.fragment.pay.quickpay.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.parser.model.QuickBankCardList;
import com.tallaro.tools.Double3DES;
import com.tallaro.tools.Utils;
import com.tallaro.ui.fragment.pay.quickpay.OnCallSelectpos;

import java.util.List;

/**
 * @类说明 添加快付银行卡列表adapter
 */
public class AddQuickPayBankCardAdapter extends BaseAdapter {


    /**
     * The caller must append one extra element for the add row, because the last index is never
     * drawn as a card.
     */
    private List<QuickBankCardList.ResultBeanBean> mList;
    private Context mContext;
    private Resources mResourse;
    /**
     * 条目布局类型
     */
    private static final int TYPE_ITEM = 0;
    /**
     * 添加布局类型
     */
    private static final int TYPE_ADD = 1;

    private OnCallSelectpos monCallSelectpos;
    /**
     * Passed unchanged as the third argument of every setPosition call, so the shared callback can
     * tell this list apart from others that use it.
     */
    private int SELECT_QUICK_BANK_POSITION = 0;

    public AddQuickPayBankCardAdapter(Context mContext, List<QuickBankCardList.ResultBeanBean> list, OnCallSelectpos onCallSelectpos,int SELECT_QUICK_BANK_POSITION) {
        this.mContext = mContext;
        this.mList = list;
        mResourse = mContext.getResources();
        monCallSelectpos = onCallSelectpos;
        this.SELECT_QUICK_BANK_POSITION = SELECT_QUICK_BANK_POSITION;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItemViewType and getView, which read mList without a
        // null check, are never reached.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position gets the add layout: with three cards in a four-element list,
        // positions 0 to 2 are TYPE_ITEM and position 3 is TYPE_ADD.
        return position == mList.size() - 1 ? TYPE_ADD : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // With two types, the list view recycles card rows only into card rows and the add row
        // only into itself, so a reused convertView already has the layout this position needs.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mList == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final int itemViewType = getItemViewType(position);

        if (null == convertView) {
            convertView = new ViewHolder().getView(mContext, itemViewType);
        }

        // Add rows carry no tag, so holder is null for them; it is read only on paths limited to
        // TYPE_ITEM.
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        if (position != mList.size() - 1) {
            QuickBankCardList.ResultBeanBean bankCard = mList.get(position);

            String bankNameStr = bankCard.getBankName();
            String cardno = null;
            try {
                // The stored card number is encrypted, so it is decrypted and passed through
                // Utils.cardDislodge. Any failure leaves cardno null, and the row still shows the
                // bank name.
                cardno = Utils.cardDislodge(new Double3DES().decrypt("5398BF6E9F134CE7E7A440EFC3818DC3", bankCard.getCardNo()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Keeps the last four characters, so a number ending in 1234 gives the label "Bank
            // (1234)"; a null cardno gives "Bank ()".
            String cardNum = cardno == null ? "" : cardno.substring(cardno.length() - 4);
            ImageLoader.getInstance().displayImage(bankCard.getIconUrl(), holder.bank_card_icon);
            holder.bank_card_name.setText(bankNameStr+" ("+cardNum+")");
        }
        // A new listener is set on every bind so that the captured position and type match the row
        // now shown, even for recycled views.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only card rows have a select view; the mark is made visible on the clicked row
                // and this adapter never hides it again.
                if (TYPE_ITEM == itemViewType) {
                    holder.select.setVisibility(View.VISIBLE);
                }
                // The code argument is always null here, so the callback identifies the card by
                // position alone.
                monCallSelectpos.setPosition(position,null,SELECT_QUICK_BANK_POSITION);

            }
        });
        return convertView;
    }

    /**
     * Inflates the layout for one view type and, for card rows only, caches the child views and
     * stores itself as the view's tag.
     */
    static class ViewHolder {
        TextView line;
        ImageView bank_card_icon;
        TextView bank_card_name;
        TextView select;

        // 只有条目布局保存 ViewHolder 作为 tag
        public View getView(Context context, int type) {
            View view = null;
            switch (type) {
                case TYPE_ITEM:
                    view = LayoutInflater.from(context).inflate(
                            R.layout.item_select_bank_card, null);
                    line = (TextView) view.findViewById(R.id.line);
                    bank_card_icon = (ImageView) view.findViewById(R.id.bank_card_icon);
                    bank_card_name = (TextView) view.findViewById(R.id.bank_card_name);
                    select = (TextView) view.findViewById(R.id.tv_select);
                    view.setTag(this);
                    break;
                case TYPE_ADD:
                    view = LayoutInflater.from(context).inflate(
                            R.layout.add_quick_bank, null);
                    break;
            }
            return view;

        }
    }
}
