/*
 * Two callbacks, one for each plug state change of a headset-jack reader.
 */
package com.tallaro.broadcast.itfs;

/**
 * 耳机孔（音频刷卡器）插拔监听
 */
public interface HeadSetListener {

    void onDevicePlugged();

    void onDeviceUnplugged();
}
