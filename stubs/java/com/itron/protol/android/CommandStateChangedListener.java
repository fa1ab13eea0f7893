/*
 * Stand-in for the itron audio reader SDK's callback (com.itron.protol.android.CommandStateChangedListener):
 * not the vendor's code; the members the project implements.
 */
package com.itron.protol.android;

public interface CommandStateChangedListener {
    void OnCheckCRCErr();

    void OnConnectErr();

    void OnDevicePlug();

    void OnDevicePresent();

    void OnDeviceUnPlug();

    void OnDeviceUnPresent();

    void OnKeyError();

    void OnNoAck();

    void OnPrinting();

    void OnTimeout();

    void OnWaitingOper();

    void OnWaitingPin();

    void OnWaitingcard();

    void onError(int code, String msg);

    void onGetCardNo(String cardNo);

    void onGetKsn(String ksn);

    void onICWaitingOper();

    void onWaitingOper();
}
