/*
 * Binds a new bank card for the logged-in user, using the real name and ID number held by User.
 * The mFromFragment argument chooses between bankCardBind and quickPayCardBind on mRequest, and
 * the response comes back through success, which branches on the model's mode type. After a
 * successful bind it wakes any QuickPayRequestOrderFragment in the fragment manager, then closes
 * itself through mOnTradeListener.onLeftClick. When it is hosted in withdrawal_container, it first
 * sends onItemClick("1").
 */
package com.tallaro.ui.fragment.trade.credit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.User;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.widget.RalnoLixDialog;

/**
 * 添加银行卡：持卡人为实名认证的本人（姓名、身份证号取自用户信息），填写卡号和预留手机号后绑定。
 * 参数 fromFragment 为 "WithdrawalFragment" 时绑定结算卡（BankCardBind），其余（快捷支付）绑定快捷支付卡
 * （QuickPayCardBind）。
 * 绑定成功后通知银行卡列表重新加载，并关闭本页。
 */
public class NewAddCreditFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Defaults to an empty string, which selects the quick-pay bind path.
     */
    private String mFromFragment = "";
    private TextView mTvName;
    private EditText mEtCardNo;
    private EditText mEtBankName;
    private EditText mEtPhone;
    private Button mBtBind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The key is "fromFragment" with a capital F, and a missing key also gives an empty
            // string.
            mFromFragment = getArguments().getString("fromFragment", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_newaddcredit, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mTvName = (TextView) mView.findViewById(R.id.addcredit_tv_name);
        mEtCardNo = (EditText) mView.findViewById(R.id.addcredit_et_cardno);
        mEtBankName = (EditText) mView.findViewById(R.id.addcredit_et_bankname);
        mEtPhone = (EditText) mView.findViewById(R.id.addcredit_et_phone);
        mBtBind = (Button) mView.findViewById(R.id.addcredit_bt_bind);
        // The name is shown for display only. The phone number is prefilled but can be edited, and
        // the edited value is the one sent.
        mTvName.setText(User.getInstance().getRealName());
        mEtPhone.setText(User.getInstance().getMobileNo());
    }

    @Override
    public void initListener() {
        mBtBind.setOnClickListener(this);
    }

    @Override
    public void setTitle() {
        super.setTitle("添加银行卡");
    }

    @Override
    public void setTips() {
    }

    @Override
    public void onClick(View v) {
        // Ignores other views and quick repeated taps, so a double tap does not send two bind
        // requests.
        if (v.getId() != R.id.addcredit_bt_bind || Utils.isFastDoubleClick()) {
            return;
        }
        // Spaces are removed, so "6222 0000 0000 0000" counts as 16 characters; other separators
        // are left in place.
        String cardNo = mEtCardNo.getText().toString().replaceAll(" ", "");
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtils.showToast(mActivity, R.string.bank_empty);
            return;
        }
        // Only the length is checked: 16 to 19 characters pass, while 15 or 20 fail. Digits and
        // checksum are not verified here.
        if (cardNo.length() < 16 || cardNo.length() > 19) {
            ToastUtils.showToast(mActivity, R.string.bank_format_error);
            return;
        }
        if (!Utils.isPhoneNumberValid(phone)) {
            ToastUtils.showToast(mActivity, "请输入正确的手机号");
            return;
        }
        request();
        if ("WithdrawalFragment".equals(mFromFragment)) {
            // The settlement-card bind also sends the bank name the user typed and a final "1".
            // The holder's name and ID number always come from User, never from the form.
            mRequest.bankCardBind(cardNo, mEtBankName.getText().toString().trim(), User.getInstance().getRealName(),
                    User.getInstance().getCertPid(), phone, "1");
        } else {
            // The quick-pay bind sends no bank name.
            mRequest.quickPayCardBind(cardNo, phone, User.getInstance().getRealName(), User.getInstance().getCertPid());
        }
    }

    @Override
    public void success(Model model) {
        // 从快捷支付打开时（按标签找到），快捷支付重新查询银行卡
        Fragment quickPay = mFragmentManager.findFragmentByTag("QuickPayRequestOrderFragment");
        if (quickPay != null) {
            // This runs before the mode-type check, so it happens after either kind of bind
            // succeeds.
            quickPay.setUserVisibleHint(true);
        }
        if ("QuickPayCardBind".equals(model.getModeType())) {
            // The page closes only when the user presses OK in the dialog; the other and cancel
            // buttons leave it open.
            UIControl.showTips(mActivity, model.getBaseResponse().getRespDesc(), new RalnoLixDialog.OnDialogListener() {
                @Override
                public void other() {
                }

                @Override
                public void ok() {
                    if (mOnTradeListener != null) {
                        mOnTradeListener.onLeftClick();
                    }
                }

                @Override
                public void cancel() {
                }
            });
        } else if ("BankCardBind".equals(model.getModeType())) {
            ToastUtils.showToast(mActivity, "绑定成功");
            if (mOnTradeListener != null) {
                // getId() is the id of the container this fragment was added to, so the reload
                // message is sent only when the page was opened inside withdrawal_container.
                if (getId() == R.id.withdrawal_container) {
                    // 银行卡列表（WithdrawalFragment 在其 withdrawal_container 中打开本页）收到后重新加载
                    mOnTradeListener.onItemClick("1");
                }
                // The page closes whether or not the reload message was sent.
                mOnTradeListener.onLeftClick();
            }
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        // The form keeps what the user entered, so they can correct it and tap bind again.
        UIControl.showTips(mActivity, respDesc, null);
    }
}
