/*
 * Adapts a CSwiper card reader to the PosPay interface. start() resets the reader and starts one
 * read under a 30-second limit, and the reader answers through the CSwiperStateChangedListener
 * callbacks this class implements. Most callbacks only forward to the PosPayListener set through
 * setPosPayListener, and do nothing until one is set. onDecodeCompleted instead stops the reader,
 * packs the decoded fields into one hex string, and hands a CardInfoModel to the ResponseCardInfo
 * given at construction. That ResponseCardInfo is also the lock shared by start() and getPsam().
 */
package com.tallaro.device.pospay;

import android.content.Context;

import com.itron.android.bluetooth.DeviceInfo;
import com.itron.android.ftf.Util;
import com.itron.cswiper4.CSwiper;
import com.itron.cswiper4.CSwiperStateChangedListener;
import com.itron.cswiper4.DecodeResult;
import com.tallaro.device.interfaces.PosPay;
import com.tallaro.device.interfaces.PosPayListener;
import com.tallaro.device.interfaces.ResponseCardInfo;
import com.tallaro.device.model.CardInfoModel;
import com.tallaro.tools.SDKLog;

import java.util.HashMap;

public class Itron4kPosPay implements CSwiperStateChangedListener, PosPay {

	/**
	 * Receives each decoded card and is the monitor for start() and getPsam(), so it must be
	 * non-null for either of those to run.
	 */
	private ResponseCardInfo mResp;
	private PosPayListener mPosPayListener = null;

	private CSwiper csManager;

	public Itron4kPosPay(ResponseCardInfo rs, Context context) {
		mResp = rs;
		// Passes this object as the state listener, so the reader's events arrive at the callbacks
		// below.
		csManager = CSwiper.GetInstance(context, this);
	}

	@Override
	public String strategyGoto() {
		return null;
	}

	@Override
	public void connect(DeviceInfo deviceInfo) {
		// The DeviceInfo argument is not used; the reader is just opened.
		csManager.open();
	}

	@Override
	public void start(HashMap<String, String> params) {

		// With null params no read is started and nothing is reported.
		if (params != null) {

			String amt = params.get("amt");
			String transLogNo = params.get("transLogNo");
			String orderID = params.get("orderID");

			if (amt == null || "".equals(amt)) {
				SDKLog.log("金钱不能为空");
			}
			// A missing order ID falls back to sixteen zeros and a missing log number to six
			// zeros, so the read still starts.
			if (orderID == null || "".equals(orderID)) {
				orderID = "0000000000000000";
				SDKLog.log("订单号不能为空");
			}
			if (transLogNo == null || "".equals(transLogNo)) {
				SDKLog.log("流水号不能为空");
				transLogNo = "000000";
			}

			// The log number goes in as three BCD bytes, which hold six digits, and the order ID
			// as its raw string bytes.
			byte[] transAmt = Util.StringToBcd(transLogNo, 3);
			byte[] transOrderNo = orderID.getBytes();
			for (int i = 0; i < transOrderNo.length; i++) {
				byte tto = transOrderNo[i];
				transOrderNo[i] = tto;
			}

			// Runs under the same lock as getPsam(), so a KSN query cannot interleave with the
			// reset and start of a read.
			synchronized (mResp) {
				csManager.resetCSwiper();
				csManager
						.startCSwiper(3, transAmt, transOrderNo, 30 * 1000);
				SDKLog.log("刷卡启动");
			}
		}

	}

	@Override
	public boolean isDevicePresent() {
		return csManager.isDevicePresent();
	}

	@Override
	public void stop() {

		// The pending command is cancelled before the reader is stopped.
		csManager.Cancellastcmd();
		csManager.stopCSwiper();

	}

	@Override
	public void close() {
		csManager.deleteCSwiper();
	}

	@Override
	public String getPsam() {

		synchronized (mResp) {

			// Keeps only the last 16 characters, so a 20-character KSN loses its first 4; any
			// non-empty KSN must be at least 16 long.
			String kSn = csManager.getKSN();

			if (kSn != null && kSn.length() > 0) {
				kSn = kSn.substring(kSn.length() - 16);
			}
			return kSn;
		}

	}

	@Override
	public int getDeviceType() {
		return csManager.getTerminalType().deviceType;
	}

	@Override
	public void searchDevices() {
	}

	@Override
	public void resetBluetooth() {
	}

	@Override
	public void EmvOperationWaitiing() {
		if (mPosPayListener != null) {
			mPosPayListener.EmvOperationWaitiing();
		}
	}

	@Override
	public void onCardSwipeDetected() {
		if (mPosPayListener != null) {
			mPosPayListener.onCardSwipeDetected();
		}
	}

