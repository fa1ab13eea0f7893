/*
 * First entry of a new payment password. The input widget's finish callback opens PayPwdAffirm in
 * center_frame under the tag fragment_settingpaypwdmanagers. It passes the entered text under
 * "pwd" and a listener that removes that tag on a left click. The fragment sends no requests
 * itself, so success and failed have nothing to handle.
 */
package com.tallaro.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.InputPwdEditText;
import com.tallaro.widget.PwdEditText;

public class SettingPayPwd extends BaseFragment {

    private InputPwdEditText pwd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_setingpaypwd, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        pwd = mView.findViewById(R.id.pt_pwd);
    }

    @Override
    public void initListener() {
        pwd.setOnInputFinishListener(new MyOnInputFinishListener());
    }

    @Override
    public void setTitle() {
        super.setTitle("设置支付密码");
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model model) {
    }

    @Override
    public void failed(String respCode, String respDesc) {
    }

    /**
     * Removes the fragment with the given tag on a left click; item and right clicks are ignored.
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

    class MyOnInputFinishListener implements PwdEditText.OnInputFinishListener {

        @Override
        public void onInputFinish(String password) {
            // A new confirmation fragment is added on every finished entry.
            PayPwdAffirm payPwdAffirm = new PayPwdAffirm();
            Bundle bundle = new Bundle();
            // Reads the widget's current text rather than the password passed to the callback;
            // PayPwdAffirm compares this value with its own entry.
            bundle.putString("pwd", pwd.getText().toString());
            payPwdAffirm.setArguments(bundle);
            // The tag passed to the listener matches the one used in addFragment, so a left click
            // removes this PayPwdAffirm.
            payPwdAffirm.setOnTradeListener(new MysettingPayPwd("fragment_settingpaypwdmanagers"));
            addFragment(payPwdAffirm, R.id.center_frame, "fragment_settingpaypwdmanagers");
        }
    }

}
