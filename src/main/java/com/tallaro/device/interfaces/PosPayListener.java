/*
 * Callback interface that a PosPay implementation reports to once it is registered through
 * setPosPayListener. It covers Bluetooth discovery and connection, device plug and presence
 * changes, each stage of a swipe from waiting to decoding, errors, IC and EMV steps, PIN waiting
 * and printing. An implementer must provide every method, including both decode-error overloads
 * and both decode-completed overloads. The callbacks carry raw values such as the KSN, encrypted
 * tracks, track lengths and masked PAN, not a CardInfoModel. Mapping those values into
 * CardInfoModel for ISwingCardBaseListener is left to the caller.
 */
package com.tallaro.device.interfaces;

import com.itron.android.bluetooth.DeviceInfo;
import com.itron.cswiper4.DecodeResult;

public interface PosPayListener {

	public abstract void discoverComplete();

	public abstract void discoverOneDevice(DeviceInfo deviceInfo);

	public abstract void onDevicePlugged();

	public abstract void onDeviceUnplugged();

	public abstract void onWaitingForCardSwipe();

	public abstract void onCardSwipeDetected();

	public abstract void onDecodingStart();

	public abstract void onNoDeviceDetected();

	public abstract void onWaitingForDevice();

	public abstract void onInterrupted();

	public abstract void onShowMessage(String message);

	public abstract void onTimeout();

	public abstract void onDecodeError();

	public abstract void onDecodeError(DecodeResult decodeResult);

	/**
	 * This overload reports the IC case as an int flag, with the IC data and extra data as raw
	 * byte arrays.
	 */
	public abstract void onDecodeCompleted(String formatId, String ksn, String encTracks,
			int track1Length, int track2Length, int track3Length, String randomNumber, String maskedPan,
			String expiryDate, String cardHolderName, String mac, String cardType, int icFlag,
			byte[] icData, byte[] extraData);

	/**
	 * This overload carries the extra data as one String and reports the IC case as a boolean.
	 */
	public abstract void onDecodeCompleted(String formatId, String ksn, String encTracks,
			int track1Length, int track2Length, int track3Length, String randomNumber, String maskedPan,
			String expiryDate, String cardHolderName, String mac, String cardType, String extraInfo,
			boolean isIcCard);

	public abstract void onError(int errorCode, String message);

	public abstract void onDetectIcc();

	public abstract void onWaitingOper();

	public abstract void onGetKsn(String ksn);

	public abstract void onGetCardNo(String cardNo);

	public abstract void onEmvFinish(boolean success);

	public abstract void EmvOperationWaitiing();

	public abstract void OnPrinting();

	public abstract void OnDeviceUnPresent();

	/**
	 * 蓝牙已连接
	 */
	public abstract void distBTSuccess();

	/**
	 * 蓝牙连接失败
	 */
	public abstract void distBTFailed();

	public abstract void OnDevicePresent();

	public abstract void OnConnectErr();

	/**
	 * Java treats OnTimeout and onTimeout as two separate methods, and the same holds for the
	 * other names here that differ only in case.
	 */
	public abstract void OnTimeout();

	public abstract void OnWaitingPin();

	public abstract void OnNoAck();

	public abstract void OnKeyError();

	public abstract void OnCheckCRCErr();

	public abstract void OnWaitingOper();

	public abstract void OnWaitingcard();

	/**
	 * The result code comes with two byte arrays, one for result data and one for response data.
	 */
	public abstract void onICResponse(int result, byte[] resultData, byte[] responseData);

	public abstract void onICWaitingOper();

	public abstract void onWaitingPin();

	public abstract void onWaitingcard();

	public abstract void OnDevicePlug();

	public abstract void OnDeviceUnPlug();
}
