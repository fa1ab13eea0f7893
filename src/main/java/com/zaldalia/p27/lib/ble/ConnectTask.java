/*
 * Connects the manager's blueCom to one address with retries, then records the outcome in
 * BlueManager and reports it through listener.onConnectStateChanged.
 */
package com.zaldalia.p27.lib.ble;

import com.zaldalia.lib.util.DCCharUtils;

class ConnectTask implements Runnable {
    final BlueManager manager;
    final String address;
    final long timeout;

    ConnectTask(BlueManager manager, String address, long timeout) {
        this.manager = manager;
        this.address = address;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        try {
            // When manager.isBle is true, no connection is attempted and the task only clears the
            // connecting flag.
            if (!manager.isBle) {
                connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if connect throws, so manager.connecting never stays set after the task
            // ends.
            manager.connecting = false;
        }
    }

    private void connect() {
        // Makes up to three attempts (i = 0, 1, 2). A 2000 ms sleep follows each failed attempt,
        // including the last one, before the final check.
        for (int i = 0; i <= 2; i++) {
            DCCharUtils.showLogD("BlueManager", "尝试连接" + this.address + "test" + i);
            manager.blueCom.connect(this.address, manager.context, this.timeout);
            if (manager.blueCom.isConnected()) break;
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (manager.blueCom.isConnected()) {
            DCCharUtils.showLogD("BlueManager", "连接" + this.address + "成功");
            manager.connected = true;
            manager.connectedDevice = manager.blueCom.getDevice();
            manager.listener.onConnectStateChanged(1, manager.connectedDevice);
        } else {
            manager.connected = false;
            DCCharUtils.showLogD("BlueManager", "连接" + this.address + "失败");
            // On failure it reports state 0 with whatever connectedDevice held before the attempt,
            // which may be null.
            manager.listener.onConnectStateChanged(0, manager.connectedDevice);
        }
    }
}
