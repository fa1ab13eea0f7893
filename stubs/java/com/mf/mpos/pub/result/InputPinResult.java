/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.pub.result.InputPinResult): not the vendor's code, only the members the
 * project and the shipped MF files call, written from those calls.
 */
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum.KEYTYPE;

public class InputPinResult extends CommResult {
    public KEYTYPE keyType;
    public int pwdLen;
    public byte[] pinBlock;
}
