/*
 * Maps scan-mode items to NameContentAdapter rows, using getTransname as the row name and leaving
 * the description empty.
 */
package com.tallaro.ui.fragment.pay.quickpay.adapter;

import android.content.Context;

import com.tallaro.parser.model.ScanTransMode;

import java.util.List;

/**
 * @类说明 扫码方式适配器
 */
public class SweepAdapter extends NameContentAdapter<ScanTransMode.ResultBeanBean> {

    public SweepAdapter(Context context, List<ScanTransMode.ResultBeanBean> data) {
        super(context, data);
    }

    @Override
    protected String name(ScanTransMode.ResultBeanBean item) {
        return item.getTransname();
    }

    @Override
    protected String content(ScanTransMode.ResultBeanBean item) {
        return "";
    }
}
