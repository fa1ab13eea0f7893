/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtype.log.DeviceLoggerFactory): not the vendor's code, only what the
 * shipped DeviceInfoV1/V2 commands and the project use, written from those callers.
 */
package com.newland.mtype.log;

public class DeviceLoggerFactory {
    public static DeviceLogger getLogger(Class<?> cls) {
        return new DeviceLogger(cls.getSimpleName());
    }
}
