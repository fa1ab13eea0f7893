/*
 * Screen-side callbacks for each swipe stage, from the Bluetooth search through decoding, retry,
 * cancel and detach. onVerifyBank takes the same arguments as IPosListener's, so its
 * BankVerifyListener can be passed straight through.
 */
package com.tallaro.device.interfaces;

import com.tallaro.device.model.CardInfoModel;
import com.tallaro.listener.BankVerifyListener;

/**
 * 刷卡在界面上显示的页面
 * 如:刷卡时正在搜索蓝牙
 * 正在刷卡等状态
 */
public interface ResponseCardInfo {

	void onSearching();

	void onSearchSuccess();

	void onSearchFailed();

	void onWaitingForCardSwipe();

	void onDecodingStart();

	void onSuccessForCardSwipe(CardInfoModel cardInfo);

	void onDecodeError();

	void onFailedForCardSwipe();

	void onTimeoutForCardSwipe();

	void onRetry();

	void onDemotionTrading();

	void onVerifyBank(CardInfoModel cardInfoModel, String pan, BankVerifyListener iBankVerifyListener);

	void onCancle();

	void onDetachDevice();

}
