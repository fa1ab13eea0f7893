/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.yj.MposListener): not the vendor's code, only the members the
 * shipped MF files call, written from those calls.
 */
package com.mf.mpos.yj;

import android.bluetooth.BluetoothDevice;

public interface MposListener {
    void onFindDevice(BluetoothDevice device);

    void onDeviceConnected();

    void onDeviceConnectTimeout();

    void onFlotCardCancer();

    void onYJEMVError(int code, String msg);

    void onTransStatusChange(int status);

    void onGetTrackData(String pan, String data);

    void onBackCardNo(String cardNo);
}
