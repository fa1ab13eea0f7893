/*
 * Callbacks for the consumption swipe screen, delivering the read card data and the entered PIN
 * once a swipe finishes.
 */
package com.tallaro.ui.fragment.swipe;

import com.tallaro.device.model.CardInfoModel;

/** 用于消费刷卡界面回调操作
 */
public interface OnSwingCardListener {

	public void onSwipeFinished(CardInfoModel cardInfo, String pin);
	
	/**
	 * 快捷消费专用，刷卡完成后仅有卡号信息 【如果开通快捷消费就调这个方法，其余调用onSwipeFinished()方法】
	 * @param cardInfo
	 * @param pin
	 */
	public void onShoppingSwipeFinished(CardInfoModel cardInfo, String pin);
	
	
}
