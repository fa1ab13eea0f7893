package com.tallaro.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.ui.fragment.settings.WebFragment;

/**
 * 主界面：承载各业务页面的容器
 */
public class MainActivity extends BaseActivity implements WebFragment.IFragment2Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
    }

    /** 商城详情页跳转到购物车 */
    public void gotoShopCart() {
    }

    @Override
    public void fragment2ActivityCommunication(WebView webView, int titleId) {
    }

    @Override
    public void success(Model model) {
    }

    @Override
    public void failed(String respCode, String respDesc) {
    }
}
