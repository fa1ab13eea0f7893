/*
 * Collects a credit card's expiry (MMYY) and the three digits on its back, writes them into the
 * BankCard passed in the arguments, and forwards that card with the order to OrderEnsureFragment.
 * onCreate reads "order" and "card" from the arguments, and init and initListener find their views
 * in mView, which onCreateView fills. The Next button validates both inputs and only then opens
 * the confirmation page under the tag "orderensure_fragment". Item clicks from that page are
 * relayed to this fragment's own mOnTradeListener, and its back action removes the page by tag.
 */
package com.tallaro.ui.fragment.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Order;
import com.tallaro.tools.Utils;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.ui.mode.trade.BankCard;

import java.util.regex.Pattern;

/**
 * 完善信用卡：信用卡补填有效期（MMYY）和背面末三位，然后进入订单确认。
 */
public class PerfectCardFragment extends BaseFragment {

    /**
     * The order is passed on unchanged; the card is passed on after its expiry and back-digit
     * fields are filled in.
     */
    private Order mOrder = null;
    private BankCard card = null;
    private TextView mCardNo;
    private EditText mValiday;
    private EditText mBackNo;
    private Button mNext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bun = getArguments();
        if (bun != null) {
            // The keys "order" and "card" must match the ones the caller used; a missing key
            // leaves the field null.
            mOrder = (Order) bun.getSerializable("order");
            card = (BankCard) bun.getSerializable("card");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is stored in mView, which init later searches for its views.
        mView = inflater.inflate(R.layout.trade_fragment_perfectcard, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mCardNo = (TextView) mView.findViewById(R.id.perfectcard_cardno);
        mValiday = (EditText) mView.findViewById(R.id.perfectcard_validay);
        mBackNo = (EditText) mView.findViewById(R.id.perfectcard_backno);
        mNext = (Button) mView.findViewById(R.id.perfectcard_next);
        if (card != null) {
            // The bank name and a space are prefixed only when the name is non-null; the card
            // number goes through Utils.cardDislodge before it is shown.
            mCardNo.setText((card.getBankName() == null ? "" : card.getBankName() + " ") + Utils.cardDislodge(card.getCardno()));
        }
    }

    @Override
    public void initListener() {
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String validay = mValiday.getText().toString().trim();
                String backNo = mBackNo.getText().toString().trim();
                // Accepts a month from 01 to 12 followed by any two-digit year: "0926" passes,
                // while "1326" and "926" fail. The year is not compared with the current date.
                if (!Pattern.matches("^(0[1-9]|1[0-2])[0-9]{2}$", validay)) {
                    Toast.makeText(mActivity, "请输入正确的有效期（月月年年）", Toast.LENGTH_SHORT).show();
                } else if (!Pattern.matches("^[0-9]{3}$", backNo)) {
                    Toast.makeText(mActivity, "请输入卡背面末三位", Toast.LENGTH_SHORT).show();
                } else {
                    // The card object itself is changed, so the instance held here also carries
                    // the new values.
                    card.setCardvaliday(validay);
                    card.setCardbackno(backNo);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", mOrder);
                    bundle.putSerializable("card", card);
                    // "fromfragment" tells the confirmation page which screen opened it.
                    bundle.putString("fromfragment", "perfectcard_fragment");
                    OrderEnsureFragment fragment = new OrderEnsureFragment();
                    fragment.setArguments(bundle);
                    // The listener's tag must equal the tag given to addFragment, because
                    // onLeftClick removes the fragment by that tag.
                    fragment.setOnTradeListener(new EnsureListener("orderensure_fragment"));
                    addFragment(fragment, R.id.center_frame, "orderensure_fragment");
                }
            }
        });
    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.perfect_card);
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model model) {
    }

    @Override
    public void failed(String cod, String desc) {
    }

    /**
     * Receives callbacks from OrderEnsureFragment: back removes the tagged page, item clicks are
     * forwarded, and right clicks do nothing.
     */
    private class EnsureListener implements OnTradeListener {
        private final String tag;

        EnsureListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onLeftClick() {
            removeFragment(tag);
        }

        @Override
        public void onRightClick() {
        }

        @Override
        public void onItemClick(String... strings) {
            // Null-checked because no outer listener may have been set on this fragment.
            if (mOnTradeListener != null) {
                mOnTradeListener.onItemClick(strings);
            }
        }
    }
}
