/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.me.impl.serializer.StringSerializer): not the vendor's code, only what the
 * shipped DeviceInfoV1/V2 commands and the project use, written from those callers.
 */
package com.newland.me.impl.serializer;

import com.newland.mtypex.serializer.Serializer;

import java.nio.charset.Charset;

/** The field's bytes as GBK text. */
public class StringSerializer implements Serializer {
    private static final Charset GBK = Charset.forName("GBK");

    public Object deserialize(byte[] data, int offset, int length) {
        return new String(data, offset, length, GBK);
    }

    public byte[] serialize(Object value) {
        return ((String) value).getBytes(GBK);
    }
}
