/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.me.impl.serializer.ByteSerializer): not the vendor's code, only what the
 * shipped DeviceInfoV1/V2 commands and the project use, written from those callers.
 */
package com.newland.me.impl.serializer;

import com.newland.mtypex.serializer.Serializer;

public class ByteSerializer implements Serializer {
    public Object deserialize(byte[] data, int offset, int length) {
        return data[offset];
    }

    public byte[] serialize(Object value) {
        return new byte[]{(Byte) value};
    }
}
