/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.message.MessageRecv): not the vendor's code, only the members the
 * project and the shipped MF files call, written from those calls.
 */
package com.mf.mpos.message;

import com.mf.mpos.pub.CommEnum.COMMRET;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** One answer from the reader: the result and its fields, read in order. */
public class MessageRecv {
    private final COMMRET commRet;
    private final byte[] data;
    private int pos;

    public MessageRecv(COMMRET commRet, byte[] data) {
        this.commRet = commRet;
        this.data = data;
    }

    public COMMRET getCommRet() {
        return commRet;
    }

    public byte readByte() {
        return data[pos++];
    }

    public byte[] readBytes(int len) {
        byte[] b = Arrays.copyOfRange(data, pos, pos + len);
        pos += len;
        return b;
    }

    public String readString(int len) {
        return new String(readBytes(len), StandardCharsets.US_ASCII);
    }

    public byte[] readLLByte() {
        int len = ((data[pos] & 0xff) << 8) | (data[pos + 1] & 0xff);
        pos += 2;
        return readBytes(len);
    }

    public String readLLString(boolean trim) {
        String s = new String(readLLByte(), StandardCharsets.US_ASCII);
        return trim ? s.trim() : s;
    }
}
