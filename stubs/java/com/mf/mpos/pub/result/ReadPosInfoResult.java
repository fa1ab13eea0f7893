/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.pub.result.ReadPosInfoResult): not the vendor's code, only the members the
 * shipped MF files call, written from those calls.
 */
package com.mf.mpos.pub.result;

public class ReadPosInfoResult extends CommResult {
    /** battery level 0..5 */
    public int btype;
    public String sn;
    public String posVer;
}
