/*
 * Hosts the first step of changing the login password, a local page where the current password is
 * entered. Through its bridge the page calls callback, either to open the password-retrieval flow
 * or to check the entered old password with mRequest against the logged-in user's mobile number.
 * On a CheckPassword success, the remembered old password is passed to H5UpdatePwdTwoFragment,
 * which is stacked in center_frame. Each child page this fragment stacks is removed through
 * MyUpdatePayPwd when its left button is clicked.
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
import com.tallaro.parser.model.User;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

import org.json.JSONObject;

/**
 * 修改登录密码 Fragment
 *
 */
public class H5UpdatePwdOneFragment extends BaseFragment implements OnCallBack {
    private WebView webView;
    /**
     * Taken from the jsonStr argument, or null without one; passed to the bridge as its data.
     */
    private String json;
    /**
     * Set in callback when the page submits, then read in success to hand on to the next step.
     */
    private String oldpwd;

    //获取传递的参数
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // onCreate runs before the view is created, so json is in place before init builds the
        // bridge.
        if (bundle != null && bundle.containsKey("jsonStr") ){
            json = bundle.getString("jsonStr");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //返回当前视图
        mView = inflater.inflate(R.layout.html_record_layout, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        webView = (WebView) mView.findViewById(R.id.web_webview);
        // The bridge is exposed to page scripts under the name html, and it is registered before
        // the page loads.
        webView.addJavascriptInterface(new H5Jsbridge(getActivity(), json, this), "html");//映射java类
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);  //设置支持javascript脚本
        settings.setLoadsImagesAutomatically(true); //设置自动加载图片
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccessFromFileURLs(true); //设置允许本地访问
        settings.setAllowFileAccess(true);
        String appCachePath = getActivity().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        if (android.os.Build.VERSION.SDK_INT < 18) {
            settings.setDatabasePath(appCachePath);
        }
        // Loaded after all settings are applied.
        webView.loadUrl("file:///android_asset/html/updatepwd.html");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setTitle() {
        // Unlike the other pages, the title is a literal string instead of a string resource.
        super.setTitle("修改登陆密码");
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model m) {
        //判断返回数据来源
        if ("CheckPassword".equals(m.getModeType())) {
            H5UpdatePwdTwoFragment fragmentpwd = new H5UpdatePwdTwoFragment();
            Bundle bundle = new Bundle();
            // Forwards the old password from the latest checkPassword callback so the next step
            // has it.
            bundle.putString("oldpwd", oldpwd);
            fragmentpwd.setArguments(bundle);
            fragmentpwd.setOnTradeListener(new MyUpdatePayPwd("fragment_newpudatepwdtwo"));
            addFragment(fragmentpwd, com.bopay.hlb.pay.R.id.center_frame, "fragment_newpudatepwdtwo");
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        //显示错误描述
        UIControl.showTips(mActivity, respDesc, null);
    }

    @Override
    public void callback(String data, String request) {

        // Both requests are ignored while isFastDoubleClick reports a quick repeat.
        if (!Utils.isFastDoubleClick()) {
            // Request names are case-sensitive: the page sends checkPassword, while success
            // matches the mode type CheckPassword.
            if ("openfindpwd".equals(request)) {//跳转到找回密码
                H5PasswordRetrievalFragment fragment = new H5PasswordRetrievalFragment();
                fragment.setOnTradeListener(new MyUpdatePayPwd("findpwd_fragment"));
                // Same listener class with its own tag, so the left button removes the retrieval
                // page.
                addFragment(fragment, com.bopay.hlb.pay.R.id.center_frame, "findpwd_fragment");
            }else if ("checkPassword".equals(request)) {
                try{
                    //请求校检密码
                    JSONObject json = new JSONObject(data);
                    // A missing key or a non-string value throws, and the catch below prints it;
                    // no check request is sent then.
                    oldpwd = (String) json.get("oldpwd");
                    // The check pairs the mobile number held by the User singleton with the
                    // entered old password.
                    mRequest.checkPassword(User.getInstance().getMobileNo(), oldpwd);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * 子页面的监听事件，返回时移除该页面
     */
    private class MyUpdatePayPwd implements OnTradeListener {
        private String tag;
        public MyUpdatePayPwd(String tag) {
            this.tag = tag;
        }
        @Override
        public void onLeftClick() {
            // Removes the child page that was added under this tag.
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
