/*
 * Receives system Bluetooth broadcasts and turns them into BlueManager state and callbacks. A
 * found device is skipped if its address is already known. Otherwise it is filtered by service
 * UUID against manager.deviceNameList and then by matchesNameFilter, and a device that passes both
 * is appended to manager.devices and reported through onScanStateChanged(1, …). ACL disconnects of
 * certain addresses clear the connection, pairing requests are confirmed, and the other handled
 * actions are only logged.
 */
package com.zaldalia.p27.lib.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;
import com.zaldalia.lib.util.DCCharUtils;

class BlueReceiver extends BroadcastReceiver {
    /**
     * Overwritten by each found or disconnect broadcast and never reset, so it holds only the most
     * recent device.
     */
    private BluetoothDevice device;
    final BlueManager manager;

    BlueReceiver(BlueManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DCCharUtils.showLogE("jdoe", action);
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            this.device = ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            // Exits early for addresses already in the manager, so a device announced several
            // times during one scan is reported only once.
            if (manager.hasDeviceAddress(this.device.getAddress())) {
                return;
            }
            DCCharUtils.showLogD("BlueManager", "搜寻到>>>Name::" + this.device.getName() + ">>>Address::getAddress::" + this.device.getAddress());
            boolean fFilterMatch = false;
            // Despite its name, deviceNameList is compared case-insensitively with the device's
            // cached service UUID strings. A null list accepts every device, while a non-null list
            // rejects any device whose getUuids() returns null.
            if (manager.deviceNameList != null) {
                ParcelUuid[] aDevUUIDs = this.device.getUuids();
                if (aDevUUIDs == null) {
                    return;
                }
                for (int i = 0; i < aDevUUIDs.length; i++) {
                    DCCharUtils.showLogD("BlueManager", "i::" + i + ">>>Uuid::" + aDevUUIDs[i]);
                }
                // Both loops stop at the first UUID that equals any filter entry.
                for (int j = 0; j < aDevUUIDs.length; j++) {
                    String szDevUUID = aDevUUIDs[j].toString();
                    for (String szFilterUUID : manager.deviceNameList) {
                        if (szDevUUID.equalsIgnoreCase(szFilterUUID)) {
                            fFilterMatch = true;
                            break;
                        }
                    }
                    if (fFilterMatch) {
                        break;
                    }
                }
            } else {
                fFilterMatch = true;
            }
            DCCharUtils.showLogD("BlueManager", "fFilterMatch::" + fFilterMatch);
            if ((fFilterMatch) && (!manager.hasDeviceAddress(this.device.getAddress()))) {
                DCCharUtils.showLogD("BlueManager", "onDeviceDiscovered...");
                String DeviceName = this.device.getName();
                // A device with no name is named by its address with the colons removed, e.g.
                // 00:11:22:33:44:55 becomes 001122334455, so the name filter below still has a
                // string to test.
                if (DeviceName == null) {
                    DCCharUtils.showLogE("BlueManager", "设备名称为空...地址::" + this.device.getAddress());
                    DeviceName = this.device.getAddress().replace(":", "");
                    DCCharUtils.showLogD("BlueManager", "获得设备名称::" + DeviceName);
                }
                DcBleDevice device = new DcBleDevice(DeviceName, this.device.getAddress(), "");
                // A second filter, applied to the name; only devices that pass both filters are
                // stored and announced with scan state 1.
                if (manager.matchesNameFilter(device.getDeviceName())) {
                    manager.devices.add(device);
                    manager.listener.onScanStateChanged(1, device);
                }
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            this.device = ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            String szAddress = this.device.getAddress().substring(0, 2);
            DCCharUtils.showLogD("BlueManager", "蓝牙连接断开:" + szAddress + manager.connected);
            // A disconnect is reported only when a device is connected and the address starts with
            // "27" or "84". The listener receives state 2 with the old device before
            // connectedDevice is set to null.
            if ((manager.connectedDevice != null) && (("27".equals(szAddress)) || ("84".equals(szAddress)))) {
                manager.connected = false;
                manager.listener.onConnectStateChanged(2, manager.connectedDevice);
                manager.connectedDevice = null;
            }
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            DCCharUtils.showLogD("BlueManager", "ACTION_BOND_STATE_CHANGED。。。");
        } else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
            DCCharUtils.showLogD("BlueManager", "ACTION_SCAN_MODE_CHANGED");
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            int mState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            DCCharUtils.showLogD("BlueManager", "ACTION_STATE_CHANGED>>>bleState::" + mState);
        } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
            DCCharUtils.showLogD("BlueManager", "PAIRING_REQUEST...");
            // Confirms every pairing request without asking; any exception thrown while doing so
            // is printed and swallowed.
            try {
                ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).setPairingConfirmation(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
