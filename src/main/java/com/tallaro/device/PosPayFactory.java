/*
 * Maps a PosDevice's PosType to the IPosAction that drives that reader, giving every
 * implementation the same context and listener. The caller gets null whenever no implementation
 * applies and must check for it before calling IPosAction methods.
 */
package com.tallaro.device;

import android.content.Context;

import com.tallaro.bean.PosDevice;
import com.tallaro.device.interfaces.IPosAction;
import com.tallaro.device.interfaces.IPosListener;
import com.tallaro.device.pospay.ItronAudioVposPosPay;
import com.tallaro.device.pospay.ItronBTV21posPay;
import com.tallaro.device.pospay.jhl.m60a.M60APosPay;
import com.tallaro.device.pospay.newland.ME11PosPay;
import com.tallaro.device.pospay.newland.ME15PosPay;
import com.tallaro.device.pospay.newland.ME30PosPay;
import com.tallaro.device.pospay.newland.MP60PosPay;
import com.tallaro.device.pospay.zaldalia.P84PosPay;

/**
 * 按设备类型创建具体的刷卡设备实现
 */
public class PosPayFactory {

    public static IPosAction createPosPayAction(Context context, PosDevice device, IPosListener listener) {
        // Checked first because switching on a null enum throws NullPointerException.
        if (device == null || device.getPosType() == null) {
            return null;
        }
        switch (device.getPosType()) {
            case ITRON21:
                return new ItronBTV21posPay(context, listener);
            case ITRONANDIO:
                return new ItronAudioVposPosPay(context, listener);
            case ME30:
                return new ME30PosPay(context, listener);
            case ME15:
                return new ME15PosPay(context, listener);
            case MP60:
                return new MP60PosPay(context, listener);
            case P84:
                return new P84PosPay(context, listener);
            case M60A:
                return new M60APosPay(context, listener);
            // NEWLANDAUDIO is served by ME11PosPay, the audio-port subclass of ME15PosPay.
            case NEWLANDAUDIO:
                return new ME11PosPay(context, listener);
            // Any other PosType value yields null, the same as a missing type.
            default:
                return null;
        }
    }
}
