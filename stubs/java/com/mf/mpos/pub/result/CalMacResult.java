/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.pub.result.CalMacResult): not the vendor's code, only the members the
 * project and the shipped MF files call, written from those calls.
 */
package com.mf.mpos.pub.result;

public class CalMacResult extends CommResult {
    /** MAC as ASCII hex */
    public byte[] macvalue;
    /** MAC random as ASCII hex */
    public byte[] macrandom;
}
