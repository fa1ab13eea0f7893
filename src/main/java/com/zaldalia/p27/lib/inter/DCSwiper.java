/*
 * Public singleton front for the swiper API: every IDCSwiper method forwards unchanged to the one
 * CDCSwiperController built in the constructor. The static instance is the only shared state.
 * getInstance creates or reuses it and resetSwiperController clears it, so after a reset callers
 * must obtain the object through getInstance again.
 */
package com.zaldalia.p27.lib.inter;

import android.content.Context;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;

import java.util.Map;

public class DCSwiper implements IDCSwiper {
    private static IDCSwiper instance = null;

    private CDCSwiperController controller;

    public static IDCSwiper getInstance(Context context) {
        // A new instance replaces the old one when none exists or when the existing one reports it
        // is connected. A disconnected instance is reused, and the context passed in is then
        // ignored. Replacing an instance does not reset its controller.
        if (instance == null||(instance != null&&instance.isConnected())) {
            instance = new DCSwiper(context);
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private DCSwiper(Context context) {
        controller = new CDCSwiperController(context);
    }

    @Override
    public boolean isConnected() {
        return controller.isConnected();
    }

    @Override
    public void setM_swiperControllerListener(DCSwiperControllerListener m_swiperControllerListener) {
        controller.setM_swiperControllerListener(m_swiperControllerListener);
    }


    @Override
    public void startScan(String[] deviceNameList, long timeout) {
        controller.startScan(deviceNameList, timeout);
    }

    @Override
    public void stopScan() {
        controller.stopScan();
    }

    @Override
    public void connectDevice(final String address, final long timeout) {
        controller.connectDevice(address, timeout);
    }

    @Override
    public void cancelTrans() {
        controller.cancelTrans();
    }

    @Override
    public void getDeviceInfo() {
        controller.getDeviceInfo();
    }

    @Override
    public void setSwiperParameters(int iparam, Object objparam) {
        controller.setSwiperParameters(iparam, objparam);
    }

    @Override
    public void startSwiper(String transAmount, long timeout) {
        controller.startSwiper(transAmount, timeout);
    }

    @Override
    public boolean importWorkingKey(String plainText, String plainUserKey, String MacText) {
        return controller.importWorkingKey(plainText, plainUserKey, MacText);
    }

    @Override
    public String calcMac(String plainTxt) {
        return controller.calcMac(plainTxt);
    }

    @Override
    public String encryptPin(String plainTxt) {
        return controller.encryptPin(plainTxt);
    }

    @Override
    public void disconnectDevice() {
        controller.disconnectDevice();
    }

    @Override
    public void resetSwiperController() {
        // Resets the controller first, then clears the static field so the next getInstance call
        // builds a fresh controller. This object still forwards to the reset controller if a
        // caller keeps using it.
        controller.resetSwiperController();
        instance = null;
    }

    @Override
    public boolean isTransfering() {
        return controller.isTransfering();
    }

    @Override
    public boolean importMainKey(String plainTxt) {
        return controller.importMainKey( plainTxt);
    }

    @Override
    public void getPinBlock(int flag) {
        controller.getPinBlock( flag);
    }

    @Override
    public DcBleDevice getConnectDevice() {
        return controller.getConnectDevice();
    }

    @Override
    public boolean importSerial(String plainTxt) {
        return controller.importSerial(plainTxt);
    }

    @Override
    public Map<String, String> readSerial() {
        return controller.readSerial();
    }
}
