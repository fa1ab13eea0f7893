/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtypex.bluetooth.BlueToothV100ConnParams): not the vendor's code, only the members
 * the project calls, written from its calls. The simulated reader itself is the project's own
 * DeviceControllerImpl.
 */
package com.newland.mtypex.bluetooth;

import com.newland.mtype.conn.DeviceConnParams;

public class BlueToothV100ConnParams implements DeviceConnParams {
    private final String address;

    public BlueToothV100ConnParams(String address) {
        this.address = address;
    }

    public String getConnectAddress() {
        return address;
    }
}
