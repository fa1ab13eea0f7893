/*
 * Adapts a Bluetooth card reader controller to the PosPay interface. Discovered devices arrive
 * through an inner search listener, are filtered into a shared candidate list, and connect then
 * tries those candidates in order until one opens. start builds a transaction, runs one blocking
 * swipe command, packs the returned card fields into a length-prefixed hex block and passes a
 * CardInfoModel to the ResponseCardInfo. Reader events from the controller are relayed to the
 * PosPayListener, so setPosPayListener must be called before searching or swiping for any of them
 * to be seen.
 */
package com.tallaro.device.pospay;

import android.content.Context;

import com.itron.android.bluetooth.DeviceInfo;
import com.itron.android.bluetooth.DeviceSearchListener;
import com.itron.android.ftf.Util;
import com.itron.protol.android.BLECommandController;
import com.itron.protol.android.CommandReturn;
import com.itron.protol.android.CommunicationListener;
import com.itron.protol.android.TransactionDateTime;
import com.itron.protol.android.TransactionInfo;
import com.itron.protol.android.TransationCurrencyCode;
import com.itron.protol.android.TransationTime;
import com.itron.protol.android.TransationType;
import com.tallaro.device.interfaces.PosPay;
import com.tallaro.device.interfaces.PosPayListener;
import com.tallaro.device.interfaces.ResponseCardInfo;
import com.tallaro.device.model.CardInfoModel;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.SDKUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItronBTVposPay implements PosPay, CommunicationListener {

	private Context mContext = null;
	private ResponseCardInfo mResp = null;
	private BLECommandController mCtrl = null;
	private PosPayListener mPosPayListener = null;

	/**
	 * Candidate readers collected by addDevice during a search, unique by identifier; connect also
	 * prunes entries that fail to open.
	 */
	private List<DeviceInfo> mBtList = new ArrayList<DeviceInfo>();

    /**
     * Leaves mCtrl null, so only the two-argument constructor makes searchDevices, connect, start,
     * getPsam and resetBluetooth usable.
     */
    public ItronBTVposPay() {
	}

	public ItronBTVposPay(Context context, ResponseCardInfo response) {
		mContext = context;
		mResp = response;
		// Passing this registers the instance as the controller's CommunicationListener, which is
		// how the on* callbacks below are reached.
		mCtrl = BLECommandController.GetInstance(context, this);
	}

	@Override
	public void searchDevices() {
		mCtrl.searchDevices(mDeviceSearchListener);
	}

	@Override
	public String strategyGoto() {
		return null;
	}

	@Override
	public void connect(DeviceInfo deviceInfo) {
		// Ignores the passed device and walks the searched list instead; with nothing found, only
		// mResp hears about it.
		int size = mBtList.size();
		if (size > 0) {
			boolean isConnect = false;
			for (int i = 0; i < mBtList.size(); i++) {
                DeviceInfo device = mBtList.get(i);
				SDKLog.p("蓝牙 识别设备：  name: " + device.name + " identifier:" + device.identifier);
				int result = mCtrl.openDevice(device.identifier);
				SDKLog.p("蓝牙连接状态：" + result);
				if (result == 0) {
					isConnect = true;
					break;
				} else
					mBtList.remove(i--);
			}
			if (true == isConnect) {
				SDKLog.p("蓝牙连接状态： 成功");
				if(mPosPayListener != null) {
					mPosPayListener.distBTSuccess();
				}
			} else {
				SDKLog.p("蓝牙连接状态： 失败");
				if (mPosPayListener != null) {
					mPosPayListener.distBTFailed();
				}
			}
		} else {
			if(mResp != null) {
				mResp.onSearchFailed();
			}
		}
	}

	@Override
	public void start(HashMap<String, String> data) {
		if (data != null) {
			SDKLog.log("进入 新 BTVpos ...");
			// Reads the keys amt, orderID and transLogNo.
			String money = data.get("amt");
			String order = data.get("orderID");
			String transLog = data.get("transLogNo");

			// Packs the log number into 3 bytes, two decimal digits per byte in BCD.
			byte[] random = Util.StringToBcd(transLog, 3);
			byte[] append = order.getBytes();
			for (int i = 0; i < append.length; i++) {
				byte item = append[i];
				append[i] = item;
			}

            CommandReturn cmdret = new CommandReturn();
			String orderType = null;
			byte[] setSupportInfo = null;
			// A non-empty amount picks type 00, and a null or empty one picks 31.
			if (null != money && !money.equals("")) {
				orderType = "00";
			} else {
				orderType = "31";
			}
			TransactionInfo info = new TransactionInfo();

			TransactionDateTime dateTime = new TransactionDateTime();
			dateTime.setDateTime(Util.getCurrentDateYY());

			TransationTime time = new TransationTime();
			time.setTime(Util.getCurrentTime());

			TransationCurrencyCode currencyCode = new TransationCurrencyCode();
			currencyCode.setCode("0156");

			TransationType type = new TransationType();
			type.setType(orderType);
			info.setDateTime(dateTime);
			info.setCurrencyCode(currencyCode);
			info.setTime(time);
			info.setType(type);

			String supportBits1 = "00100010";
			String supportBits2 = "00111011";
			String supportBits3 = "00000011";
			String supportBits4 = "00000000";
			int supportByte1 = Util.binaryStr2Byte(supportBits1);
			int supportByte2 = Util.binaryStr2Byte(supportBits2);
			int supportByte3 = Util.binaryStr2Byte(supportBits3);
			int supportByte4 = Util.binaryStr2Byte(supportBits4);
			setSupportInfo = new byte[] { (byte) (supportByte1), (byte) (supportByte2), (byte) (supportByte3), (byte) (supportByte4) };
            // Blocks until the reader returns, with the transaction info, support bytes, random
            // bytes, amount and order bytes as input.
            cmdret = mCtrl.statEmvSwiper(1, 1, 1, 1, setSupportInfo, random, money, append, 50, info);

			SDKLog.log("连接状态:" + (int) cmdret.Return_Result);
			if (cmdret != null && cmdret.Return_Result == 0) {

				// Each reader field becomes a one-byte hex length followed by the field's bytes in
				// hex.
				String cardNoLen = Util.toHex((byte) cmdret.Return_ENCCardNo.length);
				String cardEnc = Util.BinToHex(cmdret.Return_ENCCardNo, 0, cmdret.Return_ENCCardNo.length);

				String trackLen = Util.toHex((byte) cmdret.Return_PSAMTrack.length);
				String track = Util.BinToHex(cmdret.Return_PSAMTrack, 0, cmdret.Return_PSAMTrack.length);
                String trackRandom = "";

				String pinLen = Util.toHex((byte) cmdret.Return_PSAMPIN.length);
				String pinEnc = Util.BinToHex(cmdret.Return_PSAMPIN, 0, cmdret.Return_PSAMPIN.length);
                String pinRandom = "";

				String psamLen = Util.toHex((byte) cmdret.Return_PSAMNo.length);
				String psamNo = Util.BinToHex(cmdret.Return_PSAMNo, 0, cmdret.Return_PSAMNo.length);

				String serialLen = Util.toHex((byte) cmdret.Return_TerSerialNo.length);
				String serialNo = Util.BinToHex(cmdret.Return_TerSerialNo, 0, cmdret.Return_TerSerialNo.length);

				String macLen = Util.toHex((byte) cmdret.Return_PSAMMAC.length);
				String mac = Util.BinToHex(cmdret.Return_PSAMMAC, 0, cmdret.Return_PSAMMAC.length);

				SDKLog.p("cardNoLen = " + cardNoLen);
				SDKLog.p("trackLen = " + trackLen);
				SDKLog.p("pinLen = " + pinLen);
				SDKLog.p("psamLen = " + psamLen);
				SDKLog.p("psamNo = " + psamNo);
				SDKLog.p("serialLen = " + serialLen);
				SDKLog.p("serialNo = " + serialNo);
				SDKLog.p("macLen = " + macLen);
				SDKLog.p("mac = " + mac);

				// The empty trackRandom and pinRandom strings add nothing, so the track length is
				// followed directly by the track.
				String infoTag = "1F" + cardNoLen + cardEnc + trackLen + track + trackRandom + pinLen + pinEnc + pinRandom + psamLen + psamNo + serialLen + serialNo + macLen + mac;

				// Counts bytes as hex characters / 2. For example, a 300-character infoTag gives
				// 150, hex 96, padded to 0096, so the block starts FD000096.
				String infoLen = Util.toHexString(infoTag.length() / 2);
				// left-pad the length to four hex digits
				for (int i = 4; i > infoLen.length();) {

					infoLen = "0" + infoLen;
				}

				infoTag = "FD00" + infoLen.toUpperCase() + infoTag;

				CardInfoModel cardInfo = new CardInfoModel();
				cardInfo.setEnterPwd(false);
				cardInfo.setCardInfo(infoTag);
				cardInfo.setTrack(track);
				// The device number is the PSAM number immediately followed by the terminal
				// serial, both in hex.
				cardInfo.setDeviceNo(psamNo + serialNo);
				cardInfo.setPsamNo(psamNo);
				cardInfo.setCardType(cmdret.CardType + "");
				cardInfo.setMac(mac);
				cardInfo.setExpiry(SDKUtils.toHexString(cmdret.Return_CardNo));
				String ic55Data = "";
				String expiryDate = "";
				String cardSeriNo = "";
				if (cmdret.emvDataInfo != null)
					ic55Data = Util.BinToHex(cmdret.emvDataInfo, 0, cmdret.emvDataInfo.length);
				if (cmdret.cardexpiryDate != null)
					expiryDate = Util.BinToHex(cmdret.cardexpiryDate, 0, cmdret.cardexpiryDate.length);
				if(cmdret.CardSerial != null) {
					cardSeriNo = Util.BinToHex(cmdret.CardSerial, 0, cmdret.CardSerial.length);
					if(2 == cardSeriNo.length())
						cardSeriNo = "0" + cardSeriNo;
					else if(cardSeriNo.length() == 0)
						cardSeriNo = "303030";
					cardSeriNo = Util.BinToHex(cardSeriNo.getBytes(), 0, cardSeriNo.getBytes().length);
				}
				cardInfo.setData55(ic55Data);
				cardInfo.setExpiryData(expiryDate);
				cardInfo.setSequensNo(cardSeriNo);

				// mResp is notified only on a zero result code.
				if (mResp != null && mResp instanceof ResponseCardInfo) {

					mResp.onSuccessForCardSwipe(cardInfo);
				}
			} else {
				// On a nonzero result the failure is only logged, and mResp receives no callback.
				SDKLog.p("BTVpos 失败,应答码:" + Util.toHex(cmdret.Return_Result));
			}
			SDKLog.log("离开 BTVpos ...");
		}
	}

	@Override
	public void stop() {

	}

	@Override
	public void close() {
		
	}

	@Override
	public int getDeviceType() {
		return 0;
	}

	@Override
	public String getPsam() {
		String psam = null;
		// Returns null when the command fails or the PSAM number is empty; otherwise returns the
		// PSAM bytes as hex.
		CommandReturn cmret = mCtrl.Get_ExtPsamNo();
		if(null != cmret && cmret.Return_Result == 0){
			if(cmret.Return_PSAMNo.length > 0){
				psam = String.valueOf(Util.BinToHex(cmret.Return_PSAMNo,0,cmret.Return_PSAMNo.length));
			}
		}
		return psam;
	}

	@Override
	public boolean isDevicePresent() {
		return false;
	}

	@Override
	public void onError(int arg0, String arg1) {
		if(mPosPayListener != null) {
			mPosPayListener.onError(arg0, arg1);
		}
		SDKLog.e("错误信息：" + arg1 + "code:" + arg0);
	}

	@Override
	public void onICWaitingOper() {
		if(mPosPayListener != null) {
			mPosPayListener.onICWaitingOper();
		}
	}

	@Override
	public void onShowMessage(String arg0) {
		if (mPosPayListener != null) {
			mPosPayListener.onShowMessage(arg0);
		}
	}

	@Override
	public void onTimeout() {
		if(mPosPayListener != null) {
			mPosPayListener.onTimeout();
		}
	}

	@Override
	public void onWaitingOper() {
		if(mPosPayListener != null) {
			mPosPayListener.onWaitingOper();
		}
	}

	@Override
	public void onWaitingPin() {
		if(mPosPayListener != null) {
			mPosPayListener.onWaitingPin();
		}
	}

	@Override
	public void onWaitingcard() {
		if(mPosPayListener != null) {
			mPosPayListener.onWaitingcard();
		}
	}

	/**
	 * Keeps only devices whose name ends in four digits, and skips an identifier already in the
	 * list.
	 */
	private void addDevice(DeviceInfo deviceInfo) {
		if(deviceInfo != null){
			String reqEx = "\\d{4}$";
			Pattern pat = Pattern.compile(reqEx);
			Matcher matcher = pat.matcher(deviceInfo.name);
			boolean boo = matcher.find();
			if (true == boo) {
				String identifier = deviceInfo.identifier;
				int btSize = mBtList.size();
				if (btSize > 0) {
					boolean contain = false;
					for (int i = 0; i < btSize; i++) {
						DeviceInfo device = mBtList.get(i);
						// Keeps scanning after a match, but the result is the same because contain
						// only ever turns true.
						if (identifier.equals(device.identifier)) {
							contain = true;
						}
					}
					if (!contain) {
						mBtList.add(deviceInfo);
					}
				} else {
					mBtList.add(deviceInfo);
				}
			}
			
			SDKLog.p("蓝牙设备列表个数：" + mBtList.size());
		}
	}

	/**
	 * Search callbacks from the controller; they feed mBtList and forward discovery events to the
	 * PosPayListener.
	 */
	private DeviceSearchListener mDeviceSearchListener = new DeviceSearchListener() {

		@Override
		public void discoverComplete() {
			SDKLog.p("------discoverComplete-------");
			if(mPosPayListener != null) {
				mPosPayListener.discoverComplete();
			}
		}

		@Override
		public void discoverOneDevice(DeviceInfo deviceInfo) {
			SDKLog.p("deviceInfo - name: " + deviceInfo.name + " identifier:" + deviceInfo.identifier);
			// The list is updated before forwarding, so a listener that reacts by calling connect
			// already sees this device.
			addDevice(deviceInfo);
			if(mPosPayListener != null) {
				mPosPayListener.discoverOneDevice(deviceInfo);
			}
		}

		@Override
		public void disConnected() {
		}
	};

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

	@Override
	public void resetBluetooth() {
		// Stops any running search before releasing the controller.
		mCtrl.stopSearchDevices();
		mCtrl.release();
	}

}
