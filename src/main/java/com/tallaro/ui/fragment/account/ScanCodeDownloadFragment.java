/*
 * Shows a download image generated at 270 by 270 pixels from a fixed download page address;
 * setData uses mDownloadCodeIv, which init assigns.
 */
package com.tallaro.ui.fragment.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.tools.Utils;
import com.tallaro.ui.fragment.BaseFragment;

/**
 * 扫码下载
 */
public class ScanCodeDownloadFragment extends BaseFragment {

    private ImageView mDownloadCodeIv;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_scan_code, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mDownloadCodeIv = (ImageView) mView.findViewById(R.id.download_code);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setTitle() {
        setTitle(R.string.account_scan_code);
    }

    @Override
    public void setTips() {
    }

    @Override
    public void setData() {
        super.setData();
        // Generation errors are caught and logged, leaving the image empty.
        try {
            mDownloadCodeIv.setImageBitmap(Utils.generateBitmap(
                    "http://app.example/android/app/download.html",
                    270, 270));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(Model model) {
    }

    @Override
    public void failed(String respCode, String respDesc) {
    }
}
