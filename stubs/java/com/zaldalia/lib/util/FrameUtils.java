/*
 * Stand-in for the Zaldalia SDK's frame builder (com.zaldalia.lib.util.FrameUtils): not the
 * vendor's code. Written from BlueManager, which reads the frames back: two header characters,
 * a two-byte length, the body (marker, command, sequence, data), the end character and the LRC
 * (XOR from the length through the end character).
 */
package com.zaldalia.lib.util;

public class FrameUtils {

    public static byte[] buildFrame(char h1, char h2, char marker, char cmdH, char cmdL, char seq, byte[] data, char etx) {
        int bodyLen = 4 + (data == null ? 0 : data.length);
        byte[] out = new byte[2 + 2 + bodyLen + 2];
        int p = 0;
        out[p++] = (byte) h1;
        out[p++] = (byte) h2;
        out[p++] = (byte) (bodyLen >> 8);
        out[p++] = (byte) bodyLen;
        out[p++] = (byte) marker;
        out[p++] = (byte) cmdH;
        out[p++] = (byte) cmdL;
        out[p++] = (byte) seq;
        if (data != null) {
            System.arraycopy(data, 0, out, p, data.length);
            p += data.length;
        }
        out[p++] = (byte) etx;
        int lrc = 0;
        for (int i = 2; i < p; i++) {
            lrc ^= out[i] & 0xff;
        }
        out[p] = (byte) lrc;
        return out;
    }
}
