/*
 * Handler that ends a BlueManager's device discovery when it receives message code 1.
 */
package com.zaldalia.p27.lib.ble;

import android.os.Handler;
import android.os.Message;

import com.zaldalia.lib.util.DCCharUtils;

class BlueHandler extends Handler {
    final BlueManager manager;

    BlueHandler(BlueManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            // Logged as a delayed message; stopDiscovery runs only while manager.discovering is
            // true, so a message arriving after discovery has ended does nothing.
            case 1:
                DCCharUtils.showLogD("BlueManager", "receive delay msg");
                if (manager.discovering) {
                    manager.stopDiscovery();
                }
                break;
        }
    }
}
