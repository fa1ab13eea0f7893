/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.pub.result.ConnectPosResult): not the vendor's code, only the members the
 * project and the shipped MF files call, written from those calls.
 */
package com.mf.mpos.pub.result;

public class ConnectPosResult extends CommResult {
    public boolean bConnected;
}
