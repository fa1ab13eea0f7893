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
 * 账单详情（H5）：页面经 android.getData() 取得账单详情的 JSON（参数 jsonStr）显示。
 */
public class H5RecordDetailFragment extends BaseFragment implements OnCallBack {

    private WebView webView;
    private String jsonStr = "";
    private String fromFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bun = getArguments();
        if (bun != null) {
            fromFragment = bun.getString("fromFragment");
            if (bun.containsKey("jsonStr")) {
                jsonStr = bun.getString("jsonStr");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.html_record_detail_layout, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        webView = (WebView) mView.findViewById(R.id.web_webview);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        webView.addJavascriptInterface(new H5Jsbridge(getActivity(), jsonStr, this), "android");
        webView.loadUrl("file:///android_asset/html/record_detail.html");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.bill_detail);
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model model) {
    }

    @Override
    public void failed(String cod, String desc) {
    }

    @Override
    public void callback(String data, String request) {
    }
}
