package com.tallaro.device.interfaces;

import com.tallaro.bean.PosDevice;
import com.tallaro.device.model.CardInfoModel;

import java.util.HashMap;

/**
 * 刷卡设备的统一操作
 */
public interface IPosAction {

    /** 搜索设备 */
    void searchDevices();

    /** 重置蓝牙 */
    void resetBluetooth();

    /** 连接设备，timeout 毫秒 */
    void connect(PosDevice device, int timeout);

    /** 开始刷卡，map 为交易参数（金额等） */
    void start(HashMap<String, String> map);

    /** 断开设备 */
    void stop();

    /** 设备序列号 */
    String getSN();

    /** 输入密码 */
    void doPinInput(CardInfoModel cardInfoModel);
}
