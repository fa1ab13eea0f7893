/*
 * Stand-in for the itron card-reader SDK's logger: not the vendor's code. Prints through
 * android.util.Log when debug is on.
 */
package com.itron.android.lib;

import android.util.Log;

public class Logger {

    private final String tag;
    private boolean debug;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getInstance(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void debug(String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
