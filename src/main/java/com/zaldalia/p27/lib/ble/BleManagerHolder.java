/*
 * Keeps a BlueManager reference under the empty BleListener marker interface, adding no behaviour.
 */
package com.zaldalia.p27.lib.ble;

import com.zaldalia.p27.lib.bluetooth4.BleListener;

class BleManagerHolder implements BleListener {
    final BlueManager manager;

    BleManagerHolder(BlueManager manager) {
        this.manager = manager;
    }
}
