/*
 * Shows the order passed in the arguments and, on a tap, opens the payment screen that matches its
 * pay tool. onCreate reads the serialized order and pay_type, and init shows the order id and
 * formatted amount. The click handler hands the same order to the next fragment in its arguments
 * and adds it to shopping_cart_container when pay_type is 1, otherwise to center_frame. This
 * screen sends no requests, so success and failed do nothing. Payment results reach the caller
 * only through PayTradeListener.
 */
package com.tallaro.ui.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Order;
import com.tallaro.tools.Utils;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.pay.AccountPayFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

/**
 * 订单支付：显示订单号和金额，按订单的支付工具进入支付界面。
 * 02 账户余额支付（AccountPayFragment），03 无卡支付（AddCardFragment 填卡后确认），
 * 其他（01 刷卡）进入订单确认界面直接填写卡信息（OrderEnsureFragment）。
 */
public class OrderFragment extends BaseFragment {

    /**
     * Stays null without arguments. The screen then shows no order and the pay button does
     * nothing.
     */
    private Order mOrder = null;
    /** 1：来自商城结算 */
    private int mPayType = 0;
    private TextView mOrderId;
    private TextView mAmount;
    private Button mPay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bun = getArguments();
        if (bun != null) {
            mOrder = (Order) bun.getSerializable("order");
            // Defaults to 0, which puts the payment screen in center_frame.
            mPayType = bun.getInt("pay_type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.trade_fragment_order, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mOrderId = (TextView) mView.findViewById(R.id.order_orderid);
        mAmount = (TextView) mView.findViewById(R.id.order_amount);
        mPay = (Button) mView.findViewById(R.id.order_pay);
        if (mOrder != null) {
            mOrderId.setText(mOrder.getOrderId());
            // Formats the amount with Utils.orderFormat and puts the yuan sign in front.
            mAmount.setText("￥" + Utils.orderFormat(mOrder.getOrderAmt()));
        }
    }

    @Override
    public void initListener() {
        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrder == null) {
                    return;
                }
                Bundle bun = new Bundle();
                bun.putSerializable("order", mOrder);
                BaseFragment fragment;
                String tag;
                // Example: pay tool "02" opens AccountPayFragment and "03" opens AddCardFragment.
                // A null value or any other value opens OrderEnsureFragment.
                if ("02".equals(mOrder.getPayTool())) {
                    fragment = new AccountPayFragment();
                    tag = "accountpay_fragment";
                } else if ("03".equals(mOrder.getPayTool())) {
                    fragment = new AddCardFragment();
                    tag = "addcard_fragment";
                } else {
                    fragment = new OrderEnsureFragment();
                    tag = "orderensure_fragment";
                }
                fragment.setArguments(bun);
                // Each screen gets a listener bound to its own tag, so back removes exactly that
                // screen.
                fragment.setOnTradeListener(new PayTradeListener(tag));
                addFragment(fragment, mPayType == 1 ? R.id.shopping_cart_container : R.id.center_frame, tag);
            }
        });
    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.order_pay);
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
     * 支付界面的监听：返回时移除支付界面；支付完成（onItemClick）时通知打开本界面者。
     */
    private class PayTradeListener implements OnTradeListener {
        private final String tag;

        PayTradeListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onLeftClick() {
            Utils.hideSystemKeyboard(mActivity);
            removeFragment(tag);
        }

        @Override
        public void onRightClick() {
        }

        @Override
        public void onItemClick(String... strings) {
            if (mOnTradeListener != null) {
                // Passes the payment screen's strings on unchanged. Nothing happens if no listener
                // was set on this fragment.
                mOnTradeListener.onItemClick(strings);
            }
        }
    }
}
