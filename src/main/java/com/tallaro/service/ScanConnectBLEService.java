package com.tallaro.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tallaro.device.interfaces.PosPay;
import com.tallaro.listener.IScanConnectBLEListener;
import com.tallaro.tools.SharePreferenceSdk;

import java.util.Map;

/**
 * Polls every 3 seconds to reconnect the POS device and report the saved Bluetooth name to the
 * listener.
 */
public class ScanConnectBLEService extends Service {
    private Context mContext;
    private IScanConnectBLEListener mListener;
    private PosPay mPosPay;

    public ScanConnectBLEService(Context context, IScanConnectBLEListener ilistener, PosPay posPay) {
        mContext = context;
        mListener = ilistener;
        mPosPay = posPay;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new polling thread starts on each bind, and the loop never exits, so every bind adds
        // one more thread.
        new MyThread().start();
        return null;
    }

    private class MyThread extends Thread {
        @Override
        public void run() {
            super.run();

            while (true) {
                try {
                    Thread.sleep(3000);
                    Map<String, String> btList = SharePreferenceSdk.getBlueToothInfoCfg(mContext);
                    String currentMacAddress = btList.get("bluetooth_address");
                    if (mPosPay != null){
                        // Called with null on each pass; the saved address read above is not
                        // passed in.
                        mPosPay.connect(null);
                    }
                    if (mListener != null)
                       mListener.connectedBLE(btList.get("bluetooth_name"));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }


        }
    }
}
