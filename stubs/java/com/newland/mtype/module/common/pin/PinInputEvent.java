/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.pin.PinInputEvent): not the vendor's code, only the members
 * the project calls, written from its calls. The simulated reader itself is the project's own
 * DeviceControllerImpl.
 */
package com.newland.mtype.module.common.pin;

public class PinInputEvent {
    private final byte[] encrypPin;
    private final byte[] ksn;

    public PinInputEvent(byte[] encrypPin, byte[] ksn) {
        this.encrypPin = encrypPin;
        this.ksn = ksn;
    }

    public byte[] getEncrypPin() {
        return encrypPin;
    }

    public byte[] getKsn() {
        return ksn;
    }
}
