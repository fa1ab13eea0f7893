/*
 * Interface for driving a card device: connect with a PosDevice and type, start with an order map,
 * stop, run PIN input for a read card, and read the SN.
 */
package com.tallaro.device.interfaces.pospay;

import com.tallaro.bean.PosDevice;
import com.tallaro.device.model.CardInfoModel;

import java.util.HashMap;

/**
 * 刷卡设备动作:连接设备,刷卡开始,刷卡停止,输入密码,获取设备SN
 */
public interface IBasePosPayAction {

    /**
     * These are the keys for the orderInfo map passed to start, and their strings match those in
     * PosPay.
     */
    String ORDER_ORDERID = "orderID";
    String ORDER_TRANSLOGNO = "transLogNo";
    String ORDER_AMT = "amt";
    /**
     * 连接刷卡设备
     *
     * @param posDevice
     * @param deviceType
     */
    void connect(PosDevice posDevice, int deviceType);

    /**
     * 开始刷卡
     *
     * @param orderInfo
     */
    void start(HashMap<String, String> orderInfo);

    /**
     * 停止刷卡
     */
    void stop();

    /**
     * 输入密码
     *
     */
    void doPinInput(CardInfoModel cardInfoModel);

    String getSN();
}
