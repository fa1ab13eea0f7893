/*
 * Runs the password reset page from assets in a WebView exposed to the page as "HtmlRegist". When
 * the page sends RetrievePassword with a new password, callback submits it along with the phone
 * and code from the fragment arguments. On a successful RetrievePassword, the "fragment" argument
 * picks which tags to remove: "login" also prefills the phone on H5LoginActivity, "center" also
 * removes the settings-side tags, and any other value removes nothing.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <忘记密码>
 */
public class H5ModifyPasswordFragment extends BaseFragment implements OnCallBack {
    private String json = "";
    /**
     * Each field stays an empty string when its argument is missing, and phone and code are then
     * sent to retrievePassword unchanged.
     */
    private String phone = "";
    private String code = "";
    private WebView webView;
    private String fragment = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argments = getArguments();
        if (argments != null) {
            if (argments.containsKey("phone")) {
                phone = argments.getString("phone");
            }
            if (argments.containsKey("code")) {
                code = argments.getString("code");
            }
            if (argments.containsKey("fragment")){
                fragment = argments.getString("fragment");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates into mView, which init later searches for the WebView.
        mView = inflater.inflate(R.layout.html_record_layout, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void init() {
        webView = (WebView) mView.findViewById(R.id.web_webview);

        // "HtmlRegist" is the name under which the page calls this fragment's callback; it is
        // registered before loadUrl so the first page load sees it.
        webView.addJavascriptInterface(new H5Jsbridge(getActivity(),json,this),"HtmlRegist");
        //获取WebView的设置
        WebSettings settings = webView.getSettings();
        //数据库缓存的最好路径这里采用系统提供的标准路径，缓存路径采用程序cache目录下
        String cacheDir = getActivity().getCacheDir().getAbsolutePath();
        //设置html字符集编码
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        //控制屏幕自适应
        settings.setUseWideViewPort(true);
        //细节调整，根据屏幕分辨率按照合适的比例填充页面
        settings.setLoadWithOverviewMode(true);
        //WebView可以直接访问file:// 链接, file协议有跨域访问漏洞隐患
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        //进行Html缓存相关的配置
        settings.setAppCachePath(cacheDir);
        settings.setAppCacheEnabled(true);
        //开启本地储存
        settings.setDomStorageEnabled(true);
        //是否允许WebView使用内容URL访问
        settings.setAllowContentAccess(true);
        //可以读取文件
        settings.setAllowFileAccess(true);
        //开启数据库存储
        settings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT < 18) {
            settings.setDatabasePath(cacheDir);
        }
        webView.loadUrl("file:///android_asset/html/HtmlModifyPassword.html");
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
        String modeType = model.getModeType();
        if ("RetrievePassword".equals(modeType)) {
            // The host activity must be H5LoginActivity in this case, or the cast below throws
            // ClassCastException.
            if ("login".equals(fragment)){
                removeFragment("fragment_newfindpwd");
                removeFragment("findpwd_fragment");
                H5LoginActivity loginActivity = (H5LoginActivity) getActivity();
                    loginActivity.setPhone(phone);
            }else if ("center".equals(fragment)) {
                removeFragment("fragment_newfindpwd");
                removeFragment("findpwd_fragment");
                removeFragment("fragment_newpudatepwd");
                removeFragment("updatepwdmanager_fragment");
            }

        }
    }



    @Override
    public void failed(String respCode, String respDesc) {
        UIControl.showTips(mActivity, respDesc, null);
    }
    @Override
    public void callback(String data, String req) throws JSONException {
        // Only RetrievePassword is handled. A missing or non-string "password" makes get or the
        // cast throw, and that is not caught here.
        JSONObject obj = new JSONObject(data);
        switch (req) {
            case "RetrievePassword":
                String pass = (String) obj.get("password");
                mRequest.retrievePassword(phone, pass, code);
                break;
        }
    }
}
