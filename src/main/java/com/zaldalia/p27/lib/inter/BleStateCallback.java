/*
 * Callback pair through which scan and connection changes are reported as integer states.
 */
package com.zaldalia.p27.lib.inter;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;

public interface BleStateCallback {

    void onScanStateChanged(int state, DcBleDevice device);

    void onConnectStateChanged(int state, DcBleDevice device);

}
