/*
 * Drives a Bluetooth card reader through the Itron BLECommandController: it finds a reader, opens
 * it, runs one card read or sale, and hands back the card data. The constructor gets the shared
 * controller with this object as its CommunicationListener. It also loads the saved Bluetooth
 * settings and registers a receiver so the inner listener can track whether the swipe screen is
 * showing. searchDevices either reuses the device cached in Variable or scans, and each matching
 * find goes to connect, which opens the first entry of mBtList and reports through PosPayListener
 * or ResponseCardInfo. start then sends the transaction command and packs the returned fields into
 * a hex string inside a CardInfoModel, while controller callbacks are forwarded to the
 * PosPayListener when one is set.
 */
package com.tallaro.device.pospay;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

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
import com.tallaro.broadcast.SwingCardingReceiver;
import com.tallaro.device.interfaces.PosPay;
import com.tallaro.device.interfaces.PosPayListener;
import com.tallaro.device.interfaces.ResponseCardInfo;
import com.tallaro.device.model.CardInfoModel;
import com.tallaro.global.Variable;
import com.tallaro.listener.ISwingCardFragmentListener;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.SharePreferenceSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItronDFBposPay implements PosPay, CommunicationListener
{
	private Context mContext = null;
	private ResponseCardInfo mResp = null;
	/**
	 * Controller obtained from GetInstance with this object as its listener, so the callbacks
	 * further down receive its events.
	 */
	public BLECommandController mCtrl = null;
	private PosPayListener mPosPayListener = null;
	/**
	 * Candidate readers; connect always opens index 0 and removes it when opening fails, so the
	 * next connect call tries the following entry.
	 */
	private List<DeviceInfo> mBtList = new ArrayList<DeviceInfo>();
	protected String appuser;
	private String mobileNo;
	
	/**
	 * Written only by the receiver callbacks below; discoverComplete reports an empty scan to the
	 * PosPayListener only while this is true.
	 */
	private boolean mInSwingCardFragment = false;
	/**
	 * Called by the SwingCardingReceiver registered in the constructor. Registration happens only
	 * there, so leftSwingCardFragment should run at most once per instance, because Android throws
	 * IllegalArgumentException when unregistering a receiver that is not registered.
	 */
	private ISwingCardFragmentListener mListener = new ISwingCardFragmentListener()
	{
		
		@Override
		public void leftSwingCardFragment()
		{
			mInSwingCardFragment = false;
			if (!mIsConnected)
			{
			}
			mContext.unregisterReceiver(mReceiver);
			mCtrl.stopSearchDevices();
		}
		
		@Override
		public void inSwingCardFragment()
		{
			mInSwingCardFragment = true;
			SDKLog.p("--------进入刷卡Fragment--------");
		}
	};
	
	public ItronDFBposPay(Context context, ResponseCardInfo resp)
	{
		this.mContext = context;
		this.mResp = resp;
		mCtrl = BLECommandController.GetInstance(context, this);
		// The map is null when nothing was saved, and then appuser and mobileNo stay null; the
		// keys are read exactly as stored.
		Map<String, String> info = SharePreferenceSdk.getBlueToothInfoCfg(mContext);
		if (info != null)
		{
			appuser = info.get("appUser");
			mobileNo = info.get("mobleNo");
		}
		// Each instance registers its own receiver, which is removed only in
		// leftSwingCardFragment.
		registerBroadcaster();
	}
	
	private void registerBroadcaster()
	{
		IntentFilter filter = new IntentFilter("android.intent.action.SwingCardFragmentOpen");
		mReceiver = new SwingCardingReceiver(mListener);
		mContext.registerReceiver(mReceiver, filter);
	}
	
	/**
	 * Set true only after a successful open while a PosPayListener is attached.
	 */
	private boolean mIsConnected;
	private SwingCardingReceiver mReceiver;
	
	private DeviceSearchListener mDeviceSearchListener = new DeviceSearchListener()
	{
		
		@Override
		public void discoverOneDevice(DeviceInfo deviceInfo)
		{
			SDKLog.p("deviceInfo - name: " + deviceInfo.name + " identifier:" + deviceInfo.identifier);
			
			// only connect to the device name saved in the bluetooth settings
			String strName = SharePreferenceSdk.getCfg(mContext, "bluetooth_settings", "bluetooth_name");
			// A device with no name is skipped.
			if(deviceInfo.name != null && deviceInfo.name.equals(strName))
			{
				mBtList.add(deviceInfo);
				connect(deviceInfo);
			}
		}
		
		@Override
		public void disConnected()
		{
		}
		
		@Override
		public void discoverComplete()
		{
			// Marks the scan as finished globally, whether or not a matching device was found.
			Variable.getInstance().setOverScanBLE(true);
			SDKLog.p("------discoverComplete-------");
			// A matching device whose open failed has already been removed, so one failed device
			// still leaves the list empty here and the listener hears discoverComplete.
			if (mPosPayListener != null && mBtList.size() == 0 && mInSwingCardFragment)
			{
				mPosPayListener.discoverComplete();
			}
		}
	};
	
	@Override
	public void searchDevices()
	{
		DeviceInfo deviceInfo = Variable.getInstance().getDeviceInfo();
		// Cleared first so a device from an earlier search is not reopened by connect.
		mBtList.clear();
		// A cached device with a non-empty identifier is opened directly and no scan is started.
		if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.identifier))
		{
			mBtList.add(deviceInfo);
			connect(deviceInfo);
		}
		else
		{
			mCtrl.searchDevices(mDeviceSearchListener);
		}
		
	}
	
	@Override
	public String strategyGoto()
	{
		return null;
	}
	
	@Override
	public void connect(DeviceInfo deviceInfo)
	{
		// The deviceInfo argument is not read; the device opened is always mBtList.get(0), so
		// callers must add the device to the list before calling.
		int BTCounts = mBtList.size();
		if(BTCounts > 0)
		{
			boolean iConnect = false;
			DeviceInfo deviceinfo = mBtList.get(0);
			String name = deviceinfo.name;
			String identifier = deviceinfo.identifier;
			SDKLog.p("蓝牙 识别设备：  name: " + name + " identifier:" + identifier);
			int result = mCtrl.openDevice(identifier);
			SDKLog.p("蓝牙连接状态：" + result);
			
			// openDevice returning 0 is the only success case; any other result is treated as a
			// failure.
			if (result == 0)
			{
				iConnect = true;
				
				// Stores the device name mapped to its identifier under the "connected_blue_mac"
				// settings group.
				SharePreferenceSdk.setCfg(mContext.getApplicationContext(), "connected_blue_mac", name, identifier);
			}
			else
			{
				mBtList.remove(deviceinfo);
			}

			if (true == iConnect)
			{
				SDKLog.p("蓝牙连接状态： 成功");
				if (mPosPayListener != null)
				{
					mPosPayListener.distBTSuccess();
					// Because this sits inside the listener check, a successful open with no
					// PosPayListener leaves mIsConnected false.
					mIsConnected = true;
				}
			}
			else
			{
				SDKLog.p("蓝牙连接状态： 失败");
				if (mPosPayListener != null)
				{
					mPosPayListener.distBTFailed();
				}
				
			}
			
		}
		else
		{
			// An empty list means no device was found or kept, so the failure goes to
			// ResponseCardInfo rather than the PosPayListener.
			if (mResp != null)
			{
				mResp.onSearchFailed();
			}
		}
		
	}
	
	@Override
	public void start(HashMap<String, String> map)
	{
		
		if (map != null)
		{
			String action = "";
			String amount = "";

			SDKLog.log("进入 新 BTV21pos ...i21b------------");
			
			// The map keys "amt", "orderID" and "transLogNo" are read as given; a missing orderID
			// makes getBytes throw NullPointerException.
			amount = map.get("amt");
			String orderID = map.get("orderID");
			String traceID = map.get("transLogNo");
			// 交易流水号
			byte[] traLogNo = Util.StringToBcd(traceID, 3);
			byte[] tarArray1 = orderID.getBytes();
			System.out.println("order No");
			for (int i = 0; i < tarArray1.length; i++)
			{
				tarArray1[i] = tarArray1[i];
			}
			// 返回状态
			CommandReturn cmdret = null;
			// A missing or empty amount selects the card-read-only type and any other value
			// selects a sale, and the same amount string is passed to the reader unchanged.
			if (amount == null || amount.equals(""))
			{
				action = "31";// 0x31 读卡（无金融类交易）
			}
			else
			{
				action = "00";// 0x00 消费
			}
			TransactionInfo transaction = new TransactionInfo();
			TransactionDateTime trantime = new TransactionDateTime();
			// 取交易日期
			trantime.setDateTime(Util.getCurrentDateYY());
			TransationTime tranTime = new TransationTime();
			// 取交易时间
			tranTime.setTime(Util.getCurrentTime());
			TransationCurrencyCode trancurrencycode = new TransationCurrencyCode();
			// 人民币
			trancurrencycode.setCode("0156");
			TransationType trantype = new TransationType();
			trantype.setType(action);
			transaction.setDateTime(trantime);
			transaction.setCurrencyCode(trancurrencycode);
			transaction.setTime(tranTime);
			transaction.setType(trantype);

			String bitFlags = "10000011";
			int flags = Util.binaryStr2Byte(bitFlags);
			
			// The result is taken from the return value of this call, and everything below works
			// on that single CommandReturn.
			cmdret = mCtrl.statEmvSwiperI21((byte) 0, new byte[]{(byte) flags, 0x03, 0x00,0x00}, traLogNo, amount, tarArray1, 30, transaction);
			
			SDKLog.log("连接状态:" + (cmdret != null ? String.valueOf(cmdret.Return_Result) : "null"));
			// CardType 2 is handled before any result check and goes to the fallback path even
			// when Return_Result is non-zero.
			if (cmdret != null && cmdret.CardType == 2)
			{
				mCtrl.stopSearchDevices();
				mResp.onDemotionTrading();
			}
			else
			{
				// Return_Result 0 is the only case that builds card data; anything else is shown
				// as a message.
				if (cmdret != null && cmdret.Return_Result == 0)
				{
					String Return_CardNo = "";
					String Return_CardNo_Len = "";
					if (cmdret.Return_CardNo != null)
					{
						// Each length is cast to byte before conversion, so a field of 256 or more
						// bytes would wrap to a smaller length value.
						Return_CardNo_Len = Util.toHex((byte) cmdret.Return_CardNo.length);
						Return_CardNo = Util.BinToHex(cmdret.Return_CardNo, 0, cmdret.Return_CardNo.length);
					}
					String ksn_Len = "";
					String ksn = "";
					if (cmdret.ksn != null)
					{
						ksn_Len = Util.toHex((byte) cmdret.ksn.length);
						ksn = Util.BinToHex(cmdret.ksn, 0, cmdret.ksn.length);
					}
					if (cmdret.Return_PSAMPIN != null)
					{
						Util.toHex((byte) cmdret.Return_PSAMPIN.length);
						Util.BinToHex(cmdret.Return_PSAMPIN, 0, cmdret.Return_PSAMPIN.length);
					}
					String Return_PSAMMAC = "";
					if (cmdret.Return_PSAMMAC != null)
					{
						Util.toHex((byte) cmdret.Return_PSAMMAC.length);
						System.out.println("cmdret.Return_PSAMMAC的值");
						Return_PSAMMAC = Util.BinToHex(cmdret.Return_PSAMMAC, 0, cmdret.Return_PSAMMAC.length);
					}
					String Return_PSAMRandom = "";
					String Return_PSAMRandom_Len = "";
					if (cmdret.Return_PSAMRandom != null)
					{
						Return_PSAMRandom_Len = Util.toHex((byte) cmdret.Return_PSAMRandom.length);
						Return_PSAMRandom = Util.BinToHex(cmdret.Return_PSAMRandom, 0, cmdret.Return_PSAMRandom.length);
					}
					String Return_PSAMNo = "";
					String Return_PSAMNo_Len = "";
					if (cmdret.Return_PSAMNo != null)
					{
						Return_PSAMNo_Len = Util.toHex((byte) cmdret.Return_PSAMNo.length);
						Return_PSAMNo = Util.BinToHex(cmdret.Return_PSAMNo, 0, cmdret.Return_PSAMNo.length);
					}
					String track2 = "";
					String track3 = "";
					int track1len = 0;
					int track2len = 0;
					int track3len = 0;
					// Track lengths are used only when exactly three are present; otherwise all
					// three stay 0 in the header.
					if (cmdret.trackLengths != null && cmdret.trackLengths.length == 3)
					{
						track1len = cmdret.trackLengths[0];
						track2len = cmdret.trackLengths[1];
						track3len = cmdret.trackLengths[2];
					}
					String trackData = "";
					if (cmdret.Return_PSAMTrack != null)
					{
						// Offsets here count hex characters, not bytes. For example, hex
						// "AB12CD34" with trackLengths[1] of 4 gives track2 "AB12" and track3
						// "CD34".
						trackData = Util.BinToHex(cmdret.Return_PSAMTrack, 0, cmdret.Return_PSAMTrack.length);
						// track2 and track3 follow each other in the track data, split at the track2 length
						track2 = Util.BinToHex(cmdret.Return_PSAMTrack, 0, cmdret.Return_PSAMTrack.length)
								.substring(0, cmdret.trackLengths[1]);
						track3 = Util.BinToHex(cmdret.Return_PSAMTrack, 0, cmdret.Return_PSAMTrack.length)
								.substring(cmdret.trackLengths[1]);
					}
					if (cmdret.Return_PAN != null)
					{
						Util.toHex((byte) cmdret.Return_PAN.length);
						Util.BinToHex(cmdret.Return_PAN, 0, cmdret.Return_PAN.length);
					}
					String Return_TerSerialNo = "";
					if (cmdret.Return_TerSerialNo != null)
					{
						Util.toHex((byte) cmdret.Return_TerSerialNo.length);
						Return_TerSerialNo = Util.BinToHex(cmdret.Return_TerSerialNo, 0, cmdret.Return_TerSerialNo.length);
					}
					String cardType = "" + cmdret.CardType;
					if (cmdret.CVM != null)
					{
						Util.toHex((byte) cmdret.CVM.length);
						Util.BinToHex(cmdret.CVM, 0, cmdret.CVM.length);
					}
					if (cmdret.CardSerial != null)
					{
						Util.toHex((byte) cmdret.CardSerial.length);
						Util.BinToHex(cmdret.CardSerial, 0, cmdret.CardSerial.length);
					}
					String cardexpiryDate = "";
					if (cmdret.cardexpiryDate != null)
					{
						Util.toHex((byte) cmdret.cardexpiryDate.length);
						cardexpiryDate = Util.BinToHex(cmdret.cardexpiryDate, 0, cmdret.cardexpiryDate.length);
					}
					if (cmdret.emvDataInfo != null)
					{
						Util.toHex((byte) cmdret.emvDataInfo.length);
						Util.BinToHex(cmdret.emvDataInfo, 0, cmdret.emvDataInfo.length);
					}
					// Layout: the three track lengths, then the length fields for random, KSN,
					// PSAM number and card number, then the track data and those values in the
					// same order, followed by the expiry date and MAC. Absent fields contribute
					// empty strings.
					String iccInfo = Util.toHexString(track1len) + Util.toHexString(track2len) + Util.toHexString(track3len)
							+ Return_PSAMRandom_Len + ksn_Len + Return_PSAMNo_Len + Return_CardNo_Len + track2 + track3
							+ Return_PSAMRandom + ksn + Return_PSAMNo + Return_CardNo + cardexpiryDate + Return_PSAMMAC;
					String protocol = "FF00";
					// 数据长度（字节数），补足4位
					String num = Util.toHexString(iccInfo.length() / 2);
					int i = 4;
					while (i > num.length())
					{
						num = "0" + num;
					}
					// For example, "FF00" + "0064" + the body gives "FF000064" followed by the
					// 200-character body.
					String cardInfo = protocol + num.toUpperCase() + iccInfo;
					
					SDKLog.p("cardInfo = " + cardInfo);
					SDKLog.p("track1len = " + track1len);
					SDKLog.p("track2len = " + track2len);
					SDKLog.p("track3len = " + track3len);
					SDKLog.p("Return_PSAMRandom_Len = " + Return_PSAMRandom_Len);
					SDKLog.p("ksn_Len = " + ksn_Len);
					SDKLog.p("Return_PSAMNo_Len = " + Return_PSAMNo_Len);
					SDKLog.p("Return_CardNo_Len = " + Return_CardNo_Len);
					SDKLog.p("track2 = " + track2);
					SDKLog.p("track3 = " + track3);
					SDKLog.p("Return_PSAMRandom = " + Return_PSAMRandom);
					SDKLog.p("ksn = " + ksn);
					SDKLog.p("Return_PSAMNo = " + Return_PSAMNo);
					SDKLog.p("Return_CardNo = " + Return_CardNo);
					SDKLog.p("cardexpiryDate = " + cardexpiryDate);
					SDKLog.p("Return_PSAMMAC = " + Return_PSAMMAC);
					
					CardInfoModel cardInfoModel = new CardInfoModel();
					cardInfoModel.setEnterPwd(true);
					cardInfoModel.setCardInfo(cardInfo);
					cardInfoModel.setTrack(trackData);
					cardInfoModel.setDeviceNo(Return_PSAMNo + Return_TerSerialNo);
					cardInfoModel.setPsamNo(Return_PSAMNo);
					// Reads trackLengths without the size check above, so fewer than three entries
					// throws here.
					cardInfoModel.setTrack1Lenght(cmdret.trackLengths[0]);
					cardInfoModel.setTrack2Lenght(cmdret.trackLengths[1]);
					cardInfoModel.setTrack3Lenght(cmdret.trackLengths[2]);
					cardInfoModel.setCardType("" + cmdret.CardType);
					cardInfoModel.setExpiryData(cardexpiryDate);
					cardInfoModel.setMac(Return_PSAMMAC);
					String data55 = "";
					String expiryData = "";
					String sequensNo = "";
					
					if (cmdret.emvDataInfo != null)
					{
						data55 = Util.BinToHex(cmdret.emvDataInfo, 0, cmdret.emvDataInfo.length);
						
					}
					if (cmdret.cardexpiryDate != null)
					{
						expiryData = Util.BinToHex(cmdret.cardexpiryDate, 0, cmdret.cardexpiryDate.length);
						
					}
					// A two-character serial gets a leading zero, and an empty one takes the fixed
					// "303030". Either result is then hex-encoded once more from its character
					// bytes, so the stored value is twice as long as the text.
					if (cmdret.CardSerial != null)
					{
						sequensNo = Util.BinToHex(cmdret.CardSerial, 0, cmdret.CardSerial.length);
						if (2 == sequensNo.length())
						{
							sequensNo = "0" + sequensNo;
						}
						else if (sequensNo.length() == 0)
						{
							sequensNo = "303030";
						}
						sequensNo = Util.BinToHex(sequensNo.getBytes(), 0, sequensNo.getBytes().length);
					}
					
					cardInfoModel.setData55(data55);
					cardInfoModel.setExpiryData(expiryData);
					cardInfoModel.setSequensNo(sequensNo);
					// The instanceof test only adds the null check, since mResp is already
					// declared as ResponseCardInfo.
					if (null != mResp && mResp instanceof ResponseCardInfo)
					{
						mResp.onSuccessForCardSwipe(cardInfoModel);
					}
				}
				else
				{
					// A failure code goes to the controller's listener as display text; mResp
					// receives no callback in this case.
					mCtrl.getlistener().onShowMessage("失败,应答码:" + (cmdret != null ? Util.toHex(cmdret.Return_Result) : "null"));
					
				}
			}
		}
	}
	
	@Override
	public void stop()
	{
	
	}
	
	@Override
	public void close()
	{
	}
	
	@Override
	public int getDeviceType()
	{
		return 5;
	}
	
	/**
	 * Returns null unless the command succeeds with a non-empty PSAM number, and then returns that
	 * number as hex.
	 */
	@Override
	public String getPsam()
	{
		CommandReturn cmret = mCtrl.Get_ExtPsamNo();
		String extPsamNo = null;
		if (cmret != null && cmret.Return_Result == 0)
		{
			if (cmret.Return_PSAMNo.length > 0)
			{
				extPsamNo = String.valueOf(Util.BinToHex(cmret.Return_PSAMNo, 0, cmret.Return_PSAMNo.length));
			}
		}
		return extPsamNo;
	}
	
	@Override
	public void setPosPayListener(PosPayListener listener)
	{
		this.mPosPayListener = listener;
	}
	
	@Override
	public boolean isDevicePresent()
	{
		boolean iDev = false;
		
		return iDev;
	}
	
	/**
	 * The scan is stopped even when no PosPayListener is attached, so an error always ends device
	 * discovery.
	 */
	@Override
	public void onError(int errorCode, String errorMessage)
	{
		if (mPosPayListener != null)
		{
			mPosPayListener.onError(errorCode, errorMessage);
			
		}
		
		mCtrl.stopSearchDevices();
		
		SDKLog.e("错误信息：" + errorMessage + "code:" + errorCode);
	}
	
	@Override
	public void onICWaitingOper()
	{
		
		if (mPosPayListener != null)
		{
			mPosPayListener.onICWaitingOper();
		}
		
	}
	
	@Override
	public void onShowMessage(String message)
	{
		
		if (mPosPayListener != null)
		{
			mPosPayListener.onShowMessage(message);
		}
	}
	
	@Override
	public void onTimeout()
	{
		
		if (mPosPayListener != null)
		{
			// The timeout is logged only when a listener is present to receive it.
			SDKLog.log(" onTimeout ItornBTV21 ");
			mPosPayListener.onTimeout();
		}
		
	}
	
	@Override
	public void onWaitingOper()
	{
		
		if (mPosPayListener != null)
		{
			mPosPayListener.onWaitingOper();
		}
		
	}
	
	@Override
	public void onWaitingPin()
	{
		
		if (mPosPayListener != null)
		{
			mPosPayListener.onWaitingPin();
		}
		
	}
	
	@Override
	public void onWaitingcard()
	{
		
		if (mPosPayListener != null)
		{
			mPosPayListener.onWaitingcard();
		}
		
	}
	
	@Override
	public void register()
	{
		
	}
	
	@Override
	public void unregister()
	{
		
	}
	
	/**
	 * Scanning is stopped before the controller is released, and mCtrl keeps its reference
	 * afterwards.
	 */
	@Override
	public void resetBluetooth()
	{
		mCtrl.stopSearchDevices();
		mCtrl.release();
	}
	
}
