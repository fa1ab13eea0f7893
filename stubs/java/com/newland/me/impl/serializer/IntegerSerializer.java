/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.me.impl.serializer.IntegerSerializer): not the vendor's code, only what the
 * shipped DeviceInfoV1/V2 commands and the project use, written from those callers.
 */
package com.newland.me.impl.serializer;

import com.newland.mtypex.serializer.Serializer;

/** Big-endian unsigned integer of the field's bytes. */
public class IntegerSerializer implements Serializer {
    public Object deserialize(byte[] data, int offset, int length) {
        int v = 0;
        for (int i = offset; i < offset + length; i++) {
            v = (v << 8) | (data[i] & 0xff);
        }
        return v;
    }

    public byte[] serialize(Object value) {
        return new byte[]{(byte) ((Integer) value).intValue()};
    }
}
