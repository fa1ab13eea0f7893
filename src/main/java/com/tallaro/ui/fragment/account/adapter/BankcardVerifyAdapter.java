/*
 * Binds a list of bank-card records to rows showing a masked card number, the cardholder name and
 * a certified icon. The constructor stores the caller's list, and getView decrypts each record's
 * card number with Double3DES before masking it. Rows are recycled through a holder kept in the
 * view tag.
 */
package com.tallaro.ui.fragment.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.model.BankCardAuthentList;
import com.tallaro.tools.Double3DES;
import com.tallaro.tools.Utils;

import java.util.ArrayList;
import java.util.List;

public class BankcardVerifyAdapter extends BaseAdapter {

    private Context mContext = null;
    /**
     * The constructor replaces this empty list with the caller's own list object, so the adapter
     * and the caller share one list.
     */
    private List<BankCardAuthentList.ResultBeanBean> mList = new ArrayList<BankCardAuthentList.ResultBeanBean>();

    public BankcardVerifyAdapter(Context mContext, List<BankCardAuthentList.ResultBeanBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // On the first use of a row the layout is inflated and its child views are cached.
        // Recycled rows reuse the cached holder from the tag, so findViewById runs only once per
        // row view.
        BankCardAuthentHolder holder;
        if(null==convertView) {
            holder = new BankCardAuthentHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_verify, null);
            holder.cardNum = (TextView) convertView.findViewById(R.id.tv_cardno);
            holder.bankName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.cardCertifiedImg = (ImageView) convertView.findViewById(R.id.img_certified);

            convertView.setTag(holder);
        } else {
            holder = (BankCardAuthentHolder) convertView.getTag();
        }

        BankCardAuthentList.ResultBeanBean bankCardAuthent = mList.get(i);
        // This stays null if decryption or Utils.cardDislodge throws, and the row then shows an
        // empty card number.
        String cardNum = null;
        try {
            String card = new Double3DES().decrypt("5398BF6E9F134CE7E7A440EFC3818DC3",bankCardAuthent.getCardNo());
            cardNum = Utils.cardDislodge(card);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String cardName = bankCardAuthent.getCardUserName();
        String status = bankCardAuthent.getStatus();
        String cardnum = "";
        if (cardNum != null) {
            // Keeps the first six and last four characters and puts six asterisks between them.
            // For example, a 16-character value "6228481234565678" becomes "622848******5678".
            cardnum= cardNum.substring(0, 6) + "******" +
                    cardNum.substring(cardNum.length() - 4, cardNum.length());
        }
        holder.cardNum.setText(cardnum);
        holder.bankName.setText(cardName);
        // Only the status string "2" shows the certified icon. Any other value, including null,
        // hides it with GONE so no space is left.
        if ("2".equals(status)) {
            holder.cardCertifiedImg.setVisibility(View.VISIBLE);
        } else {
            holder.cardCertifiedImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the three child views of one row so recycled rows can be rebound without looking them
     * up again.
     */
    static class BankCardAuthentHolder {
        TextView cardNum;
        TextView bankName;
        ImageView cardCertifiedImg;
    }

}
