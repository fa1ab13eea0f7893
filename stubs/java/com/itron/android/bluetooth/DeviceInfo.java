/*
 * Stand-in for the itron SDK's found-device record (com.itron.android.bluetooth.DeviceInfo): not
 * the vendor's code. Name and address of one discovered reader.
 */
package com.itron.android.bluetooth;

public class DeviceInfo {
    public String name;
    public String identifier;
}
