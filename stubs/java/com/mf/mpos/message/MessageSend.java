/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.message.MessageSend): not the vendor's code, only the members the
 * project and the shipped MF files call, written from those calls.
 */
package com.mf.mpos.message;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** One command to the reader: command code and its fields. */
public class MessageSend {
    private final int cmd;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    public MessageSend(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }

    public void Add(byte b) {
        body.write(b);
    }

    public void Add(String s) {
        byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.US_ASCII);
        body.write(b, 0, b.length);
    }

    public void Add(byte[] b, int len) {
        body.write(b, 0, len);
    }

    public void AddLL(String s) {
        AddLL((s == null ? "" : s).getBytes(StandardCharsets.US_ASCII));
    }

    public void AddLL(byte[] b) {
        body.write((b.length >> 8) & 0xff);
        body.write(b.length & 0xff);
        body.write(b, 0, b.length);
    }

    public byte[] getBody() {
        return body.toByteArray();
    }
}
