/*
 * Fills a single TextView with the app version, device brand, model and OS release, the current
 * gateway URL and the saved push registration ID, all read once when the view is created.
 */
package com.tallaro.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.cfg.AppConstant;
import com.tallaro.tools.SharedPreferenceUtil;

/**
 * 应用信息面板：版本、设备、网关地址和推送注册号
 */
public class ShowInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_info_fragment, container, false);
        TextView info = (TextView) view.findViewById(R.id.show_info_text);
        info.setText("版本: " + AppConstant.VERSION_NAME
                + "\n设备: " + AppConstant.BRAND + " " + AppConstant.MODEL + " Android " + AppConstant.RELEASE
                + "\n网关: " + AppConstant.getServerUrl()
                + "\n推送注册号: " + SharedPreferenceUtil.getInstance(getActivity()).loadJpushRegistrationID());
        // A clickable root consumes touches, so taps on the panel do not reach views beneath it.
        view.setClickable(true);
        return view;
    }
}
