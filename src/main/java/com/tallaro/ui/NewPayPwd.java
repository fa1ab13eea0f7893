/*
 * Second step of changing the payment password. The old password comes from the fragment
 * arguments, and the new one is typed on a custom keyboard. The update button stays disabled until
 * the input widget reports a finished entry, which also stores it in pwd. A click sends the old
 * and new passwords together only when pwd has six characters. On success a tips dialog is shown
 * and three fragments are removed by tag; on failure the server's description is toasted.
 */
package com.tallaro.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.ToastUtils;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.widget.InputPwdEditText;
import com.tallaro.widget.PwdEditText;
import com.tallaro.widget.keyboard.CustomKeyboardHelper;

public class NewPayPwd extends BaseFragment {

    private InputPwdEditText newpwd;
    private Button update;
    private String pwd;
    /**
     * 原密码
     */
    private String oldpwd;
    /**
     * 安全支付键盘
     */
    private CustomKeyboardHelper mCustomKeyboardHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read once on attach, so the fragment must be created with an arguments bundle; a missing
        // "pwd" key leaves oldpwd null.
        oldpwd = getArguments().getString("pwd");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is assigned before delegating to the superclass, because init and initListener
        // read their views from it.
        mView = inflater.inflate(R.layout.fragment_newtepwdaffirm, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        //安全支付键盘
        mCustomKeyboardHelper = new CustomKeyboardHelper(mActivity, R.xml.keyboardnumber);
        newpwd = mView.findViewById(R.id.ip_pwd);
        mCustomKeyboardHelper.registerEditText(newpwd, true);
        update = mView.findViewById(R.id.bt_update);
        // Disabled until MyOnInputFinishListener fires, so a click cannot reach pwd before it has
        // been assigned.
        update.setEnabled(false);
    }

    @Override
    public void initListener() {
        newpwd.setOnInputFinishListener(new MyOnInputFinishListener());
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when the click is allowed.
                if (NoFastClickUtils.isClickAllowed()) {
                    // Only a six-character entry is sent; any other length shows the
                    // empty-password toast instead.
                    if (pwd.length() != 6) {
                        ToastUtils.showToast(mActivity, "密码不能为空！");
                    } else {
                        mRequest.updatePayPwd(oldpwd, pwd);
                    }
                }
            }
        });
    }

    @Override
    public void setTitle() {
        super.setTitle("修改支付密码");
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model model) {
        UIControl.showTips(mActivity, "修改成功", null);
        // Removes three fragments by tag on success.
        removeFragment("fragment_updatenewpaypwd");
        removeFragment("fragment_updatepaypwd");
        removeFragment("updatepwdmanager_fragment");
    }

    @Override
    public void failed(String respCode, String respDesc) {
        ToastUtils.showToast(mActivity, respDesc);
    }

    class MyOnInputFinishListener implements PwdEditText.OnInputFinishListener {

        @Override
        public void onInputFinish(String password) {
            // Each finished entry overwrites pwd, so the latest finished entry is the one
            // submitted.
            update.setEnabled(true);
            pwd = password;
        }
    }

}
