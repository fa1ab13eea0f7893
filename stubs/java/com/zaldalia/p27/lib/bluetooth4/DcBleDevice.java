/*
 * Stand-in for the Zaldalia p27 SDK's device record (com.zaldalia.p27.lib.bluetooth4.DcBleDevice):
 * not the vendor's code.
 */
package com.zaldalia.p27.lib.bluetooth4;

public class DcBleDevice {
    private final String deviceName;
    private final String address;
    private final String extra;

    public DcBleDevice(String deviceName, String address, String extra) {
        this.deviceName = deviceName;
        this.address = address;
        this.extra = extra;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getAddress() {
        return address;
    }
}
