/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.yj.Device): not the vendor's code, only the members the
 * shipped MF files call, written from those calls.
 */
package com.mf.mpos.yj;

public class Device {
    public int batteryPercentage;
    public String terminalId;
    public String uid;
    public String softVersion;
    public String psamNo;
}
