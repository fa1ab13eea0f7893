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
import com.tallaro.ui.fragment.BaseFragment;

/**
 * 实名认证状态页：参数 jsonStr 为当前用户（Gson），页面通过 html.getData() 读取并显示
 * 姓名、身份证号和认证状态（authenFlag 3 已认证，4 认证未通过）。
 */
public class H5AuthenticationStatusFragment extends BaseFragment implements OnCallBack {
    private WebView webView;
    private String json;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("jsonStr")) {
            json = bundle.getString("jsonStr");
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
        webView.addJavascriptInterface(new H5Jsbridge(getActivity(), json, this), "html");
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        webView.loadUrl("file:///android_asset/html/authenticationstatus.html");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.upload_title);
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

    @Override
    public void callback(String data, String functionName) {
    }
}
