/*
 * Receives an integer error code when BlueCom's reader thread stops on a read error.
 */
package com.zaldalia.p27.lib.bluecom;

public interface ErrorCallback {
    void onError(int paramInt);
}
