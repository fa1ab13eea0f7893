/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.util.MFUtils): not the vendor's code, only the members the
 * shipped MF files call, written from those calls.
 */
package com.mf.mpos.util;

public class MFUtils {
    /** The first len bytes as space-separated upper-case hex. */
    public static String printHex(byte[] b, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len && i < b.length; i++) {
            sb.append(String.format("%02X ", b[i] & 0xff));
        }
        return sb.toString().trim();
    }
}
