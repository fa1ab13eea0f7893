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
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;

import org.json.JSONObject;

/**
 * 修改登录密码第二步：页面输入新密码后调用 ModifyPassword（参数 {"newpwd":..}），
 * 与第一步校验过的原密码（参数 oldpwd）一起提交。
 */
public class H5UpdatePwdTwoFragment extends BaseFragment implements OnCallBack {
    private WebView webView;
    private String oldpwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            oldpwd = bundle.getString("oldpwd");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.html_record_layout, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        webView = (WebView) mView.findViewById(R.id.web_webview);
        webView.addJavascriptInterface(new H5Jsbridge(getActivity(), null, this), "html");
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        webView.loadUrl("file:///android_asset/html/updatepwdtwo.html");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setTitle() {
        super.setTitle("修改登陆密码");
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model m) {
        if ("ModifyPassword".equals(m.getModeType())) {
            UIControl.showTips(mActivity, "修改成功", null);
            removeFragment("fragment_newpudatepwdtwo");
            removeFragment("fragment_newpudatepwd");
            removeFragment("updatepwdmanager_fragment");
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        UIControl.showTips(mActivity, respDesc, null);
    }

    @Override
    public void callback(String data, String request) {
        if (Utils.isFastDoubleClick() || !"ModifyPassword".equals(request)) {
            return;
        }
        try {
            String newpwd = new JSONObject(data).getString("newpwd");
            if (newpwd.length() < 6 || newpwd.length() > 15) {
                ToastUtils.showToast(mActivity, "请输入6-15位数字字母组合");
                return;
            }
            if (!Utils.isLoginPwd(newpwd)) {
                ToastUtils.showToast(mActivity, getString(R.string.error_pwd));
                return;
            }
            request();
            mRequest.getModifyPassword(oldpwd, newpwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
