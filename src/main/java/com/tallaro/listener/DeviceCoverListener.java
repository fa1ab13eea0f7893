/*
 * Callbacks for a Bluetooth device scan: one call per device found, one when the scan ends, and
 * one for the support check.
 */
package com.tallaro.listener;

import com.itron.android.bluetooth.DeviceInfo;

/**
 * 类的作用：扫描到设备回调
 */
public interface DeviceCoverListener {

    void discoverOneDevice(DeviceInfo deviceInfo); // 发现新设备

    void discoverOver(); // 发现结束

    void isSupportBluetooth(boolean supportAnBLE);
}
