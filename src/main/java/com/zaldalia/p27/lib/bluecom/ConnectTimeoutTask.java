/*
 * Runs on its own thread beside BlueCom.connect and bounds how long the blocking socket connection
 * may take. It polls every 100 ms until BlueCom reports connected, connect sets errorFlag, or more
 * than timeoutMillis have passed since connectStartTime. Only in the timeout case does it set
 * timedOut and close the streams and socket, which makes the pending connect fail.
 */
package com.zaldalia.p27.lib.bluecom;

import android.os.SystemClock;

import com.zaldalia.lib.util.DCCharUtils;

import java.io.IOException;

/**
 * 后台线程控制连接超时
 */
class ConnectTimeoutTask
        implements Runnable {

    final BlueCom blueCom;
    final long timeoutMillis;

    ConnectTimeoutTask(BlueCom bc, long timeoutMillis) {
        this.blueCom = bc;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        DCCharUtils.showLogD("BlueCom", "set errortag = false");
        // Cleared at the start so an errorFlag left by an earlier failed connect does not end this
        // wait early.
        blueCom.errorFlag = false;

        while ((!blueCom.connected)) {
            SystemClock.sleep(100L);

            blueCom.lastCheckTime = System.currentTimeMillis();

            // With timeoutMillis 3000, the loop exits at the first poll more than 3000 ms after
            // connectStartTime, so the timeout can fire up to about 100 ms late.
            if (((blueCom.lastCheckTime - blueCom.connectStartTime) <= timeoutMillis) && (!blueCom.errorFlag)) {
                continue;
            }
            DCCharUtils.showLogD("BlueCom", "break");

            break;
        }


        DCCharUtils.showLogD("BlueCom", "mbConectOk::" + blueCom.connected);
        if (blueCom.errorFlag) {
            DCCharUtils.showLogD("BlueCom", "errortag == true");
        } else if (!blueCom.connected) {
            try {
                DCCharUtils.showLogD("BlueCom", "\u8d85\u65f6");
                // Marks the close as a timeout; connect clears it only after a later successful
                // connection.
                blueCom.timedOut = true;
                if (blueCom.inputStream != null) {

                    blueCom.inputStream.close();

                }


                if (blueCom.outputStream != null) {
                    blueCom.outputStream.close();
                }

                if (blueCom.socket != null) {
                    blueCom.socket.close();
                }
                blueCom.connected = false;
            } catch (IOException e) {
                // A failing close drops the remaining objects and still marks the instance
                // disconnected.
                blueCom.inputStream = null;
                blueCom.outputStream = null;
                blueCom.socket = null;
                blueCom.connected = false;
            } finally {
                blueCom.closeTime = System.currentTimeMillis();
            }
        }
    }
}
