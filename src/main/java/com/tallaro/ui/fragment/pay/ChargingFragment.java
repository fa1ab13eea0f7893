/*
 * Takes an amount for a card-swipe payment, asks the server for an order, and then opens the swipe
 * flow. The click handler checks the amount and calls requestOrder with the pay tool and card
 * index held in the public fields. success stores the returned Order and adds SwingCardFragment
 * when SDKSharedPreference returns a bound device, otherwise SelectPosFragment, both in
 * center_frame. Each added screen gets a listener whose back action removes it by its own tag.
 */
package com.tallaro.ui.fragment.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bopay.hlb.pay.R;
import com.tallaro.bean.PosDevice;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Order;
import com.tallaro.parser.model.User;
import com.tallaro.tools.MoneyFilter;
import com.tallaro.tools.SDKSharedPreference;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.swipe.SelectPosFragment;
import com.tallaro.ui.fragment.swipe.SwingCardFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

/**
 * 刷卡收款：输入金额生成订单，再去选择/连接刷卡器刷卡。
 * 刷卡界面按标签 "charging_fragment" 找到本界面，取 cardIndex、mPayTool、mOrder。
 */
public class ChargingFragment extends BaseFragment {

    /** 结算卡索引，未选时为空 */
    public String cardIndex = "";
    /** 支付工具：01 刷卡 */
    public String mPayTool = "01";
    /** 服务端生成的订单 */
    public Order mOrder = null;

    private EditText mMoney;
    private Button mNext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_swing_charging, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mMoney = (EditText) mView.findViewById(R.id.charging_money);
        mNext = (Button) mView.findViewById(R.id.charging_next);
        // Puts MoneyFilter's price handling on the amount field.
        MoneyFilter.setPricePoint(mMoney, null);
    }

    @Override
    public void initListener() {
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = mMoney.getText().toString().trim();
                // The empty test runs first so parseDouble never sees an empty string, and values
                // such as 0 or 0.00 are rejected.
                if (TextUtils.isEmpty(money) || Double.parseDouble(money) <= 0) {
                    ToastUtils.showToast(mActivity, "金额不能为空或等于0");
                    return;
                }
                Utils.hideSystemKeyboard(mActivity);
                request();
                // The amount goes to requestOrder as the trimmed text. The mobile number is passed
                // twice, and cardIndex stays empty unless something outside this class sets it.
                mRequest.requestOrder(User.getInstance().getToken(), User.getInstance().getMobileNo(),
                        "0001000001", "0000000001", money, User.getInstance().getMobileNo(), mPayTool, "", "", cardIndex);
            }
        });
    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.swing_card_pay);
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model model) {
        if ("RequestOrder".equals(model.getModeType())) {
            // Stored before any swipe screen is added, so that screen can already read it.
            mOrder = (Order) model;
            // 已绑定刷卡器时直接刷卡，否则先选择刷卡器
            PosDevice device = SDKSharedPreference.getInstance(mActivity).loadBoundBLEDeviceMAC(appuser, mobileNo);
            // The tag and the fragment come from the same condition, so the listener removes
            // exactly the screen it is attached to.
            String tag = device != null ? TAG_SWINGCARDFRAGMENT : TAG_SELECT_POS_FRAGMENT;
            BaseFragment fragment = device != null ? new SwingCardFragment() : new SelectPosFragment();
            fragment.setOnTradeListener(new MyTradeListener(tag));
            addFragment(fragment, R.id.center_frame, tag);
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        UIControl.showTips(mActivity, respDesc, null);
    }

    /**
     * Back hides the keyboard and removes the screen added under tag. The other two callbacks do
     * nothing.
     */
    private class MyTradeListener implements OnTradeListener {
        private final String tag;

        MyTradeListener(String tag) {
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
        }
    }
}
