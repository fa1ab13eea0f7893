/*
 * Fragment for changing the payment password; it first verifies the current password. The user
 * types it on a custom numeric keyboard, and when the input widget reports it finished, the text
 * is stored in pwdlength and the next button is enabled. Next sends checkPayPassword with the
 * User's mobile number. A success response of type CheckPassword pushes NewPayPwd with the
 * verified password under the "pwd" argument, and failures show the server's description. The
 * forgot-password link pushes RetrievePayPwdFragment, and both pushed fragments get a
 * MyUpdatePayPwd listener that removes them by their tag.
 */
package com.tallaro.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.User;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.ToastUtils;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.InputPwdEditText;
import com.tallaro.widget.PwdEditText;
import com.tallaro.widget.keyboard.CustomKeyboardHelper;

public class UpdatePayPwd extends BaseFragment {

    private InputPwdEditText pwd;
    private CustomKeyboardHelper mCustomKeyboardHelper;
    private TextView forgetpwd;
    private Button next;
    private String pwdlength;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout attributes on the root element of the layout are not
        // applied.
        mView = inflater.inflate(R.layout.fragment_updatepwdaffirm, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mCustomKeyboardHelper = new CustomKeyboardHelper(mActivity, R.xml.keyboardnumber);
        pwd = (InputPwdEditText) mView.findViewById(R.id.ip_pwd);
        mCustomKeyboardHelper.registerEditText(pwd, true);
        next = (Button) mView.findViewById(R.id.bt_next);
        forgetpwd = (TextView) mView.findViewById(R.id.tv_pwd);
        // Next stays disabled until MyOnInputFinishListener enables it.
        next.setEnabled(false);
    }

    @Override
    public void initListener() {
        pwd.setOnInputFinishListener(new MyOnInputFinishListener());
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped whenever NoFastClickUtils does not allow the click.
                if (NoFastClickUtils.isClickAllowed()) {
                    // Only a 6-character password is sent to the check; nothing entered or any
                    // other length shows the empty-password toast.
                    if (pwdlength != null && pwdlength.length() == 6) {
                        mRequest.checkPayPassword(User.getInstance().getMobileNo(), pwdlength);
                    } else {
                        ToastUtils.showToast(mActivity, "密码不能为空！");
                    }
                }
            }
        });
        forgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RetrievePayPwdFragment fragment = new RetrievePayPwdFragment();
                // The tag given to MyUpdatePayPwd matches the one used in addFragment, so
                // onLeftClick removes this same fragment.
                fragment.setOnTradeListener(new MyUpdatePayPwd("fragment_retrievepaypwd"));
                addFragment(fragment, R.id.center_frame, "fragment_retrievepaypwd");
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
        // Only a response whose mode type is CheckPassword advances; other model types are ignored
        // here.
        if ("CheckPassword".equals(model.getModeType())) {
            NewPayPwd newPayPwd = new NewPayPwd();
            Bundle bundle = new Bundle();
            bundle.putString("pwd", pwdlength);
            newPayPwd.setArguments(bundle);
            newPayPwd.setOnTradeListener(new MyUpdatePayPwd("fragment_updatenewpaypwd"));
            addFragment(newPayPwd, R.id.center_frame, "fragment_updatenewpaypwd");
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        UIControl.showTips(mActivity, respDesc, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is torn down, the custom keyboard is hidden, but only if it is showing.
        if (mCustomKeyboardHelper.isCustomKeyboardVisible()) {

            mCustomKeyboardHelper.hideCustomKeyboard();
        }
    }

    //输入框监听
    class MyOnInputFinishListener implements PwdEditText.OnInputFinishListener {

        @Override
        public void onInputFinish(String password) {
            // Next stays enabled after the first completion, and each later completion overwrites
            // pwdlength.
            next.setEnabled(true);
            pwdlength = password;
        }
    }

    private class MyUpdatePayPwd implements OnTradeListener {
        private String tag;

        public MyUpdatePayPwd(String tag) {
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
        public void onItemClick(String... values) {

        }
    }
}
