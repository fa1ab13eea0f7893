/*
 * Shows a placeholder page whose title comes from the "title" argument, or from defaultTitle(),
 * which subclasses override, when that argument is absent. Request failures show the server's
 * description in a tips dialog.
 */
package com.tallaro.ui.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;

/**
 * 便民缴费：首页模块打开的页面，标题取自参数 "title"（模块名）；该业务暂未开通，页面给出提示
 */
public class WaterFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.water_fragment, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setTitle() {
        Bundle args = getArguments();
        // Falls back when there are no arguments or no "title" key; for example, PhoneFragment
        // opened without arguments shows its own defaultTitle().
        setTitle(args != null && args.getString("title") != null ? args.getString("title") : defaultTitle());
    }

    /**
     * Override point for subclasses that reuse this page with a different fallback title.
     */
    protected String defaultTitle() {
        return "便民缴费";
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model model) {
    }

    @Override
    public void failed(String respCode, String respDesc) {
        UIControl.showTips(mActivity, respDesc, null);
    }
}
