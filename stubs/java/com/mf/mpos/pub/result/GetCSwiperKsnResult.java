/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.pub.result.GetCSwiperKsnResult): not the vendor's code, only the members the
 * project and the shipped MF files call, written from those calls.
 */
package com.mf.mpos.pub.result;

public class GetCSwiperKsnResult extends CommResult {
    public String sn;
    public String padid;
}
