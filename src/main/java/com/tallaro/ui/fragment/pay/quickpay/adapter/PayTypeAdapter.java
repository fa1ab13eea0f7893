/*
 * Maps transaction-type items to NameContentAdapter rows, with getServName as the row name and
 * getTradeName as its description.
 */
package com.tallaro.ui.fragment.pay.quickpay.adapter;

import android.content.Context;

import com.tallaro.parser.model.ScanTransType;

import java.util.List;

/**
 * @类说明 扫码交易类型适配器
 */
public class PayTypeAdapter extends NameContentAdapter<ScanTransType.ResultBeanBean> {

    public PayTypeAdapter(Context context, List<ScanTransType.ResultBeanBean> data) {
        super(context, data);
    }

    @Override
    protected String name(ScanTransType.ResultBeanBean item) {
        return item.getServName();
    }

    @Override
    protected String content(ScanTransType.ResultBeanBean item) {
        // Unlike the other subclasses, this one fills the description line.
        return item.getTradeName();
    }
}
