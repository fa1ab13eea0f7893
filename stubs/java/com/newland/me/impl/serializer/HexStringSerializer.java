/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.me.impl.serializer.HexStringSerializer): not the vendor's code, only what the
 * shipped DeviceInfoV1/V2 commands and the project use, written from those callers.
 */
package com.newland.me.impl.serializer;

import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.serializer.Serializer;

/** The field's bytes as upper-case hex. */
public class HexStringSerializer implements Serializer {
    public Object deserialize(byte[] data, int offset, int length) {
        return ISOUtils.hexString(data, offset, length);
    }

    public byte[] serialize(Object value) {
        return ISOUtils.hex2byte((String) value);
    }
}
