/*
 * Confirmation step for setting a payment password. The first entry arrives in the arguments under
 * "pwd", and the second is captured in pwd2 when the input widget reports a finished entry. A
 * click compares the two and sends the set request only if they match and are six characters long.
 * On a SettingPayPwd success the user info is queried again and nine fragments are removed by tag;
 * failures appear in a tips dialog.
 */
package com.tallaro.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.User;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.ToastUtils;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.widget.InputPwdEditText;
import com.tallaro.widget.PwdEditText;

public class PayPwdAffirm extends BaseFragment {
    /**
     * Overwritten in onCreateView by the "pwd" argument that SettingPayPwd supplies.
     */
    private String pwd = "";
    private InputPwdEditText pwd1;
    /**
     * Second entry; null until the input widget reports a finished entry.
     */
    private String pwd2;
    private Button ok;
    //标识
    private String withdrawa;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_pwdaffirm, null);
        pwd = getArguments().getString("pwd");
        withdrawa = getArguments().getString("flag", "");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        pwd1 = mView.findViewById(R.id.ip_pwd);
        ok = mView.findViewById(R.id.bt_setting);
    }

    @Override
    public void initListener() {
        pwd1.setOnInputFinishListener(new MyOnInputFinishListener());
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isClickAllowed()) {
                    // equals returns false while pwd2 is still null, so an early click shows the
                    // mismatch toast. Matching values of any length other than 6 send nothing and
                    // show nothing.
                    if (!pwd.equals(pwd2)) {
                        ToastUtils.showToast(mActivity, "两次密码不一致");
                    } else if (pwd.length() == 6) {
                        mRequest.settingPayPwd(pwd);
                    }
                }
            }

        });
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
        // Only a model of type SettingPayPwd acts here; any other model type is ignored.
        if ("SettingPayPwd".equals(model.getModeType())) {
            ToastUtils.showToast(mActivity, "设置成功");
            // Queries user info with the current token and mobile number once the password has
            // been set.
            mRequest.userInfoQuery(User.getInstance().getToken(), User.getInstance().getMobileNo());
            // Nine tags are removed, including fragment_settingpaypwdmanager added by
            // RetrievePayPwdFragment and fragment_settingpaypwdmanagers added by SettingPayPwd.
            removeFragment("fragment_retrievepaypwd");
            removeFragment("newwithdrawalinfo_fragment");
            removeFragment("withdra_fragment");
            removeFragment("fragment_settingpaypwdmanager");
            removeFragment("fragment_settingpaypwdmanagers");
            removeFragment("fragment_settingpaypwd");
            removeFragment("withdrawal_fragment");
            removeFragment("updatepwdmanager_fragment");
            removeFragment("fragment_updatepaypwd");
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        // The server's description is shown in a tips dialog, not in a toast.
        UIControl.showTips(mActivity, respDesc, null);
    }

    class MyOnInputFinishListener implements PwdEditText.OnInputFinishListener {

        @Override
        public void onInputFinish(String password) {
            pwd2 = password;
        }
    }

}
