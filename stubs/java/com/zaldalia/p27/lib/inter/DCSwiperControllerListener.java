/*
 * Stand-in for the Zaldalia p27 SDK's callback (com.zaldalia.p27.lib.inter.DCSwiperControllerListener):
 * not the vendor's code; the members the project implements.
 */
package com.zaldalia.p27.lib.inter;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;

import java.util.List;
import java.util.Map;

public interface DCSwiperControllerListener {
    void onDeviceScanning();

    void onDeviceScanStopped();

    void onDeviceListRefresh(List<DcBleDevice> deviceList);

    void onDeviceConnected();

    void onDeviceConnectedFailed();

    void onDeviceDisconnected();

    void onWaitingForDevice();

    void onDetectedCard();

    void onReturnDeviceInfo(Map<String, String> info);

    void onWaitingForCardSwipe();

    void onReturnCardInfo(Map<String, String> cardInfo);

    void onTimeout();

    void onError(int code);

    void onNeedInsertICCard();

    void onReturnPinBlock(String pinBlock);

    void onPressCancleKey();
}
