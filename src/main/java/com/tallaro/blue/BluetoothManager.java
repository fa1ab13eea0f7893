/*
 * Process-wide Bluetooth discovery helper built as a lazily created singleton. The adapter is
 * fetched once, while the context, listener, device kind and discovery receiver are static and
 * replaced on each getInstance call. Callers must go through getInstance before startDiscovery or
 * cancelDiscovery, because the support check reports to the listener that getInstance stores.
 * Found devices and the end of a scan reach the caller through the registered receiver, filtered
 * by the chosen device kind.
 */
package com.tallaro.blue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

import com.tallaro.bean.BleOEMFlag;
import com.tallaro.broadcast.SearchBlueDeviceBroadcastReceiver;
import com.tallaro.listener.DeviceCoverListener;
import com.tallaro.tools.SDKLog;

/**
 * 蓝牙管理类
 */
public class BluetoothManager implements IBluetoothAction {

    private BluetoothAdapter mBluetoothAdapter;
    private static Context mContext;
    /**
     * Only the latest receiver is kept here, so only that one can be unregistered on the next
     * getInstance call.
     */
    private static SearchBlueDeviceBroadcastReceiver discoveryReciever;
    private static DeviceCoverListener mDeviceCoverListener;
    private static BleOEMFlag mBleOEMFlag;

    private  BluetoothManager() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Each call registers a new receiver on the given context and keeps only the latest one in
     * discoveryReciever; the previous one is unregistered first.
     */
    public static BluetoothManager getInstance(Context context, DeviceCoverListener deviceCoverListener, BleOEMFlag flag) {
        if (discoveryReciever != null && mContext != null) {
            try {
                mContext.unregisterReceiver(discoveryReciever);
            } catch (IllegalArgumentException ignored) {
                // already removed together with its context
            }
        }
        mContext = context;
        mDeviceCoverListener = deviceCoverListener;
        mBleOEMFlag = flag;
        registerBluetoothBroadcast(flag);
        return InstanceHolder.INSTANCE;
    }

    private static void registerBluetoothBroadcast(BleOEMFlag flag) {
        discoveryReciever = new SearchBlueDeviceBroadcastReceiver(mDeviceCoverListener, flag);

        //注册Receiver来获取蓝牙设备相关的结果,并做过滤
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_FOUND);  //用BroadcastReceiver来取得搜索结果
        // Listening for the finish action lets the receiver reset its seen list and tell the
        // listener that the scan ended.
        intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mContext.registerReceiver(discoveryReciever, intent);
    }

    @Override
    public void startDiscovery() {
        if (isSuppoutBluetooth()) {
            mBluetoothAdapter.startDiscovery();  //开始搜索蓝牙
        }
    }

    @Override
    public void cancelDiscovery() {
        if (isSuppoutBluetooth()) {
            mBluetoothAdapter.cancelDiscovery(); //取消搜索蓝牙
        }
    }

    /**
     * 判断是否支持蓝牙功能
     */
    private boolean isSuppoutBluetooth() {
        // Reports the result to the listener on every call, so starting and cancelling both
        // trigger an isSupportBluetooth callback.
        boolean flag = false;
        if (mBluetoothAdapter == null) {
            SDKLog.i("该设备不支持蓝牙功能");
            flag = false;
            mDeviceCoverListener.isSupportBluetooth(flag);
        } else {
            SDKLog.d(": 该设备支持蓝牙功能");
            flag = true;
            mDeviceCoverListener.isSupportBluetooth(flag);
        }
        return flag;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first used, and class initialization runs
     * it once even across threads.
     */
    private static class InstanceHolder {
        private static final BluetoothManager INSTANCE = new BluetoothManager();
    }
}
