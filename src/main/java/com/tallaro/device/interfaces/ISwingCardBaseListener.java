package com.tallaro.device.interfaces;

import com.tallaro.device.model.CardInfoModel;

/**
 * 刷卡的基本动作和操作，包括:连接设备,检测到刷卡事件,读卡等待动画显示、隐藏,检测到卡片,解码开始,刷卡完成回调,刷卡错误回调，软件取消操作，操作超时，操作取消
 */
public interface ISwingCardBaseListener {

	/**
	 * 连接设备成功
	 */
	void connectSuccess();

	/**
	 * 检测到卡片
	 */
	void onDetectedCard();

	/**
	 * 读卡等待动画显示
	 */
	void onWaitingForCardSwipe();

	/**
	 * 读卡等待动画动画隐藏
	 */
	void onDecodingStart();

	/**
	 * 刷卡完成回调
	 * 
	 * @param cardInfo
	 */
	void onSuccessForCardSwipe(CardInfoModel cardInfo);

	/**
	 * 刷卡超时回调
	 */
	void onTimeoutForCardSwipe();

	/**
	 * 重试
	 */
	void onRetry();

	/**
	 * 软件取消操作
	 */
	void onCancelled();

	/**
	 * 错误回调
	 */
	void onError(String posCode, String posName, Throwable throwable);

	/**
	 * 降级交易
	 */
	void onDemotionTrading();
}
