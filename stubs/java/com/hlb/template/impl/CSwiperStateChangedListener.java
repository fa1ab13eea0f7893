/*
 * Stand-in for the hlb template's reader callback (com.hlb.template.impl.CSwiperStateChangedListener)
 * used with the JHL M60-A SDK: not the vendor's code, the members the project implements.
 */
package com.hlb.template.impl;

import com.jhl.bluetooth.ibridge.BluetoothIBridgeDevice;

import java.util.ArrayList;

public interface CSwiperStateChangedListener {
    void onBluetoothBounding();

    void onBluetoothBounded();

    void onConnectTimeout();

    void onGetKsnCompleted(String ksn);

    void onWaitingForCardSwipe();

    void onDetectTrack();

    void onDetectIC();

    void onDecodingStart();

    void onDecodeError(int code);

    void onSwipeCardTimeout();

    void onDecodeCompleted(String ksn, String strTrack1, String strTrack2, String strTrack3, int track1Length,
                           int track2Length, int track3Length, String trackrandomStr, String maskedPAN, String strPAN,
                           String strPanSeqNo, String expiryDate, String cardType, String iccData, boolean isIC, String handBrushWay);

    void onError(int code, String msg);

    void onInterrupted();

    void onTradeCancel();

    void onBlueConnected();

    void getMacSucess(String macData);

    void onDeviceFound(ArrayList<BluetoothIBridgeDevice> devices);

    void onGetEncPINComplete(String pinblock);
}
