/*
 * Drives an audio card reader through a CommandController and exposes it both as a PosPay and as
 * an IPosAction. start() makes one blocking controller call with a 30-second limit and handles its
 * CommandReturn inline: on result 0 it frames the encrypted card number, track, PIN block, PSAM
 * number, terminal serial and MAC as FD00 plus a four-digit length, and passes a CardInfoModel to
 * the ResponseCardInfo and to the IPosListener, whichever are set; otherwise both get a failure.
 * Controller callbacks mostly forward to the PosPayListener, and timeout, waiting-for-card and
 * error also reach the IPosListener. PSAM reads back connect, getSN and getDeviceType.
 */
package com.tallaro.device.pospay;

import android.content.Context;
import android.util.Log;

import com.itron.android.bluetooth.DeviceInfo;
import com.itron.android.ftf.Util;
import com.itron.protol.android.CommandController;
import com.itron.protol.android.CommandReturn;
import com.itron.protol.android.CommandStateChangedListener;
import com.tallaro.bean.PosDevice;
import com.tallaro.device.interfaces.IPosAction;
import com.tallaro.device.interfaces.IPosListener;
import com.tallaro.device.interfaces.PosPay;
import com.tallaro.device.interfaces.PosPayListener;
import com.tallaro.device.interfaces.ResponseCardInfo;
import com.tallaro.device.model.CardInfoModel;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.SDKSharedPreference;

import java.util.HashMap;

