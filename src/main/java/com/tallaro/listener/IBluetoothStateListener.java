/*
 * Callbacks fired when Bluetooth is switched on or off.
 */
package com.tallaro.listener;

public interface IBluetoothStateListener {
    void bluetoothOpen();

    void bluetoothClose();
}
