/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtype.log.DeviceLogger): not the vendor's code, only what the
 * shipped DeviceInfoV1/V2 commands and the project use, written from those callers.
 */
package com.newland.mtype.log;

import android.util.Log;

public class DeviceLogger {
    private final String tag;

    DeviceLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void error(String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
