/*
 * Hosts a local password-retrieval HTML page in a WebView and relays the page's requests to
 * mRequest. The page's bridge hands callback a JSON string and a request name; callback stores the
 * phone number (and the code) and either asks for a verification code or checks the one entered.
 * When success receives a VerifyMobileMac model, the stored phone and code go to a new
 * H5ModifyPasswordFragment. That fragment is stacked in the login or center container, depending
 * on which activity hosts this one.
 */
package com.tallaro.html;

import android.os.Build;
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
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码Fragment 
 *
 */
public class H5PasswordRetrievalFragment extends BaseFragment implements OnCallBack {
    private WebView webView;
    /**
     * Empty string given to the bridge as its initial data; it is never reassigned here.
     */
    private String json = "";
    /**
     * Set by callback from the page's JSON and read later in success, so a VerifyMobileMac result
     * uses the phone and code from the most recent callback, not values taken from the model.
     */
    String phone;
    String code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView must be set before super.onCreateView, whose result this method returns; init
        // looks up the WebView in mView.
        mView = inflater.inflate(R.layout.html_record_layout, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        webView = (WebView) mView.findViewById(R.id.web_webview);
        // The bridge is registered under the JavaScript name HtmlRegist before the page loads, so
        // page scripts can reach it from the start; it gets this fragment as its OnCallBack.
        webView.addJavascriptInterface(new H5Jsbridge(getActivity(), json, this), "HtmlRegist");//映射java类
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);  //设置支持javascript脚本
        settings.setLoadsImagesAutomatically(true); //设置自动加载图片
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccessFromFileURLs(true); //设置允许本地访问
        settings.setAllowUniversalAccessFromFileURLs(true); //设置允许通用访问
        String appCachePath = getActivity().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        // Only below API level 18 is the database path pointed at the same cache directory as the
        // app cache.
        if (android.os.Build.VERSION.SDK_INT < 18) {
            settings.setDatabasePath(appCachePath);
        }
        // Loaded last, so JavaScript and storage are already enabled when the page starts.
        webView.loadUrl("file:///android_asset/html/HtmlPasswordRetrieval.html");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.passwordretrieval);
    }

    @Override
    public void setTips() {

    }

    @Override
    public void success(Model model) {
        // A switch on a null String throws NullPointerException; any mode type other than
        // VerifyMobileMac is ignored.
        String modeType = model.getModeType();
        switch (modeType) {
            case "VerifyMobileMac":
                H5ModifyPasswordFragment fragment = new H5ModifyPasswordFragment();
                fragment.setOnTradeListener(new MyUpdatePayPwd("fragment_newfindpwd"));
                Bundle bunVo = new Bundle();
                bunVo.putString("phone", phone);
                bunVo.putString("code", code);
                // Example: under H5LoginActivity the arguments carry fragment=login and the page
                // goes into login_container; under any other activity they carry fragment=center
                // and it goes into center_frame. Both use tag fragment_newfindpwd, which
                // MyUpdatePayPwd later removes.
                if (getActivity() instanceof H5LoginActivity){
                    bunVo.putString("fragment", "login");
                    fragment.setArguments(bunVo);
                    addFragment(fragment, com.bopay.hlb.pay.R.id.login_container, "fragment_newfindpwd");
                }else {
                    bunVo.putString("fragment", "center");
                    fragment.setArguments(bunVo);
                    addFragment(fragment, com.bopay.hlb.pay.R.id.center_frame, "fragment_newfindpwd");
                }

                break;
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        UIControl.showTips(mActivity, respDesc, null);
    }

    @Override
    public void callback(String data, String request) throws JSONException {
        // data must be a JSON object; malformed text throws JSONException out of callback.
        JSONObject json1 = new JSONObject(data);
        // Request names other than these two are ignored.
        switch (request){
            case "GetMobileMac":
                // get throws JSONException if phone is absent, and the cast fails if the value is
                // not a JSON string.
                phone = (String) json1.get("phone");
                mRequest.getloginPwdCode(phone);//获取验证码请求
                break;
            case "VerifyMobileMac":
                phone = (String) json1.get("phone");
                code = (String) json1.get("code");
                mRequest.checkloginPwdCode(phone, code);//校验校验码
                break;
        }
    }

    /**
     * 修改密码页面的监听事件，返回时移除该页面
     */
    private class MyUpdatePayPwd implements OnTradeListener {
        private String tag;
        public MyUpdatePayPwd(String tag) {
            this.tag = tag;
        }
        @Override
        public void onLeftClick() {
            // On the left button, removes the fragment that was added under this tag.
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
