/*
 * Reuses ME15PosPay's transaction flow and message building but swaps in an audio-port connection
 * and a blocking magnetic-stripe read. The parent's start() calls this read on the caller's
 * thread, and any exception it throws becomes onRetry there.
 */
package com.tallaro.device.pospay.newland;

import android.content.Context;

import com.newland.mtype.module.external.me11.ME11SwipResult;
import com.newland.mtypex.audioport.AudioPortV100ConnParams;
import com.tallaro.bean.PosDevice;
import com.tallaro.device.interfaces.IPosListener;
import com.tallaro.device.pospay.newland.impl.NLDeviceType;
import com.tallaro.tools.SDKLog;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * 新大陆ME11音频刷卡器（新大陆音频刷卡器）：经耳机孔连接，用 DeviceController 的 _me11 方法取设备信息、读磁条卡；
 * 刷卡报文与ME15相同，设备没有键盘，密码由手机输入（isEnterPwd 为 true）
 */
public class ME11PosPay extends ME15PosPay {

    public ME11PosPay(Context context, IPosListener response) {
        super(context, response);
    }

    @Override
    public void connect(PosDevice device, int timeout) {
        controller.init(mContext, NLDeviceType.ME11, new AudioPortV100ConnParams(), closeListener);
        try {
            controller.connect();
            onConnected(controller.getDeviceInfo_me11());
        } catch (Exception e) {
            // A failed connect is only logged; no listener callback is made.
            SDKLog.d("ME11 连接失败: " + e.getMessage());
        }
    }

    /** ME11 只读磁条卡 */
    @Override
    void read(BigDecimal amt) {
        // Blocks the calling thread until swipME11 returns; a null result asks the user to retry
        // instead of building a message.
        ME11SwipResult result = controller.swipCard_me11(tranLogNo, 60, TimeUnit.SECONDS);
        if (result == null) {
            posListener.onRetry();
            return;
        }
        // cardMediumType stays magnetic from start(), so the card info is marked as a stripe card;
        // a result without an account throws, which start() turns into onRetry.
        onCardRead(result.getFirstTrackData(), result.getSecondTrackData(), result.getThirdTrackData(), result.getExtInfo(),
                result.getAccount().getAcctNo(), result.getValidDate());
    }
}
