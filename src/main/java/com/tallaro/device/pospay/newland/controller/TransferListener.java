/*
 * Adds card-reader callbacks on top of the EMV controller listener: a cancelled reader prompt, a
 * magnetic swipe result, and a finished QPBOC read, which may throw.
 */
package com.tallaro.device.pospay.newland.controller;

import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.swiper.SwipResult;

public interface TransferListener extends EmvControllerListener {
	/**
	 * 用户取消刷卡框
	 */
	void onOpenCardreaderCanceled();

	/**
	 * 磁条卡刷卡结果
	 *
	 * @param result
	 */
	void onSwipMagneticCard(SwipResult result);

	/**
	 * QPBOC刷卡结果
	 *
	 * @param info
	 */
	void onQpbocFinished(EmvTransInfo info) throws Exception;
}
