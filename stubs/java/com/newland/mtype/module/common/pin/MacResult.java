/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.pin.MacResult): not the vendor's code, only the members
 * the project calls, written from its calls. The simulated reader itself is the project's own
 * DeviceControllerImpl.
 */
package com.newland.mtype.module.common.pin;

public class MacResult {
    private final byte[] mac;
    private final byte[] ksn;

    public MacResult(byte[] mac, byte[] ksn) {
        this.mac = mac;
        this.ksn = ksn;
    }

    public byte[] getMac() {
        return mac;
    }

    public byte[] getKsn() {
        return ksn;
    }
}
