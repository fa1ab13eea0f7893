/*
 * Stand-in for the itron SDK's search callback (com.itron.android.bluetooth.DeviceSearchListener):
 * not the vendor's code.
 */
package com.itron.android.bluetooth;

public interface DeviceSearchListener {
    void discoverComplete();

    void discoverOneDevice(DeviceInfo deviceInfo);

    void disConnected();
}
