/*
 * Stand-in for the JHL SDK's Bluetooth device record (com.jhl.bluetooth.ibridge): not the vendor's
 * code. The project only names the type.
 */
package com.jhl.bluetooth.ibridge;

public class BluetoothIBridgeDevice {
    private final String name;
    private final String address;

    public BluetoothIBridgeDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getDeviceName() {
        return name;
    }

    public String getDeviceAddress() {
        return address;
    }

    @Override
    public String toString() {
        return name + "(" + address + ")";
    }
}
