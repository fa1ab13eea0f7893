/*
 * Renders the user's bank cards for quick payment as colored card tiles, and shows an add-card
 * tile for any element whose card number is null. Each call to getView inflates a new view and
 * ignores convertView, so nothing carries over between binds and no view types are declared. For a
 * card it decrypts the stored number with Double3DES and shows its last four characters. It also
 * picks a background from a three-color cycle by position, loads the bank icon through Picasso
 * with a round transformation and labels the card as savings or credit.
 */
package com.tallaro.ui.fragment.pay.quickpay.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.squareup.picasso.Picasso;
import com.tallaro.parser.model.QuickBankCardList.ResultBeanBean;
import com.tallaro.tools.Double3DES;
import com.tallaro.tools.Utils;
import com.tallaro.widget.RoundTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * @类说明 快速付款银行卡信息的列表
 */
public class QuickBankcardAdapter extends BaseAdapter {
    /**
     * 上下文对象的引用
     */
    private Context mContext = null;
    /**
     * The constructor overwrites this empty list with the caller's list; a null argument leaves
     * mList null, and getCount would then throw.
     */
    private List<ResultBeanBean> mList = new ArrayList<ResultBeanBean>();
    /**
     * 获取应用程序资源的引用
     */
    private Resources mRes;
    /**
     * 条目布局类型
     */
    private static final int TYPE_ITEM = 0;
    /**
     * 添加布局类型
     */
    private static final int TYPE_ADD = 1;

    public QuickBankcardAdapter(Context context,
                                List<ResultBeanBean> mList) {

        this.mContext = context;
        this.mList = mList;
        mRes = mContext.getResources();
    }

    @Override
    public int getCount() {
        // Counts every element, add-card entries included.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is never reused, so no earlier
        // binding can carry into this row.
        View v = null;
        // 如果是添加银行卡项
        if (mList.get(position).getCardNo() == null) {

            // A null card number marks the add-card entry, which gets its own layout and no
            // further binding.
            v = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_addcard, null);
        } else {
            v = LayoutInflater.from(mContext).inflate(
                    R.layout.item_add_bank_card, null);// 银行卡布局

            ImageView cardImg = (ImageView) v.findViewById(R.id.iv_credit_img);

            ImageView imgKuaijie = (ImageView) v.findViewById(R.id.img_kuaijie);  //快捷标签

            TextView cardNum = (TextView) v.findViewById(R.id.tv_credit_no);
            TextView bankName = (TextView) v.findViewById(R.id.tv_bank_name);
            TextView cardType = (TextView) v.findViewById(R.id.tv_credit_type);

            RelativeLayout cardLayout = (RelativeLayout) v
                    .findViewById(R.id.rl_ad_card_content);

            TextView tv_asterisk0 = (TextView) v
                    .findViewById(R.id.tv_asterisk0);
            TextView tv_asterisk1 = (TextView) v
                    .findViewById(R.id.tv_asterisk1);
            TextView tv_asterisk2 = (TextView) v
                    .findViewById(R.id.tv_asterisk2);

            TextView tvDefaultCard = (TextView) v.findViewById(R.id.tv_default_card);


            ResultBeanBean bankCard = mList.get(position);
            String cardno = null ;
            try {
                // A decryption failure prints the trace and leaves cardno null, so the row later
                // shows the no-card-number string instead of digits.
                cardno = Utils.cardDislodge(new Double3DES().decrypt("5398BF6E9F134CE7E7A440EFC3818DC3",bankCard.getCardNo()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String cardTypeStr = bankCard.getCardType(); // 卡类型，01 为储蓄卡，其余按信用卡显示
            String bankNameStr = bankCard.getBankName(); // 银行名称

            // Backgrounds cycle red, blue and green by position modulo 3: position 4 gives 4 % 3 =
            // 1, so blue, and position 6 gives 0, so red.
            if (position % 3 == 0) {
                if (cardLayout != null) {
                    cardLayout.setBackgroundResource(R.drawable.card_bg_red);
                }
            } else if (1 == position % 3) {
                if (cardLayout != null) {
                    cardLayout.setBackgroundResource(R.drawable.card_bg_blue);
                }
            } else if (2 == position % 3) {
                if (cardLayout != null) {
                    cardLayout.setBackgroundResource(R.drawable.card_bg_green);
                }
            }
            // The three asterisk views are set to white so they stay readable on every background
            // color.
            tv_asterisk0.setTextColor(mRes.getColor(R.color.white));
            tv_asterisk1.setTextColor(mRes.getColor(R.color.white));
            tv_asterisk2.setTextColor(mRes.getColor(R.color.white));

            RoundTransformation round = new RoundTransformation(RoundTransformation.ImageShape.Round);
            // The round transformation clips the bank icon to a round shape before Picasso puts it
            // into cardImg.
            Picasso.with(mContext).load(bankCard.getIconUrl()).transform(round)
                    .into(cardImg);
            // A null or empty decrypted number shows the placeholder string; otherwise only the
            // last four characters are shown, such as "1234" for a number ending in those digits.
            if (TextUtils.isEmpty(cardno)) {
                cardNum.setText(mRes.getString(R.string.temp_no_card_no));
            } else {

                String id = cardno.substring(cardno.length() - 4);
                cardNum.setText(id);

            }
            // An empty bank name leaves the text that the newly inflated layout already holds.
            if (!TextUtils.isEmpty(bankNameStr)) {
                bankName.setText(bankNameStr);
            }


            // Only the exact code "01" is labeled as a savings deposit card; any other value,
            // including null, is shown as a credit card.
            if ("01".equals(cardTypeStr)) {
                cardType.setText(mRes
                        .getString(R.string.savings_deposit_card));
            } else {
                cardType.setText(mRes.getString(R.string.credit_card));
            }
        }
        return v;
    }
}
