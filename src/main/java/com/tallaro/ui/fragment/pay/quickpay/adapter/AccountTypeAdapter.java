/*
 * Maps arrival-type items to NameContentAdapter rows, using getArrivalname as the row name and
 * leaving the description empty.
 */
package com.tallaro.ui.fragment.pay.quickpay.adapter;

import android.content.Context;

import com.tallaro.parser.model.ScanArrivalType;

import java.util.List;

/**
 * @类说明 扫码到账方式适配器
 */
public class AccountTypeAdapter extends NameContentAdapter<ScanArrivalType.ResultBeanBean> {

    public AccountTypeAdapter(Context context, List<ScanArrivalType.ResultBeanBean> data) {
        super(context, data);
    }

    @Override
    protected String name(ScanArrivalType.ResultBeanBean item) {
        return item.getArrivalname();
    }

    @Override
    protected String content(ScanArrivalType.ResultBeanBean item) {
        // Always empty, so the description line of every row shows no text.
        return "";
    }
}
