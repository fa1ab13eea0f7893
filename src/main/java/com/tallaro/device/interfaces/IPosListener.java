/*
 * Extends the base swipe callbacks with a bank verification step that hands over the card, pan and
 * a BankVerifyListener.
 */
package com.tallaro.device.interfaces;

import com.tallaro.device.model.CardInfoModel;
import com.tallaro.listener.BankVerifyListener;

/**
 * 刷卡设备操作回调接口
 */
public interface IPosListener extends ISwingCardBaseListener {

	void onVerifyBank(CardInfoModel cardInfo, String pan, BankVerifyListener iBankVerifyListener);

}
