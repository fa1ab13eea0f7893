package com.tallaro.device;

import android.content.Context;

import com.tallaro.bean.PosDevice;
import com.tallaro.device.interfaces.IPosAction;
import com.tallaro.device.interfaces.IPosListener;

/**
 * 按设备类型创建具体的刷卡设备实现
 */
public class PosPayFactory {

    public static IPosAction createPosPayAction(Context context, PosDevice device, IPosListener listener) {
        if (device == null || device.getPosType() == null) {
            return null;
        }
        switch (device.getPosType()) {
            default:
                return null;
        }
    }
}
