/*
 * Stand-in for the Zaldalia p27 SDK's reader interface (com.zaldalia.p27.lib.inter.IDCSwiper): not
 * the vendor's code; the members the shipped DCSwiper implements.
 */
package com.zaldalia.p27.lib.inter;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;

import java.util.Map;

public interface IDCSwiper {
    boolean isConnected();

    void setM_swiperControllerListener(DCSwiperControllerListener listener);

    void startScan(String[] deviceNameList, long timeout);

    void stopScan();

    void connectDevice(String address, long timeout);

    void cancelTrans();

    void getDeviceInfo();

    void setSwiperParameters(int iparam, Object objparam);

    void startSwiper(String transAmount, long timeout);

    boolean importWorkingKey(String plainText, String plainUserKey, String macText);

    String calcMac(String plainTxt);

    String encryptPin(String plainTxt);

    void disconnectDevice();

    void resetSwiperController();

    boolean isTransfering();

    boolean importMainKey(String plainTxt);

    void getPinBlock(int flag);

    DcBleDevice getConnectDevice();

    boolean importSerial(String plainTxt);

    Map<String, String> readSerial();
}
