/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.yj.IApiReturn): not the vendor's code, only the members the
 * shipped MF files call, written from those calls.
 */
package com.mf.mpos.yj;

public interface IApiReturn {
    void OnReturn(Object result);
}
