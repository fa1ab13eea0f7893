/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.audio.MfAudioRecord): not the vendor's code, only the members the
 * shipped MF files call, written from those calls.
 */
package com.mf.mpos.audio;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** The audio-jack receiver: decoded bytes arrive in queueData (none without a reader). */
public class MfAudioRecord {
    public static String paramstr = "";
    public static int audioSource;
    public static boolean recvheaderdata;
    public static final Queue<Byte> queueData = new ConcurrentLinkedQueue<Byte>();
    private static int[] decodeFlag = new int[2];
    private static int bpsBase;
    private static boolean recording;

    public static void setDecodeFlag(int[] flag) {
        decodeFlag = flag;
    }

    public static void setBpsBase(int bps) {
        bpsBase = bps;
    }

    public static void startRecord(boolean save, boolean debug) {
        recording = true;
    }

    public static void stopRecord() {
        recording = false;
        queueData.clear();
    }
}
