/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.pub.result.OpenCardReaderResult): not the vendor's code, only the members the
 * shipped MF files call, written from those calls.
 */
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

public class OpenCardReaderResult extends CommResult {
    public CommEnum.SWIPECARDTYPE cardType;
}
