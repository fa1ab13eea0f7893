/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtypex.serializer.Serializer): not the vendor's code, only what the
 * shipped DeviceInfoV1/V2 commands and the project use, written from those callers.
 */
package com.newland.mtypex.serializer;

public interface Serializer {
    Object deserialize(byte[] data, int offset, int length) throws Exception;

    byte[] serialize(Object value) throws Exception;
}
