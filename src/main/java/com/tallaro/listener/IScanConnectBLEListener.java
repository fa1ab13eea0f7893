/*
 * Callback that receives the MAC address of the BLE device that was connected.
 */
package com.tallaro.listener;

/**
 * 类的作用：连接相应ble
 */
public interface IScanConnectBLEListener {
    void connectedBLE(String BLEMacAddress);
}
