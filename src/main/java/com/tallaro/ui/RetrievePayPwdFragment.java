/*
 * Verifies identity before a payment password is reset. The code button checks the phone number,
 * starts a 60-second countdown and requests a verification code. The next button validates name,
 * ID number, phone and code in that order, then sends a real-name check with all four. When that
 * check succeeds, SettingPayPwd is added to center_frame under the tag
 * fragment_settingpaypwdmanager. Its listener removes that same tag on a left click. Failures from
 * either request are shown in a tips dialog.
 */
package com.tallaro.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.login.GetVerifyCodeTimer;
import com.tallaro.ui.itf.trade.OnTradeListener;

public class RetrievePayPwdFragment extends BaseFragment {
    /**
     * 姓名
     */
    private EditText name;
    /**
     * 身份证号码
     */
    private EditText number;
    /**
     * 手机号码
     */
    private EditText phone;
    /**
     * 验证码
     */
    private EditText verifycode;
    private Button next;
    /**
     * 获取验证码按钮
     */
    private Button btnverifycode;
    /**
     * 获取验证码倒计时定时器
     */
    private GetVerifyCodeTimer mGetCodeTimer;
    /**
     * Trimmed copies of the inputs, refreshed on each click before validation.
     */
    private String name1;
    private String number1;
    private String phone1;
    private String verifycode1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_retrievepwd, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        // Field names and view ids differ: the name input is et_card_no and the ID-number input is
        // et_card_number.
        name = mView.findViewById(R.id.et_card_no);
        number = mView.findViewById(R.id.et_card_number);
        phone = mView.findViewById(R.id.et_phone_number);
        verifycode = mView.findViewById(R.id.findpwd_et_verifycode);
        next = mView.findViewById(R.id.findpwd_btn_ok);
        btnverifycode = mView.findViewById(R.id.findpwd_btn_verifycode);
        // The countdown is bound to the code button here but starts only when the code-button
        // handler calls startTimer.
        mGetCodeTimer = new GetVerifyCodeTimer(mActivity, btnverifycode, 60, 1);
    }

    @Override
    public void initListener() {
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text is read and trimmed at click time, so input made only of spaces counts as
                // empty.
                name1 = name.getText().toString().trim();
                number1 = number.getText().toString().trim();
                phone1 = phone.getText().toString().trim();
                verifycode1 = verifycode.getText().toString().trim();
                // Checks stop at the first failure, each with its own toast. Only when all four
                // pass is the request sent.
                if (TextUtils.isEmpty(name1)) {
                    ToastUtils.showToast(mActivity, "姓名不能为空");
                } else if (TextUtils.isEmpty(number1)) {
                    ToastUtils.showToast(mActivity, "身份证不能为空");
                } else if (!Utils.isPhoneNumberValid(phone1)) {
                    ToastUtils.showToast(mActivity, "手机号为空或无效号码");
                } else if (TextUtils.isEmpty(verifycode1)) {
                    ToastUtils.showToast(mActivity, "验证码不能为空");
                } else {
                    // Arguments go as phone, name, the fixed value "01", ID number, then code.
                    mRequest.CheckPayPwdRealName(phone1, name1, "01", number1, verifycode1);
                }
            }
        });
        // 获取验证码
        btnverifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone1 = phone.getText().toString().trim();
                if (!Utils.isPhoneNumberValid(phone1)) {
                    ToastUtils.showToast(mActivity, "手机号为空或无效号码");
                } else {
                    // The countdown starts before the request is sent and nothing stops it in
                    // failed. A rejected code request still leaves the button counting down.
                    mGetCodeTimer.startTimer(60);
                    mRequest.getPayPwdCode(phone1);
                }
            }
        });
    }

    @Override
    public void setTitle() {
        super.setTitle("找回密码");
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model model) {
        // Any model type other than CheckPayPwdRealName is ignored.
        if ("CheckPayPwdRealName".equals(model.getModeType())) {
            SettingPayPwd settingpaypwd = new SettingPayPwd();
            Bundle bundle = new Bundle();
            // The bundle is left empty; SettingPayPwd reads no arguments.
            settingpaypwd.setArguments(bundle);
            // The listener and addFragment share one tag, so a left click removes exactly the
            // fragment added here.
            settingpaypwd.setOnTradeListener(new MysettingPayPwd("fragment_settingpaypwdmanager"));
            addFragment(settingpaypwd, R.id.center_frame, "fragment_settingpaypwdmanager");
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        UIControl.showTips(mActivity, respDesc, null);
    }

    /**
     * Removes the fragment added under tag when the left button is clicked; item and right clicks
     * do nothing.
     */
    private class MysettingPayPwd implements OnTradeListener {
        private String tag;

        public MysettingPayPwd(String tag) {
            this.tag = tag;
        }

        @Override
        public void onLeftClick() {
            removeFragment(tag);
        }

        @Override
        public void onItemClick(String... value) {
        }

        @Override
        public void onRightClick() {
        }

    }

}
