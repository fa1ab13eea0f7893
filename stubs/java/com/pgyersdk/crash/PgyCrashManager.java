/*
 * Stand-in for the Pgyer crash-report SDK: not the vendor's code. Crash reports are not sent
 * anywhere; register only records that the app asked for it.
 */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    private static Context registered;

    public static void register(Context context) {
        registered = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
