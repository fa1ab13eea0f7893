/*
 * Repeatedly asks PosPay to connect to the Bluetooth device saved in preferences while the service
 * is bound. onBind starts a worker thread that waits three seconds, reads the saved address and
 * name from SharePreferenceSdk, wraps them in a DeviceInfo for PosPay.connect, then reports the
 * name to the listener. onUnbind interrupts that thread. The context, listener and PosPay are set
 * once by the constructor and then read from the worker thread.
 */
package com.tallaro.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.itron.android.bluetooth.DeviceInfo;
import com.tallaro.device.interfaces.PosPay;
import com.tallaro.listener.IScanConnectBLEListener;
import com.tallaro.tools.SharePreferenceSdk;

import java.util.Map;

public class ScanConnectBLEService extends Service {
    private Context mContext;
    private IScanConnectBLEListener mListener;
    private PosPay mPosPay;
    private MyThread mThread;

    /**
     * The listener and PosPay may be null, because the worker checks each one before using it.
     */
    public ScanConnectBLEService(Context context, IScanConnectBLEListener ilistener, PosPay posPay) {
        mContext = context;
        mListener = ilistener;
        mPosPay = posPay;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // One polling thread runs while the service is bound; onUnbind stops it.
        if (mThread == null) {
            mThread = new MyThread();
            mThread.start();
        }
        // Returns no binder, so clients get no interface; binding only controls how long the
        // thread lives.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Interrupting wakes the thread from sleep or stops it at its next loop check. Clearing
        // the field lets a later onBind start a new thread.
        mThread.interrupt();
        mThread = null;
        return super.onUnbind(intent);
    }

    private class MyThread extends Thread {
        @Override
        public void run() {
            super.run();

            while (!isInterrupted()) {
                try {
                    // The wait comes before the first attempt, so nothing happens for the first
                    // 3000 ms after binding.
                    Thread.sleep(3000);
                    Map<String, String> btList = SharePreferenceSdk.getBlueToothInfoCfg(mContext);
                    // This is null if the key is absent, and it is passed on unchanged as the
                    // device identifier.
                    String currentMacAddress = btList.get("bluetooth_address");
                    if (mPosPay != null){
                        DeviceInfo device = new DeviceInfo();
                        device.identifier = currentMacAddress;
                        device.name = btList.get("bluetooth_name");
                        // Called on every cycle, whether or not an earlier call succeeded, because
                        // this class keeps no connection state.
                        mPosPay.connect(device);
                    }
                    // The listener gets the saved name after each attempt, whatever connect did.
                    if (mListener != null)
                       mListener.connectedBLE(btList.get("bluetooth_name"));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Returning is what ends the thread: catching the exception clears the
                    // interrupt flag, so the loop check would not see it.
                    return;
                }
            }


        }
    }
}