	@Override
	public void onDecodeCompleted(String t, String kSn, String track,
			int trackLength1, int trackLength2, int trackLength3,
			String pinNumber, String name, String accountNo, String expiryDate,
			String cardHolderName, String mac, int trackMask, byte[] cardSeriNo,
			byte[] ic55Data) {

		SDKLog.log("进入 4k onDecodeCompleted ...");

		// The reader is stopped first, then the callback thread blocks for a second; an interrupt
		// is only printed and does not abort the result.
		stop();

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		 CardInfoModel mCardInfo = null;
		 String strCardInfo = null;
		
		    // pinNumber and kSn are hex strings, so halving gives byte counts: a 20-character KSN
		    // counts as 10 bytes. pinNumber, kSn, name and expiryDate must all be non-null here.
		    String che_len = Util.toHexString(trackLength1);
		    String ztbia_len = Util.toHexString(trackLength2);
		    String ztbib_len = Util.toHexString(trackLength3);
		    String random_len = Util.toHexString(pinNumber.length()/2);
		    String ksn_len = Util.toHexString(kSn.length()/2);
		    
		    int accountLen = name.length();
		    // An odd-length card number gets a leading 0 so it fills whole bytes: 19 digits become
		    // 20.
		    if(accountLen % 2 == 1){
		    	name = "0" + name;
		    }
		    
		    String month_len = Util.BcdToString(expiryDate.getBytes());
		    String yue_len = Util.BinToHex(name.getBytes(), 0,             
		    		name.length());
		    // Half the length of the card number's hex form, giving its byte count.
		    String other = Util.toHexString(yue_len.length()/2);
		    
		    SDKLog.p("track1Len = " + che_len);
		    SDKLog.p("track2Len = " + ztbia_len);
		    SDKLog.p("track3Len = " + ztbib_len);
		    SDKLog.p("randomLen = " + random_len);
		    SDKLog.p("ksnLen = " + ksn_len);
		    
		    SDKLog.p("cardNoLen = " + other);
		    

		    
		    // Six length fields, then the track, PIN data, KSN, card number, expiry and MAC, in
		    // that order.
		    String regix = che_len + ztbia_len + ztbib_len + random_len
		            + ksn_len + other + track + pinNumber + kSn
		            + yue_len + month_len + mac;
		    
		    String lenInfo = Util.toHexString(regix.length()/2);
		    String cardInfo = "FF00";
		    
		    // left-pad the length to four hex digits
		    for (int i = 4; i > lenInfo.length();) {
		      lenInfo = "0" + lenInfo;
		    }
		    
		    // The frame is FF00, then a four-digit length, then the body; a 300-character body
		    // counts as 150 bytes, hex 96, written as 0096.
		    strCardInfo = (cardInfo + lenInfo + regix);

		mCardInfo = new CardInfoModel();
		mCardInfo.setCardInfo(strCardInfo);
		mCardInfo.setTrack(track);

		// The KSN serves as device number and the track mask is kept as card type text.
		mCardInfo.setDeviceNo(kSn);
		mCardInfo.setTrack1Lenght(trackLength1);
		mCardInfo.setTrack2Lenght(trackLength2);
		mCardInfo.setTrack3Lenght(trackLength3);
		mCardInfo.setCardType(trackMask + "");
		mCardInfo.setExpiryData(month_len);
		mCardInfo.setMac(mac);

		 // The serial number and field 55 stay empty strings when the reader supplies none.
		 String seriNo = "";
	     String strData55 = "";
	     if (cardSeriNo != null)
	     {
	       seriNo = Util.BinToHex(cardSeriNo, 0, cardSeriNo.length);
	     }
	     if (ic55Data != null)
	     {
	       strData55 = Util.BinToHex(ic55Data, 0, ic55Data.length);
	     }
	     
	     mCardInfo.setSequensNo(seriNo);
	     mCardInfo.setData55(strData55);
	     
		// The card goes only to mResp, not to the PosPayListener; with a null mResp the result is
		// dropped.
		if (mResp != null) {
			if (mResp instanceof ResponseCardInfo) {
				mResp.onSuccessForCardSwipe(mCardInfo);
			}

		}
		SDKLog.log("离开 4k onDecodeCompleted ...");

	}

	@Override
	public void onDecodeError(DecodeResult arg0) {
		// As in the other callbacks, nothing is forwarded or logged until a PosPayListener is set.
		if (mPosPayListener != null) {
			SDKLog.log(" onDecodeError 离开 4k onDecodeCompleted ..." + arg0);
			mPosPayListener.onDecodeError(arg0);
		}
	}

	@Override
	public void onDecodingStart() {
		if (mPosPayListener != null) {
			mPosPayListener.onDecodingStart();
		}
	}

	@Override
	public void onDevicePlugged() {
		if (mPosPayListener != null) {
			mPosPayListener.OnDevicePlug();
		}
	}

	@Override
	public void onDeviceUnplugged() {
		if (mPosPayListener != null) {
			mPosPayListener.onDeviceUnplugged();
		}
	}

	@Override
	public void onError(int arg0, String arg1) {
		if (mPosPayListener != null) {
			SDKLog.log(" onError 离开 4k onDecodeCompleted ...arg0" + arg0 + "---arg1"
					+ arg1);
			mPosPayListener.onError(arg0, arg1);
		}
	}

	@Override
	public void onICResponse(int arg0, byte[] arg1, byte[] arg2) {
		if (mPosPayListener != null) {
			mPosPayListener.onICResponse(arg0, arg1, arg2);
		}
	}

	@Override
	public void onInterrupted() {
		if (mPosPayListener != null) {
			mPosPayListener.onInterrupted();
		}
	}

	@Override
	public void onNoDeviceDetected() {
		if (mPosPayListener != null) {
			mPosPayListener.onNoDeviceDetected();
		}
	}

	@Override
	public void onTimeout() {
		if (mPosPayListener != null) {
			SDKLog.log(" onTimeout 离开 4k onDecodeCompleted ...arg0");
			mPosPayListener.onTimeout();
		}
	}

	@Override
	public void onWaitingForCardSwipe() {
		if (mPosPayListener != null) {
			mPosPayListener.onWaitingForCardSwipe();
		}
	}

	@Override
	public void onWaitingForDevice() {
		if (mPosPayListener != null) {
			mPosPayListener.onWaitingForDevice();
		}
	}

	@Override
	public void setPosPayListener(PosPayListener listener) {
		mPosPayListener = listener;
	}

	@Override
	public void register() {
		if (csManager != null) {
			csManager.registerServiceReceiver();
		}
	}

	@Override
	public void unregister() {
		csManager.unregisterServiceReceiver();
	}
}
