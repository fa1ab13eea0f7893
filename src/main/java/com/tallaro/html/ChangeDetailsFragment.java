/*
 * Shows a transaction-detail page from a bundled HTML asset and passes it the JSON received from
 * the previous screen. The page talks back through a JavaScript bridge registered as "Android".
 * When the page hands over an old password, the fragment asks the server to check it. If the check
 * succeeds, it opens the new-password fragment and passes the old password along. A failed check
 * shows the server's message.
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
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

public class ChangeDetailsFragment extends BaseFragment implements OnCallBack {

    /**
     * Stays null when the arguments lack "jsonStr", and the bridge then receives null.
     */
    private String json;
    private WebView webView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取上个页面传过来的数据
        Bundle bundle = getArguments();
        if(bundle != null) {
            if(bundle.containsKey("jsonStr")) {
                json = bundle.getString("jsonStr");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is kept in mView for init to look up; the view that is returned comes from
        // the base class.
        mView = inflater.inflate(R.layout.html_record_layout, null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {

        webView = (WebView) mView.findViewById(R.id.web_webview);
                // 内部JavaScript调用java对象
        webView.addJavascriptInterface(new H5Jsbridge(getActivity(), json, this), "Android");
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // File URLs may read other local files, which the asset page may need to load its own
        // resources.
        webSettings.setAllowFileAccessFromFileURLs(true);
        String path = getActivity().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(path);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        // 版本小于18 的android系统版本的设置方法
        if(Build.VERSION.SDK_INT < 18) {
            webSettings.setDatabasePath(path);
        }
        webView.loadUrl("file:///android_asset/pullrefresh_sub.html");
    }

    @Override
    public void initListener() {
            
    }
    @Override
    public void setTitle() {
        super.setTitle(R.string.transactiondetail);
    }
    @Override
    public void setTips() {

    }

    @Override
    public void success(Model model) {
        // 原密码校验通过后 进入设置新密码页面
        if("CheckPassword".equals(model.getModeType())) {
            H5UpdatePwdTwoFragment fragmentpwd = new H5UpdatePwdTwoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("oldpwd", oldpwd);
            fragmentpwd.setArguments(bundle);
            // The tag given here matches the one used in addFragment, so the listener removes
            // exactly this fragment.
            fragmentpwd.setOnTradeListener(new MyUpdatePayPwd("fragment_newpudatepwdtwo"));
            addFragment(fragmentpwd, R.id.center_frame, "fragment_newpudatepwdtwo");
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        UIControl.showTips(mActivity, respDesc, null);
    }

    private String oldpwd;
    @Override
    public void callback(String oldPwd, String request) {
        oldpwd = oldPwd;
        // Sends the password with the logged-in user's phone number; the reply comes back through
        // success or failed.
        mRequest.checkPassword(User.getInstance().getMobileNo(), oldpwd);
    }

    /**
     * 修改支付密码
     */
    private class MyUpdatePayPwd implements OnTradeListener {

        private String tag;
        public MyUpdatePayPwd(String tag) {
           this.tag = tag;
        }
        @Override
        public void onLeftClick() {
            // Going back only closes the new-password screen and leaves this page in place.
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
