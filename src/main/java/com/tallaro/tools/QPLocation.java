package com.tallaro.tools;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的封装：register 注册监听并开始定位，stop 注销并停止。
 */
public class QPLocation {

    private final LocationClient mLocationClient;
    private BDLocationListener mListener;

    public QPLocation(Context context) {
        mLocationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setScanSpan(0);
        mLocationClient.setLocOption(option);
    }

    public void register(BDLocationListener listener) {
        mListener = listener;
        mLocationClient.registerLocationListener(listener);
        mLocationClient.start();
    }

    public void stop() {
        if (mListener != null) {
            mLocationClient.unRegisterLocationListener(mListener);
            mListener = null;
        }
        mLocationClient.stop();
    }
}
