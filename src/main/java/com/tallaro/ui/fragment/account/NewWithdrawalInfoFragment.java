/*
 * Lets the user withdraw part of the available balance to one bound settlement card. onCreate
 * reads the title and the balance string from the arguments. init shows the balance and requests
 * the bound card list, and success picks mCard when that list arrives. onClick checks the card,
 * amount and password before sending the withdraw request with the amount passed through
 * Utils.changeY2F. The withdraw response replaces mMoney from availableAmt, clears the inputs and
 * reports to the caller's listener, so the callbacks share mCard and mMoney and a submit can only
 * pass after the card list has arrived.
 */
package com.tallaro.ui.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.BankCardList;
import com.tallaro.parser.model.User;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;

import java.math.BigDecimal;
import java.util.List;

/**
 * 提现：显示可提现余额和默认结算卡，输入金额和支付密码后提现到该卡。
 * 参数 title（标题）、money（可提现余额，元）。提现成功后通知调用方 R.string.withdrawal_success。
 */
public class NewWithdrawalInfoFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvBalance;
    private TextView mTvCard;
    private EditText mEtAmount;
    private EditText mEtPwd;
    private Button mBtWithdraw;
    private String mTitle = "提现";
    /**
     * Balance as a decimal string, first from the arguments and then from each withdraw response;
     * when null or empty, onClick skips the upper-limit check.
     */
    private String mMoney;
    /**
     * Stays null until the card list arrives, or when the list is empty or unparsable, and while
     * null every submit is refused.
     */
    private BankCardList.ResultBeanBean mCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Keeps the default title when the argument is absent.
            mTitle = bundle.getString("title", mTitle);
            mMoney = bundle.getString("money");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_newwithdrawalinfo, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mTvBalance = (TextView) mView.findViewById(R.id.withdrawal_tv_balance);
        mTvCard = (TextView) mView.findViewById(R.id.withdrawal_tv_card);
        mEtAmount = (EditText) mView.findViewById(R.id.withdrawal_et_amount);
        mEtPwd = (EditText) mView.findViewById(R.id.withdrawal_et_paypwd);
        mBtWithdraw = (Button) mView.findViewById(R.id.withdrawal_bt_submit);
        mTvBalance.setText(mMoney == null ? "" : mMoney);
        // The reply reaches success with mode type GetBankCardBindList, which sets mCard and the
        // card label.
        mRequest.getBankCardBindList();
    }

    @Override
    public void initListener() {
        mBtWithdraw.setOnClickListener(this);
    }

    @Override
    public void setTitle() {
        super.setTitle(mTitle);
    }

    @Override
    public void setTips() {
    }

    @Override
    public void onClick(View v) {
        // Ignores other views and rapid repeat taps, so one tap sends at most one request.
        if (v.getId() != R.id.withdrawal_bt_submit || Utils.isFastDoubleClick()) {
            return;
        }
        String amount = mEtAmount.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        if (mCard == null) {
            ToastUtils.showToast(mActivity, "请先绑定结算银行卡");
            return;
        }
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showToast(mActivity, "提现金额不能为空");
            return;
        }
        // BigDecimal keeps exact decimal digits, so a balance of 10.00 and an input of 10 compare
        // equal and pass, while input such as 1a throws and is rejected.
        BigDecimal value;
        try {
            value = new BigDecimal(amount);
        } catch (NumberFormatException e) {
            ToastUtils.showToast(mActivity, "输入金额有误，请重新输入");
            return;
        }
        // Rejects zero and negative amounts such as 0.00 or -5.
        if (value.signum() <= 0) {
            ToastUtils.showToast(mActivity, "输入金额有误，请重新输入");
            return;
        }
        // Example: a balance of 100.50 and an input of 100.51 make compareTo return 1, so the
        // request is refused.
        if (!TextUtils.isEmpty(mMoney) && value.compareTo(new BigDecimal(mMoney)) > 0) {
            ToastUtils.showToast(mActivity, "提现金额不能大于可提现余额");
            return;
        }
        // Only the length is checked here, so any six characters pass.
        if (pwd.length() != 6) {
            ToastUtils.showToast(mActivity, "请输入6位支付密码");
            return;
        }
        request();
        // The trimmed input string, not the parsed value, is what Utils.changeY2F converts for the
        // request, together with the chosen card's index.
        mRequest.withDraw(User.getInstance().getToken(), User.getInstance().getMobileNo(),
                Utils.changeY2F(amount), mCard.getCardIdx(), pwd);
    }

    @Override
    public void success(Model model) {
        if ("GetBankCardBindList".equals(model.getModeType())) {
            BankCardList list = JsonUtil.parseJsonToBean(JsonUtil.parseMapToJson(model.getMap()), BankCardList.class);
            List<BankCardList.ResultBeanBean> cards = list == null ? null : list.getResultBean();
            // Starts each list afresh, keeps the first card, then replaces it with any card whose
            // flagInfo is "1". With several flagged cards the last one wins, so cards A(0), B(1),
            // C(1) end with C. With none flagged, A is used.
            mCard = null;
            if (cards != null) {
                for (BankCardList.ResultBeanBean card : cards) {
                    if (mCard == null || "1".equals(card.getFlagInfo())) {
                        mCard = card;
                    }
                }
            }
            mTvCard.setText(mCard == null ? "未绑定结算卡" : mCard.getBankName() + " " + mCard.getCardNo());
        } else if ("WithDraw".equals(model.getModeType())) {
            try {
                // The converted availableAmt becomes the limit for the next withdrawal. If the
                // cast or conversion throws, the old balance stays and the success flow still
                // runs.
                mMoney = Utils.changeF2Y((String) model.getMap().get("availableAmt"));
                mTvBalance.setText(mMoney);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the amount makes a repeated tap fail the empty-amount check instead of
            // resending.
            mEtAmount.setText("");
            mEtPwd.setText("");
            UIControl.showTips(mActivity, getString(R.string.withdrawal_success), null);
            // The caller receives the success text as its only argument.
            if (mOnTradeListener != null) {
                mOnTradeListener.onItemClick(getString(R.string.withdrawal_success));
            }
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        UIControl.showTips(mActivity, respDesc, null);
    }
}
