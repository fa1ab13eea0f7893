/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.me.impl.serializer.ByteArraySerializer): not the vendor's code, only what the
 * shipped DeviceInfoV1/V2 commands and the project use, written from those callers.
 */
package com.newland.me.impl.serializer;

import com.newland.mtypex.serializer.Serializer;

import java.util.Arrays;

public class ByteArraySerializer implements Serializer {
    public Object deserialize(byte[] data, int offset, int length) {
        return Arrays.copyOfRange(data, offset, offset + length);
    }

    public byte[] serialize(Object value) {
        return value == null ? new byte[0] : (byte[]) value;
    }
}
