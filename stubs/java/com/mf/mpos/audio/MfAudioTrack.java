/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.audio.MfAudioTrack): not the vendor's code, only the members the
 * shipped MF files call, written from those calls.
 */
package com.mf.mpos.audio;

import android.content.Context;

/** The audio-jack sender. No audio reader is plugged in here: isconnect stays false. */
public class MfAudioTrack {
    public static int sendleading;
    public static int sendleading2;
    public static int nMaxVolume;
    public static int sendpacklen;
    public static int sendmode;
    public static boolean isplaypoweron;
    private static boolean connected;

    public static boolean isconnect() {
        return connected;
    }

    public static void Init(Context context) {
        connected = false;
    }

    public static void powerOnPlay() {
        isplaypoweron = true;
    }

    public static void startPlay(byte[] data) {
    }

    public static void destory() {
        isplaypoweron = false;
        connected = false;
    }
}
