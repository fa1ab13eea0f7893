/*
 * Drives a phone-number registration screen: it reads the form fields, checks them in a fixed
 * order, and sends either a verification-code request or a registration request. Server replies
 * come back through success or failed, which are switched on the model type. The fields userphone,
 * boxClickable and flag hold state across clicks and callbacks. Each field lookup happens in init,
 * and initListener dereferences those views, so init must run before initListener. The
 * user-agreement link opens a WebFragment, and its back callback removes that fragment by the same
 * tag it was added under.
 */
package com.tallaro.ui.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.html.H5LoginActivity;
import com.tallaro.parser.itf.Model;
import com.tallaro.tools.LogUtil;
import com.tallaro.tools.SharePreferenceSdk;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.settings.WebFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

/**
 * Description:注册页面
 **/
public class RegisterSimplifyFragment extends BaseFragment implements View.OnClickListener{
    private Button code,register;//获取验证码
    private EditText phone,verification_code,pwd,et_pwd2,et_invitationcode;//手机号 验证码 密码 密码二 邀请码
    private TextView useragreement;//用户协议
    private CheckBox box;
    /**
     * Starts true, so the agreement check passes until the checkbox listener sets it false; only
     * that listener changes it.
     */
    private Boolean boxClickable= true;
    /**
     * Filled on each register or code click; success later reads userphone, so it holds the number
     * from the most recent click.
     */
    private String userphone,verificationcode,password,password2,invitationcode;
    private ImageView close;//密码是否可见
    /**
     * Tracks whether the two password fields currently show plain text; the eye icon's click
     * handler flips it.
     */
    private Boolean flag =false;//是否可见
    /** Web页面结束回调监听 */
    private OnTradeListener mOnWebTradeListener = new OnTradeListener() {
        @Override
        public void onLeftClick() {
            // Removes the web fragment under the same tag that argeement adds it with, so the two
            // strings must match.
            removeFragment("settingweb_fragment");
        }

        @Override
        public void onRightClick() {}

        @Override
        public void onItemClick(String... args) {}
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated into mView before the base call, whose result is what gets
        // returned.
        mView = inflater.inflate(R.layout.register_simplify_fragment,null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        code = (Button) mView.findViewById(R.id.tv_code);
        register = (Button) mView.findViewById(R.id.register);
        phone = (EditText) mView.findViewById(R.id.tv_phone);
        verification_code = (EditText) mView.findViewById(R.id.verification_code);
        pwd = (EditText) mView.findViewById(R.id.et_pwd);
        et_pwd2 = (EditText) mView.findViewById(R.id.et_pwd2);
        et_invitationcode = (EditText) mView.findViewById(R.id.et_invitationcode);
        box = (CheckBox) mView.findViewById(R.id.cb_box);
        useragreement = (TextView) mView.findViewById(R.id.tv_useragreement);
        close = (ImageView) mView.findViewById(R.id.ic_close);
    }

    @Override
    public void initListener() {
        //获取验证码监听
        code.setOnClickListener(this);
        //注册
        register.setOnClickListener(this);
        //用户协议
        useragreement.setOnClickListener(this);
        //注册是否同意监听
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boxClickable=(Boolean)isChecked;
            }
        });
        //密码可见与不可见的监听
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both password fields are switched together, so they always share one visibility
                // state. For example, from hidden, one tap shows both and sets flag to true, and a
                // second tap hides both again.
                if(flag){
                    close.setImageResource(R.drawable.dl_cleye);
                    pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    flag =false;
                }else{
                    close.setImageResource(R.drawable.dl_eye);
                    pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    flag =true;
                }
            }
        });
    }

    @Override
    public void setTitle() {
        super.setTitle("注册");
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model model) {
        // Replies are told apart only by their model type string; any other type is ignored.
        if ("UserRegister".equals(model.getModeType())) {
            SharePreferenceSdk.setCfg(mActivity,"mobleNoverify",userphone,userphone);
            UIControl.showTips(mActivity, "注册成功", null);
            removeFragment("loginverifyfragment");
            // This cast requires the host activity to be an H5LoginActivity, or it throws
            // ClassCastException.
            H5LoginActivity app = (H5LoginActivity) getActivity();
            app.setPhone(userphone);
        }else if ("UserAgreementUrl".equals(model.getModeType())){
            // Without this null check a reply that lacks agreementUrl would open a page with no
            // URL.
            if (model.getMap().get("agreementUrl")!=null)
            argeement((String) model.getMap().get("agreementUrl"));
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        UIControl.showTips(mActivity, respDesc, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register:
                // The phone is not trimmed, unlike the other fields, so stray spaces reach the
                // validity check.
                userphone = phone.getText().toString();
                verificationcode = verification_code.getText().toString().trim();
                password = pwd.getText().toString().trim();
                password2 = et_pwd2.getText().toString().trim();
                invitationcode = et_invitationcode.getText().toString().trim();
                // The checks run in order (phone, code, both passwords, password rules, match,
                // invitation code, agreement), and the first one that fails shows its message and
                // stops. For example, passwords "abc123" and "abc124" that both pass isLoginPwd
                // end at the mismatch toast.
                if (!TextUtils.isEmpty(userphone)&&Utils.isPhoneNumberValid(userphone)){
                    if (!TextUtils.isEmpty(verificationcode)){
                        if (!TextUtils.isEmpty(password)&&!TextUtils.isEmpty(password2)) {
                            if (!Utils.isLoginPwd(password)){
                                ToastUtils.showToast(mActivity, mRes.getString(R.string.error_pwd));
                                return;
                            }
                            if (!Utils.isLoginPwd(password2)){
                                ToastUtils.showToast(mActivity, mRes.getString(R.string.error_pwd));
                                return;
                            }
                            if (password.equals(password2)){
                                // The invitation code is required. It is upper-cased before
                                // sending, so "ab12" is sent as "AB12".
                                if (!TextUtils.isEmpty(invitationcode)&&invitationcode!=null){
                                    invitationcode=invitationcode.toUpperCase();

                                    // The agreement is checked only after every field passes, so a
                                    // missing invitation code is reported first.
                                    if(!boxClickable){
                                        LogUtil.toast(mActivity,"您还未同意用户协议");
                                        return ;
                                    }
                                    request();
                                    mRequest.userRegiest(userphone,verificationcode,password,invitationcode);
                                }
                                else {
                                    ToastUtils.showToast(mActivity,"请输入推荐码");
                                }
                            }else {
                                ToastUtils.showToast(mActivity,"两次密码不一致");
                            }
                        }else {
                            ToastUtils.showToast(mActivity,"请输入密码");
                        }
                    }else {
                        ToastUtils.showToast(mActivity,"验证码不能为空");
                    }
                }else {
                    ToastUtils.showToast(mActivity,"请输入手机号");
                }
                break;
            //验证手机号
            case R.id.tv_code:
                userphone = phone.getText().toString();
                // The code request uses the same phone test as registration. Utils.timing is
                // applied to the button before the request is sent.
                if (!TextUtils.isEmpty(userphone)&&Utils.isPhoneNumberValid(userphone)) {
                    Utils.timing(code);
                    mRequest.getRegirstCode(userphone);
                } else {
                    ToastUtils.showToast(mActivity, "请输入手机号");
                }
                break;
            case R.id.tv_useragreement:
                mRequest.getUserAgreementUrl();
                break;
        }
    }

    /**
     * 用户协议回调
     * @param url
     */
    private void argeement(String url){
        // Builds a web page for the agreement URL and wires mOnWebTradeListener so its left action
        // closes it.
        WebFragment tempFragment = new WebFragment();
        tempFragment.setTitleId(R.string.tv_string_user_agreement);
        tempFragment.setUrl(url);
        tempFragment.setOnTradeListener(mOnWebTradeListener);
        addFragment(tempFragment, R.id.login_container, "settingweb_fragment");

    }

}
