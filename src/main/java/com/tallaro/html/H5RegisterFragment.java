package com.tallaro.html;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bopay.hlb.pay.R;
import com.tallaro.htmlJsbridge.H5Jsbridge;
import com.tallaro.htmlJsbridge.OnCallBack;
import com.tallaro.parser.itf.Model;
import com.tallaro.tools.SharePreferenceSdk;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.settings.WebFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册Fragment：H5 页面经 HtmlRegist 桥接口发起获取验证码、注册和查看用户协议
 */
public class H5RegisterFragment extends BaseFragment implements OnCallBack {
    private WebView webView;
    private String phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.html_record_layout, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        webView = (WebView) mView.findViewById(R.id.web_webview);
        webView.addJavascriptInterface(new H5Jsbridge(getActivity(), "", this), "HtmlRegist");
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        webView.loadUrl("file:///android_asset/html/HtmlRegist.html");
    }

    @Override
    public void initListener() {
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
        if ("UserRegister".equals(model.getModeType())) {
            SharePreferenceSdk.setCfg(mActivity, "mobleNoverify", phone, phone);
            UIControl.showTips(mActivity, "注册成功", null);
            removeFragment("loginverifyfragment");
            ((H5LoginActivity) getActivity()).setPhone(phone);
        } else if ("UserAgreementUrl".equals(model.getModeType())) {
            if (model.getMap().get("agreementUrl") != null) {
                WebFragment tempFragment = new WebFragment();
                tempFragment.setTitleId(R.string.tv_string_user_agreement);
                tempFragment.setUrl((String) model.getMap().get("agreementUrl"));
                tempFragment.setOnTradeListener(new RemoveListener("settingweb_fragment"));
                addFragment(tempFragment, R.id.login_container, "settingweb_fragment");
            }
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        UIControl.showTips(mActivity, respDesc, null);
    }

    /**
     * 页面传来的 JSON：GetMobileMac {"phone"}；UserRegister {"phone","code","password","inviteCode"}
     */
    @Override
    public void callback(String data, String request) throws JSONException {
        switch (request) {
            case "GetMobileMac":
                phone = new JSONObject(data).getString("phone");
                if (!Utils.isPhoneNumberValid(phone)) {
                    ToastUtils.showToast(mActivity, mRes.getString(R.string.please_input_11_mobile_number));
                    return;
                }
                mRequest.getRegirstCode(phone);
                break;
            case "UserRegister":
                JSONObject json = new JSONObject(data);
                phone = json.getString("phone");
                String password = json.getString("password");
                if (!Utils.isLoginPwd(password)) {
                    ToastUtils.showToast(mActivity, mRes.getString(R.string.error_pwd));
                    return;
                }
                request();
                mRequest.userRegiest(phone, json.getString("code"), password,
                        json.optString("inviteCode").toUpperCase());
                break;
            case "UserAgreementUrl":
                mRequest.getUserAgreementUrl();
                break;
        }
    }

    private class RemoveListener implements OnTradeListener {
        private final String tag;

        RemoveListener(String tag) {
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
        public void onItemClick(String... args) {
        }
    }
}
