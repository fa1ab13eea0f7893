/*
 * Filters Bluetooth discovery broadcasts down to readers of one device kind. A found device is
 * kept only if its address is new in the current scan and its name contains the kind's name
 * fragment. Kept devices are added to a list and passed to the listener one at a time. When
 * discovery finishes, the list is cleared and the listener is told, so the next scan can report
 * the same devices again.
 */
package com.tallaro.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.itron.android.bluetooth.DeviceInfo;
import com.tallaro.bean.BleOEMFlag;
import com.tallaro.listener.DeviceCoverListener;
import com.tallaro.tools.SDKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索蓝牙设备广播处理
 */
public class SearchBlueDeviceBroadcastReceiver extends BroadcastReceiver {

    private DeviceCoverListener mDeviceCoverListener;
    private BleOEMFlag mBleOEMFlag;
    /**
     * Devices reported during the current scan, used only to drop repeat broadcasts for the same
     * address.
     */
    private List<DeviceInfo> discoveredDevices = new ArrayList<DeviceInfo>();

    public SearchBlueDeviceBroadcastReceiver(DeviceCoverListener listener, BleOEMFlag flag) {
        mDeviceCoverListener = listener;
        mBleOEMFlag = flag;
        discoveredDevices.clear();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        switch (action) {
            case BluetoothDevice.ACTION_FOUND:
                // 获取到搜索到的BluetoothDevice对象
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                String blueAddr = device.getAddress();
                String devName = device.getName();
                SDKLog.i("搜索到蓝牙 " + devName + "---->>> blue mac " + blueAddr);

                if (!ifAddressExist(blueAddr)) {
                    // Unnamed devices return before being stored, so a device first seen without a
                    // name can still be reported when a later broadcast carries its name.
                    if (TextUtils.isEmpty(devName)) return;

                    // Matching uses contains: with ME30 selected, a device named "ME30-1234" is
                    // kept.
                    if (devName.contains(mBleOEMFlag.bluetoothNamePrefix)) {
                        DeviceInfo btContext = new DeviceInfo(); //声明对象并赋值
                        btContext.identifier = device.getAddress();
                        btContext.name = (device.getName() == null) ? blueAddr : devName;
                        //找到相应的设备后存入集合
                        discoveredDevices.add(btContext);
                        //通知监听器
                        mDeviceCoverListener.discoverOneDevice(btContext);
                    }
                }
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                //蓝牙设备搜索完毕
                discoveredDevices.clear();
                mDeviceCoverListener.discoverOver();
                break;
        }
    }


    /**
     * Linear search over the addresses kept in this scan; stops and returns true at the first
     * match.
     */
    private boolean ifAddressExist(String address) {
        boolean flag = false;
        for (DeviceInfo d : discoveredDevices) {
            if (address.equals(d.identifier)) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
