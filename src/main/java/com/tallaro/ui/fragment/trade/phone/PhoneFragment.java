/*
 * Reuses WaterFragment's placeholder page and changes only the fallback title used when no "title"
 * argument is given.
 */
package com.tallaro.ui.fragment.trade.phone;

import com.tallaro.ui.fragment.trade.WaterFragment;

/**
 * 手机充值：首页模块打开的页面，与便民缴费页相同，标题取自参数 "title"；该业务暂未开通
 */
public class PhoneFragment extends WaterFragment {

    @Override
    protected String defaultTitle() {
        return "手机充值";
    }
}
