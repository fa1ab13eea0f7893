/*
 * Process-wide holder for connection state, scanned Bluetooth device info, card-swipe screen
 * state, and the logged-in app user and phone number. Any caller reads and writes the same
 * instance through plain getters and setters. The fields are unsynchronized, so a value written on
 * one thread is not guaranteed to be visible on another.
 */
package com.tallaro.global;

import com.itron.android.bluetooth.DeviceInfo;

/**
 * 全局变量类
 */
public class Variable {
    // 全局变量单例
    private Variable() {
    }
    // 静态内部类
    private static class InstanceHolder {
        /**
         * The holder class is loaded only on first use, and class initialisation guarantees one
         * instance without locking.
         */
        static final Variable variable = new Variable();
    }
    // 单例
    public static Variable getInstance() {
        return InstanceHolder.variable;
    }

    private boolean isConnected;//true表示连接硬件，否则相反
    private boolean isBLEDevice;//true表示连接蓝牙设备，否则相反
    /**
     * This is the itron Bluetooth DeviceInfo, not the Newland device info type used by the
     * controller.
     */
    private com.itron.android.bluetooth.DeviceInfo deviceInfo;//设备信息
    private boolean isOverScanBLE;//true表示扫描超时结束，否则相反
    /**
     * Starts as false; unlike the interface constant, this one can be changed through its setter.
     */
    private boolean isSwingCardFragment;//默认参数是刷卡框
    private String appuser;//应用 id
    private String mobileNo; // 登录用户手机号

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public boolean isBLEDevice() {
        return isBLEDevice;
    }

    public void setBLEDevice(boolean BLEDevice) {
        isBLEDevice = BLEDevice;
    }

    public boolean isOverScanBLE() {
        return isOverScanBLE;
    }

    public void setOverScanBLE(boolean overScanBLE) {
        isOverScanBLE = overScanBLE;
    }

    public boolean isSwingCardFragment() {
        return isSwingCardFragment;
    }

    public void setSwingCardFragment(boolean swingCardFragment) {
        isSwingCardFragment = swingCardFragment;
    }

    public com.itron.android.bluetooth.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(com.itron.android.bluetooth.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getAppuser() {
        return appuser;
    }

    public void setAppuser(String appuser) {
        this.appuser = appuser;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String moblieNo) {
        this.mobileNo = moblieNo;
    }
}
