/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.lefu.IOnError): not the vendor's code, only the members the
 * shipped MF files call, written from those calls.
 */
package com.mf.mpos.lefu;

public interface IOnError {
    void onError(int code, String msg);
}