public class ItronAudioVposPosPay implements CommandStateChangedListener,
		PosPay, IPosAction {

	/**
	 * Static, so each new instance replaces the controller every instance uses, and close() clears
	 * it for all; construct a new instance before using the reader again.
	 */
	private static CommandController mCtrl;
	private ResponseCardInfo mResp;
	private Context context;
	private PosPayListener mPosPayListener = null;
	/**
	 * Set only by the second constructor; callbacks and results skip it while null.
	 */
	private IPosListener mPosListener;

	public ItronAudioVposPosPay(ResponseCardInfo rs, Context context) {
		this.mResp = rs;
		this.context = context;
		mCtrl = new CommandController(context, this);
	}

	/**
	 * Builds the controller with no ResponseCardInfo, so results reach only the IPosListener.
	 */
	public ItronAudioVposPosPay(Context context, IPosListener listener) {
		this((ResponseCardInfo) null, context);
		mPosListener = listener;
	}

	/**
	 * Both arguments are ignored; a PSAM is read instead. A non-empty PSAM is saved and reported
	 * as connected, an empty one as an error, and with no IPosListener the PSAM is not saved
	 * either.
	 */
	@Override
	public void connect(PosDevice posDevice, int timeout) {
		// PSAM 号作为终端号保存，供服务器校验终端
		String psam = getPsam();
		if (psam.length() > 0 && mPosListener != null) {
			SDKSharedPreference.getInstance(context).savaNowPosPsam(psam);
			mPosListener.connectSuccess();
		} else if (mPosListener != null) {
			mPosListener.onError("", "未读取到 PSAM 号", null);
		}
	}

	@Override
	public String getSN() {
		// The serial number reported is the PSAM.
		return getPsam();
	}

	@Override
	public void doPinInput(CardInfoModel cardInfoModel) {
	}

	@Override
	public String strategyGoto() {
		return null;
	}

	/**
	 * Nothing to open here; the controller already exists from the constructor.
	 */
	@Override
	public void connect(DeviceInfo deviceInfo) {
	}

	@Override
	public void start(HashMap<String, String> params) {

		if (params != null) {

			SDKLog.log("进入 旧 vpos ...");

			// Unlike the other reader there are no defaults: orderID and transLogNo must be
			// non-null, as both are converted straight away.
			String amt = params.get("amt");
			String orderID = params.get("orderID");
			String transLogNo = params.get("transLogNo");

			byte[] transAmt = Util.StringToBcd(transLogNo, 3);
			byte[] transOrderNo = orderID.getBytes();
			for (int i = 0; i < transOrderNo.length; i++) {
				byte tto = transOrderNo[i];
				transOrderNo[i] = tto;
			}
			CommandReturn cr = new CommandReturn();

			// A null or empty amt sends no amount bytes.
			if (amt == null || amt.equals("")) {
				cr = mCtrl.Get_ExtCtrlConOperator((byte) 1, (byte) 1,
						(byte) 1, (byte) 1, (byte) 31, transAmt, null,
						transOrderNo, 30 * 1000);
			} else {
				// A non-empty amount is sent as the raw bytes of its string.
				cr = mCtrl.Get_ExtCtrlConOperator((byte) 1, (byte) 1,
						(byte) 1, (byte) 1, (byte) 31, transAmt, params
								.get("amt").getBytes(), transOrderNo,
						30 * 1000);
			}

			SDKLog.log("连接状态:" + cr.Return_Result);

			// Any nonzero Return_Result is logged in hex and reported through
			// onFailedForCardSwipe and onError.
			if (cr != null && cr.Return_Result == 0) {

				String strCardInfo = null;

				// Each field is a one-byte hex length from the array size followed by the array as
				// hex; the byte cast makes the length wrap, so 256 bytes would show as 00.
				String cardNoLen = Util.toHex((byte) cr.Return_ENCCardNo.length);
				String cardNo_Return_ENCCardNo = Util.BinToHex(cr.Return_ENCCardNo, 0,
						cr.Return_ENCCardNo.length);
				String psamLen = Util.toHex((byte) cr.Return_PSAMTrack.length);
				String psam_Return_PSAMTrack = Util.BinToHex(cr.Return_PSAMTrack, 0,
						cr.Return_PSAMTrack.length);
				String trackWer = "";
				String pinLen = Util.toHex((byte) cr.Return_PSAMPIN.length);
				String PINLen = Util.BinToHex(cr.Return_PSAMPIN, 0,
						cr.Return_PSAMPIN.length);
				String Return_RandomPRG = "";

				String trackLen = Util.toHex((byte) cr.Return_PSAMNo.length);
				String psam_Return_PSAMNo = Util.BinToHex(cr.Return_PSAMNo, 0,
						cr.Return_PSAMNo.length);
				String wcLen = Util.toHex((byte) cr.Return_TerSerialNo.length);
				String wc_Return_TerSerialNo = Util.BinToHex(cr.Return_TerSerialNo, 0,
						cr.Return_TerSerialNo.length);
				String pinLenStr = Util.toHex((byte) cr.Return_PSAMMAC.length);
				String pinStr = Util.BinToHex(cr.Return_PSAMMAC, 0,
						cr.Return_PSAMMAC.length);
				
				SDKLog.p("cardNoLen = " + cardNoLen);
				SDKLog.p("trackLen = " + psamLen);
				
				
				SDKLog.p("pinLen = " + pinLen);

				SDKLog.p("psamLen = " + trackLen);
				SDKLog.p("psamNo = " + psam_Return_PSAMNo);

				SDKLog.p("serialLen = " + wcLen);
				SDKLog.p("serialNo = " + wc_Return_TerSerialNo);

				SDKLog.p("macLen = " + pinLenStr);
				
				// The body opens with a fixed 1F; trackWer and Return_RandomPRG are empty and add
				// nothing to it.
				String regix = "1F" + cardNoLen + cardNo_Return_ENCCardNo + psamLen
						+ psam_Return_PSAMTrack + trackWer + pinLen
						+ PINLen + Return_RandomPRG + trackLen
						+ psam_Return_PSAMNo + wcLen + wc_Return_TerSerialNo
						+ pinLenStr + pinStr;
				String lenInfo = Util.toHexString(regix.length() / 2);

				String cardInfo = "FD00";
				// left-pad the length to four hex digits
				for (int i = 4; i > lenInfo.length();) {
					lenInfo = "0" + lenInfo;
				}

				// Same framing as the other reader but with FD00 and an upper-cased length: a
				// 200-character body is 100 bytes, hex 64, written 0064.
				strCardInfo = (cardInfo + lenInfo.toUpperCase() + regix);
				CardInfoModel mCardInfo = new CardInfoModel();
				
				
				// The PIN was already entered on the reader, so no password step is asked for; the
				// device number joins the PSAM number and terminal serial in hex.
				mCardInfo.setEnterPwd(false);
				mCardInfo.setCardInfo(strCardInfo);
				mCardInfo.setTrack(psam_Return_PSAMTrack);
				mCardInfo.setDeviceNo(psam_Return_PSAMNo + wc_Return_TerSerialNo);
				mCardInfo.setCardType(cr.CardType + "");

				mCardInfo.setMac(pinStr);
				// 密码在刷卡器上输入，PIN 块随交易上送
				mCardInfo.setPassword(PINLen);
				String strData55 = "";
			     String strexpiryDate = "";
			     String seriNo = "";
			     
			     // Field 55, expiry and serial stay empty strings when the reader leaves them
			     // null.
			     if (cr.emvDataInfo != null)
			     {
			       strData55 = Util.BinToHex(cr.emvDataInfo, 0, cr.emvDataInfo.length);
			     }
			     
			     if (cr.cardexpiryDate != null)
			     {
			       strexpiryDate = Util.BinToHex(cr.cardexpiryDate, 0, cr.cardexpiryDate.length);
			     }
			     if (cr.CardSerial != null)
			     {
			       seriNo = Util.BinToHex(cr.CardSerial, 0, cr.CardSerial.length);
			       // A one-byte serial such as "01" becomes "001". An empty serial becomes
			       // "000". The resulting string is then hex-encoded as ASCII, so "001" turns
			       // into "303031".
			       if (2 == seriNo.length())
			       {
			         seriNo = "0" + seriNo;
			       }
			       else if (cr.CardSerial.length == 0)
			       {
			         seriNo = "000";
			       }
			       seriNo = Util.BinToHex(seriNo.getBytes(), 0, seriNo.getBytes().length);
			     }
			     
			     mCardInfo.setData55(strData55);
			     mCardInfo.setExpiryData(strexpiryDate);
			     mCardInfo.setSequensNo(seriNo);
			     
			     // Both receivers get the same CardInfoModel when set.
			     if (mResp != null) {
			        	if(mResp instanceof ResponseCardInfo){
			        		mResp.onSuccessForCardSwipe(mCardInfo); 
			        	}

		        	}
			     if (mPosListener != null) {
			    	 mPosListener.onSuccessForCardSwipe(mCardInfo);
			     }
			}else{
				// The result code is shown as one hex byte, and that same text becomes the
				// IPosListener error code.
				SDKLog.p("旧 Vpos 失败,应答码:" + Util.toHex((byte) cr.Return_Result));
				if (mResp != null) {
					mResp.onFailedForCardSwipe();
				}
				if (mPosListener != null) {
					mPosListener.onError(Util.toHex((byte) cr.Return_Result), "旧 Vpos 失败", null);
				}
			}
			SDKLog.log("离开 旧 vpos ...");
		}
	}

	@Override
	public void stop() {
		// Releases the device but keeps the controller for later reads, unlike close().
		mCtrl.ReleaseDevice();
	}

	@Override
	public void close() {
		mCtrl.ReleaseDevice();
		mCtrl = null;
	}

	@Override
	public String getPsam() {
		// Each call queries the controller again, and the PSAM bytes are turned into a digit
		// string.
		CommandReturn cc = mCtrl.Get_PsamNo();
		String psam = Util.BcdToString(cc.Return_PSAMNo);
		SDKLog.log("pasm:" + psam);
		return psam;
	}

	@Override
	public int getDeviceType() {
		String psam = getPsam();
		int flag = -1;
		// Type 0 only for a PSAM starting with 6851; every other PSAM, empty included, gives -1.
		if (psam.startsWith("6851")) {
			flag = 0;
		}
		return flag;
	}

	@Override
	public boolean isDevicePresent() {
		// Reports presence without asking the device.
		return true;
	}

	@Override
	public void searchDevices() {
	}

	@Override
	public void resetBluetooth() {
	}

	@Override
	public void OnCheckCRCErr() {
		if (mPosPayListener != null) {
			mPosPayListener.OnCheckCRCErr();
		}
	}

	@Override
	public void OnConnectErr() {
		if (mPosPayListener != null) {
			mPosPayListener.OnConnectErr();
		}
	}

	@Override
	public void OnDevicePlug() {
		if (mPosPayListener != null) {
			mPosPayListener.OnDevicePlug();
		}
	}

	@Override
	public void OnDevicePresent() {
		if (mPosPayListener != null) {
			mPosPayListener.OnDevicePresent();
		}

	}

	@Override
	public void OnDeviceUnPlug() {
		if (mPosPayListener != null) {
			mPosPayListener.OnDeviceUnPlug();
		}
		SDKLog.log("拔出");
	}

	@Override
	public void OnDeviceUnPresent() {
		if (mPosPayListener != null) {
			mPosPayListener.OnDeviceUnPresent();
		}
	}

	@Override
	public void OnKeyError() {
		if (mPosPayListener != null) {
			mPosPayListener.OnKeyError();
		}
	}

	@Override
	public void OnNoAck() {
		if (mPosPayListener != null) {
			mPosPayListener.OnNoAck();
		}
	}

	@Override
	public void OnPrinting() {
		if (mPosPayListener != null) {
			mPosPayListener.OnPrinting();
		}
	}

	@Override
	public void OnTimeout() {
		// Timeouts reach both listeners, the IPosListener as a card-swipe timeout.
		if (mPosPayListener != null) {
			mPosPayListener.OnTimeout();
		}
		if (mPosListener != null) {
			mPosListener.onTimeoutForCardSwipe();
		}
		SDKLog.log("超时");
	}

	@Override
	public void OnWaitingOper() {
		if (mPosPayListener != null) {
			mPosPayListener.OnWaitingOper();
		}
	}

	@Override
	public void OnWaitingPin() {
		if (mPosPayListener != null) {
			mPosPayListener.OnWaitingPin();
		}
	}

	@Override
	public void OnWaitingcard() {
		if (mPosPayListener != null) {
			mPosPayListener.OnWaitingcard();
		}
		if (mPosListener != null) {
			mPosListener.onWaitingForCardSwipe();
		}
	}

	@Override
	public void onError(int arg0, String arg1) {
		// Logged before forwarding; the IPosListener gets the code as decimal text.
		Log.e("oo", "报错信息：" + arg1 + "\ncode:" + arg0);
		if (mPosPayListener != null) {
			mPosPayListener.onError(arg0, arg1);
		}
		if (mPosListener != null) {
			mPosListener.onError(arg0 + "", arg1, null);
		}
	}

	@Override
	public void onGetCardNo(String arg0) {
		if (mPosPayListener != null) {
			mPosPayListener.onGetCardNo(arg0);
		}
	}

	@Override
	public void onGetKsn(String arg0) {
		if (mPosPayListener != null) {
			mPosPayListener.onGetKsn(arg0);
		}
	}

	@Override
	public void onICWaitingOper() {
		if (mPosPayListener != null) {
			mPosPayListener.onICWaitingOper();
		}
	}

	@Override
	public void onWaitingOper() {
		if (mPosPayListener != null) {
			mPosPayListener.onWaitingOper();
		}
	}

	@Override
	public void setPosPayListener(PosPayListener listener) {
		mPosPayListener = listener;
	}

	@Override
	public void register() {

	}

	@Override
	public void unregister() {

	}

	public boolean printProof(String msg) {

		boolean hasPrint = false;
		// Commas split the message into print lines, so "a,b" prints two lines; msg must be
		// non-null.
		String[] msgArr = msg.split(",");

		// Prints in mode 2 with a limit of 60; result 0 counts as printed.
		CommandReturn cr = mCtrl.Set_PtrData((byte) 2, msgArr, 60 * 1);
		if (cr != null && cr.Return_Result == 0) {
			// The outcome is sent as text through the listener held by the controller's onGetKsn,
			// besides being returned.
			mCtrl.getlistener().onGetKsn("打印成功");
			hasPrint = true;
		} else {
			mCtrl.getlistener().onGetKsn("打印失败");
			hasPrint = false;
		}
		return hasPrint;
	}

}
