/*
 * Wraps a Bluetooth card-reader SDK (Controler) in a single shared object that an app drives
 * through public methods and hears back from through a MposListener. Most public calls, such as
 * conectionDevice, startPOS, sendPayResult and startGetCardNo, pass their arguments to an
 * ApiExecutorService built around a MposMainLongTask, whose methods take the same arguments and do
 * the blocking reader work. The task stores the connected Device in current and the last card read
 * in last, and reports progress, card data, cancels and errors back to the listener through the
 * executor. A broadcast receiver registered at construction forwards each Bluetooth device found
 * during discovery to the listener.
 */
package com.mf.mpos.yj;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.mf.mpos.lefu.IOnError;
import com.mf.mpos.message.MessageComm;
import com.mf.mpos.message.MessageRecv;
import com.mf.mpos.message.MessageSend;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.EmvTagDef;
import com.mf.mpos.pub.result.ConnectPosResult;
import com.mf.mpos.pub.result.EmvDealOnlineRspResult;
import com.mf.mpos.pub.result.GetCSwiperKsnResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.mf.mpos.util.MFUtils;
import com.mf.mpos.util.Misc;
import com.mf.mpos.yeepay.DeviceParamterHelper;
import com.yeepay.mpos.support.DeviceParamter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MposMain {

	static final String TAG = "MposMain";


	static MposMain instance = null;
	
	/**
	 * Creates the instance on the first call only; later calls return it and ignore the context
	 * and listener they are given.
	 */
	public static MposMain getMposMain(Context context,MposListener listener)
	{
		if (instance == null)
			instance = new MposMain(context,listener);
		return instance;
	}
	

	Context context;
	ApiExecutorService apiExecutor ;
	MposListener listener;
	
	
	/**
	 * Disconnects any earlier reader session before Init, so the SDK starts again in Bluetooth
	 * mode. The receiver is registered last, after the executor exists.
	 */
	MposMain(Context context,MposListener listener)
	{
		this.context = context;
		this.listener = listener;
		Controler.disconnectPos();
		Controler.Init(context, com.mf.mpos.pub.CommEnum.CONNECTMODE.BLUETOOTH, 1);
		apiExecutor = new ApiExecutorService(new MposMainLongTask(), context);
		registerReceiver();
	}

	
	void showmsg(String msg) {
		log(msg);		
	}
	
	
	/**
	 * Joins every argument followed by a space. A null becomes "null", and a byte array is written
	 * as hex of at most its first 100 bytes, so a 150-byte array prints only 100 of them. The
	 * result is written at warning level under TAG.
	 */
	static void log(Object... logs)
	{
		int arrayLength = logs.length;
		
		StringBuffer bf = new StringBuffer();
		for(int i=0;i<arrayLength; ++i)
		{
			byte[] bs ;
			if (logs[i] == null)
			{
				bf.append("null");
			}
			else if (logs[i].getClass().getCanonicalName().equals("byte[]"))
			{
				 bs =( byte[])logs[i];
				
				bf.append(MFUtils.printHex(bs, bs.length>100?100:bs.length));
			}
			else
			bf.append(logs[i].toString());
			bf.append(" ");
		}
		
		Log.w(TAG, bf.toString());
	}
	
	/**
	 * Reports through err, using the ordinal of OTHERERR as the error code.
	 */
	void errorother(IOnError err, String str)
	{
		err.onError(CommEnum.COMMRET.OTHERERR.ordinal(), str);
	}
	

	/**
	 * Only ACTION_FOUND is acted on. Disconnect intents are matched but do nothing, and any
	 * exception is swallowed so that the receiver never throws.
	 */
	class BluetoothReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					BluetoothDevice device = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

					if (device != null) {
						Log.v(TAG, "Name : " + device.getName() + " Address: "
								+ device.getAddress());
						showmsg("找到蓝牙设备 "+device.getName() + " " + device.getAddress());											
						listener.onFindDevice(device);
					}
				} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED
						.equals(action)) {
					
				}
			} catch (Exception ex) {
			}
		}
	}

	
	/***
	 * 注册过滤
	 */
	void registerReceiver(){
		try{
			BluetoothReceiver receiver1 = new BluetoothReceiver();
			IntentFilter intent1 = new IntentFilter();
			// This literal is the same action string as BluetoothDevice.ACTION_FOUND.
			intent1.addAction("android.bluetooth.device.action.FOUND");
			intent1.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			// Registers on the application context rather than the given one. If this throws, the
			// exception is printed and bluetoothReceiver stays null.
			context.getApplicationContext().registerReceiver(receiver1, intent1);
			// keep the receiver so that unregisterReceiver can remove it
			bluetoothReceiver = receiver1;

		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 解注册
	 */
	void unregisterReceiver(){
		
		try{
			// Removes the receiver saved by registerReceiver; a failure, for example a receiver
			// that was never registered, is printed rather than thrown.
			context.getApplicationContext().unregisterReceiver(bluetoothReceiver);
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	BluetoothReceiver bluetoothReceiver ;


	
	/**
	 * BluetoothAdapter.enable only requests the switch-on and returns before the radio is ready.
	 * Discovery is cancelled before it is started again, so a scan already in progress restarts.
	 * Returns 1 if discovery started and 0 otherwise; devices then arrive through
	 * BluetoothReceiver.
	 */
	public  int startScanDevice() {

		BluetoothAdapter bluetoothAdapter =BluetoothAdapter.getDefaultAdapter();

		 if (!bluetoothAdapter.isEnabled()) {
				// Enable it
				bluetoothAdapter.enable();

			}
		 Controler.disconnectPos();
		 showmsg("正在搜索设备。.");
		 bluetoothAdapter.cancelDiscovery();
         return bluetoothAdapter.startDiscovery()?1:0; 
	}

	public Set<BluetoothDevice> getBondedDevices() {
		BluetoothAdapter bluetoothAdapter =BluetoothAdapter.getDefaultAdapter();
		return bluetoothAdapter.getBondedDevices();
	}

	
	public void conectionDevice(BluetoothDevice device, boolean secure) {
		BluetoothAdapter bluetoothAdapter =BluetoothAdapter.getDefaultAdapter();
		// Discovery is stopped before connecting because an active scan slows Bluetooth
		// connections.
		bluetoothAdapter.cancelDiscovery();
		
		
		apiExecutor.run(device.getAddress(), new IApiReturn() {
			
			@Override
			public void OnReturn(Object obj) {
				// The result is the conectionDeviceret from MposMainLongTask.conectionDevice. Any
				// failure to connect is reported to the listener as a timeout.
				MposMainLongTask.conectionDeviceret r = ( MposMainLongTask.conectionDeviceret)obj;
				if (r.bConnected)
				{
					listener.onDeviceConnected();
				}
				else
				{
					listener.onDeviceConnectTimeout();
				}
				
			}
		});
	}

	/**
	 * Returns the device stored by a successful connection, or null before one.
	 */
	public Device getDeviceInfo() {
		return current;
	}
	Device current = null;

	/**
	 * Queues the work and returns 1 at once, without waiting for the task.
	 */
	public int finishInitDevice(String terminalId, String merchant,
			String merhantName) {
		
		apiExecutor.run(terminalId, merchant, merhantName);
	
		
		return 1;
	}
	public int reSetMasterkey(String mastkey) {
		return -1;
	}

	/**
	 * Runs the blocking reader exchanges. As an inner class, it reads and writes the outer
	 * current, listener and apiExecutor.
	 */
	public class MposMainLongTask 
	{
		MposMain mposMain;
		public MposMainLongTask()
		{
			
		}
		
		/**
		 * On a successful connection, reads the reader info, the KSN and the stored terminal
		 * number to build a Device, and also stores that Device in the outer current.
		 */
		public conectionDeviceret conectionDevice(String devicemac)
		{
			conectionDeviceret ret = new conectionDeviceret();
			ConnectPosResult r = Controler.connectPos(devicemac);
			ret.bConnected = r.bConnected;
			if (r.bConnected)
			{
				ReadPosInfoResult deviceinfo = Controler.ReadPosInfo2();
				GetCSwiperKsnResult kr = Controler.GetCSwiperKsn();
				DeviceParamterHelper dp = new DeviceParamterHelper();
				ret.dev = new Device();
				// btype is treated as a level out of 5, so 3 gives 3*100/5 = 60 percent; integer
				// division truncates.
				ret.dev.batteryPercentage = deviceinfo.btype *100/5;
				ret.dev.terminalId = dp.getParameter(DeviceParamter.DeviceParamTrmnlNo);
				ret.dev.uid = deviceinfo.sn;
				ret.dev.softVersion = deviceinfo.posVer;
				ret.dev.psamNo = kr.padid;
				current = ret.dev;
			}
			
			return ret;
		}
		
		/**
		 * Stores the terminal number through DeviceParamterHelper, so a later conectionDevice
		 * reads it back into Device.terminalId. It also updates current when a device is
		 * connected.
		 */
		public int finishInitDevice(String terminalId, String merchant,
				String merhantName)
		{
			DeviceParamterHelper dv = new DeviceParamterHelper();
			dv.addParameter(DeviceParamter.DeviceParamTrmnlNo, terminalId);
			if (current != null)
				current.terminalId = terminalId;
			return 0;
		}
		
		
		
		/**
		 * Holds the fields of one card read, most of them as hex text built by Misc.hex2asc.
		 */
		class startPosInfo 
		{
			public String formatID = "0"; // 0x30
			public String ksn;// KSN
			public String encTracks;// 加密后的磁道数据
			public int track1Length; // 磁道1数据长度
			public int track2Length;
			public int track3Length;
			public String randomNumber;// 随即数
			public String maskedPAN;// 卡号
			public String expiryDate;// 有效期
			public String cardHolderName;//持卡人姓名
			public String cardType;
			
			public String iccData;
			public String serialNum ;
			public String pinblock;
			public String servicecode;		
			public String macandrandom;
			
			public boolean isIC;
		
			
		}

		/**
		 * dev stays null when bConnected is false.
		 */
		class conectionDeviceret
		{
			boolean bConnected;
			Device dev;
		}
		
		/**
		 * The most recent successful read; startGetCardNo reads its PAN, and it is null until a
		 * read succeeds.
		 */
		startPosInfo last ;
		/**
		 * Opens the reader for swipe or insert, then branches on the card type it reports. Status
		 * 0 is sent before the read and status 4 after a successful one. ret is returned in every
		 * case, still holding its defaults when the read failed.
		 */
		public startPosInfo startPOS(String orderId, String transLogo, double cash,
				CommEnum.TRANSTYPE cTransType, int timeout)
		{
			startPosInfo ret = new startPosInfo();
			
			// The cast drops any fraction, so 1999.7 becomes 1999.
			long amount =(long)cash;
			// transLogo goes to the reader as the random field, and orderId goes as
			// length-prefixed appended data.
			String random = transLogo;
			String appendData = orderId;
			
			
			onTransStatusChange(0);
			OpenCardReaderResult result = Controler.OpenCardReader(
					" ", amount, timeout,
					CommEnum.OPENCARDTYPE.COMBINED, "");
			// When communication fails, CANCEL is reported as a trade cancel and every other
			// result as error 1.
			if (!result.commResult.equals(CommEnum.COMMRET.NOERROR)) {
				if (result.commResult.equals(CommEnum.COMMRET.CANCEL)) {
					onTradeCancel();
				} else {
					onError(1,result.commResult.toDisplayName());
				}
				
			} else {
				if (result.cardType.equals(CommEnum.SWIPECARDTYPE.MAGCARD)) // 刷卡
				{
					MessageSend send = new MessageSend(32773);
					send.Add(random);
					send.AddLL(appendData);
					MessageRecv retMap = MessageComm.blue_comm_prc(send);
					
					CommEnum.COMMRET commResult = retMap.getCommRet();
				
					if (commResult == CommEnum.COMMRET.NOERROR)
					{
						// A first response byte of 0 means the read succeeded; anything else is
						// reported as error 2.
						if (retMap.readByte() == 0)
						{
							
							
							ret.formatID =  "0";
							ret.ksn = retMap.readString(36);// KSN
							ret.encTracks= Misc.hex2asc(retMap.readLLByte());// 加密后的磁道数据
							ret.track1Length = retMap.readByte(); // 磁道1数据长度
							ret.track2Length = retMap.readByte();
							// Any nonzero track-2 length is replaced by 24.
							ret.track2Length = (ret.track2Length>0 ?24:0);
							
							
							ret.track3Length = retMap.readByte();
						
							// Track 3's length is derived from the hex text after the 48 hex
							// characters counted as track 2's 24 bytes; for example, 112
							// characters give (112-48)/2 = 32.
							if (ret.track3Length>0)
								ret.track3Length = (ret.encTracks.length()-48)/2;
							
														
							ret.randomNumber = Misc.hex2asc(retMap.readBytes(4)); // 随即数
							ret.maskedPAN = Misc.removef(retMap.readLLString(true));// 卡号
							ret.expiryDate = Misc.hex2asc(retMap.readBytes(2));// 有效期
							ret.cardHolderName = "";//持卡人姓名

							ret.cardType = "0";
							ret.servicecode = retMap.readString(3);			
							ret.macandrandom   = Misc.hex2asc(retMap.readBytes(8));							
							ret.iccData = null;
							ret.isIC = false;
							ret.pinblock = null;
							ret.serialNum = null;
							
							
							onTransStatusChange(4);

							
							last = ret;
							
							// Builds a hex packet: six one-byte lengths, then the encrypted
							// tracks, random number, KSN, PAN and expiry (the last two as hex of
							// their characters), and the MAC data. The PAN length is its character
							// count.
							StringBuilder sb = new StringBuilder();
							sb.append( String.format("%02X", ret.track1Length));
							sb.append( String.format("%02X", ret.track2Length));
							sb.append( String.format("%02X", ret.track3Length));
							
							sb.append( String.format("%02X", 4) );//random number length
							sb.append( String.format("%02X", ret.ksn.length() /2) );//ksn len
							sb.append( String.format("%02X", ret.maskedPAN.length() ) );//txtpan len
							
						
							sb.append(ret.encTracks);// 加密后的磁道数据
							sb.append(ret.randomNumber);
							sb.append( ret.ksn);
							sb.append(Misc.hex2asc(ret.maskedPAN.getBytes()));
							sb.append(Misc.hex2asc(ret.expiryDate.getBytes()));
							sb.append(ret.macandrandom);
							
							
							// The length is taken before the insert, so it counts only the body. A
							// 200-character body gives the prefix FF000064.
							sb.insert(0, 	String.format("FF00%04X", sb.toString().length()/2));
							
							onGetTrackData(ret.maskedPAN,sb.toString());
						}
						else
						{
							onError(2, "读卡失败");
						}
					}
					else
					{
						onError(1, commResult.toDisplayName());
					}
				}
				else if (result.cardType.equals(CommEnum.SWIPECARDTYPE.ICCARD)) // 插卡
				{
					// Both of these hooks are empty.
					onDetectIcc();
					
					onDecodingStart();
					
					// Runs the full EMV flow with no other amount, electronic cash forbidden and
					// online processing forced.
					StartEmvResult resultStartEmv = Controler.StartEmv(
							amount, 0,
							cTransType, CommEnum.ECASHPERMIT.FORBIT,
							CommEnum.EMVEXECTYPE.FULL,
							CommEnum.FORCEONLINE.YES);
					if (!resultStartEmv.commResult.equals(CommEnum.COMMRET.NOERROR)) {

						onError(1, resultStartEmv.commResult.toDisplayName());
					} else {
						// REJECT or FAIL is reported as error 3 with the enum name; any other
						// result goes on to request the card data.
						if (resultStartEmv.execResult
								.equals(CommEnum.STARTEMVRESULT.REJECT) || resultStartEmv.execResult
								.equals(CommEnum.STARTEMVRESULT.FAIL)) {
							onError(3, resultStartEmv.execResult.name());
							
						} else
						{
							List<byte[]> tags = new ArrayList<byte[]>();
							tags.add(EmvTagDef.EMV_TAG_9F26_IC_AC);
							tags.add(EmvTagDef.EMV_TAG_9F27_IC_CID);
							tags.add(EmvTagDef.EMV_TAG_9F10_IC_ISSAPPDATA);
							tags.add(EmvTagDef.EMV_TAG_9F37_TM_UNPNUM);
							tags.add(EmvTagDef.EMV_TAG_9F36_IC_ATC);
							tags.add(EmvTagDef.EMV_TAG_95_TM_TVR);
							tags.add(EmvTagDef.EMV_TAG_9A_TM_TRANSDATE);
							tags.add(EmvTagDef.EMV_TAG_9C_TM_TRANSTYPE);
							tags.add(EmvTagDef.EMV_TAG_9F02_TM_AUTHAMNTN);
							

							tags.add(EmvTagDef.EMV_TAG_5F2A_TM_CURCODE);
							tags.add(EmvTagDef.EMV_TAG_82_IC_AIP);
							tags.add(EmvTagDef.EMV_TAG_9F1A_TM_CNTRYCODE);
							tags.add(EmvTagDef.EMV_TAG_9F03_TM_OTHERAMNTN);

							tags.add(EmvTagDef.EMV_TAG_9F33_TM_CAP);
							tags.add(EmvTagDef.EMV_TAG_9F34_TM_CVMRESULT);
							tags.add(EmvTagDef.EMV_TAG_9F35_TM_TERMTYPE);
							tags.add(EmvTagDef.EMV_TAG_9F1E_TM_IFDSN);
							
							tags.add(EmvTagDef.EMV_TAG_84_IC_DFNAME);
							tags.add(EmvTagDef.EMV_TAG_9F09_TM_APPVERNO);
							tags.add(EmvTagDef.EMV_TAG_9F41_TM_TRSEQCNTR);

							
							// Concatenates the tag ids into one buffer in list order, in two
							// passes: first to sum the lengths, then to copy.
							int tagBuffLen = 0;
							for(byte[] bs : tags)
								tagBuffLen+= bs.length;
							
							byte [] tagBuff = new byte[tagBuffLen];
							int index = 0;
							for(byte[] b : tags)
							{
								System.arraycopy(b, 0, tagBuff, index, b.length);
								index+=b.length;
							}
							
							
							MessageSend send = new MessageSend(32774);
							send.Add(random);
							send.AddLL(appendData);
							send.AddLL(tagBuff);
							
							
							MessageRecv retMap = MessageComm.blue_comm_prc(send);
							CommEnum.COMMRET commResult = retMap.getCommRet();
					
									
							if (commResult == CommEnum.COMMRET.NOERROR)
							{
								
								ret.formatID =  "0";
								ret.ksn = retMap.readString(36);// KSN
								ret.encTracks= Misc.hex2asc(retMap.readLLByte());// 加密后的磁道数据
								ret.track1Length = retMap.readByte(); // 磁道1数据长度
								ret.track2Length = retMap.readByte();
								ret.track2Length = (ret.track2Length>0 ?24:0);
								
								
								ret.track3Length = retMap.readByte();
							
								if (ret.track3Length>0)
									ret.track3Length = (ret.encTracks.length()-48)/2;
								
															
								ret.randomNumber = Misc.hex2asc(retMap.readBytes(4)); // 随即数
								// Unlike the swipe branch, the PAN here is hex of the raw bytes.
								// The plain PAN is read last and used only for the callback.
								ret.maskedPAN = Misc.hex2asc(retMap.readLLByte());// 卡号
								ret.expiryDate = Misc.hex2asc(retMap.readBytes(2));// 有效期
								ret.cardHolderName = "";//持卡人姓名

								ret.cardType = "1";
								ret.servicecode = retMap.readString(3);		
								ret.macandrandom   = Misc.hex2asc(retMap.readBytes(8));
								ret.serialNum = Misc.hex2asc(retMap.readLLByte());
								ret.iccData = Misc.hex2asc(retMap.readLLByte());
								ret.isIC = true;
								ret.pinblock = null;
								String plaintpan =Misc.removef( retMap.readLLString(true));
								
								
								onTransStatusChange(4);

								
								last = ret;
								
								
								
								// The IC packet gives the ICC data byte count minus 4, fixed
								// lengths of 4 for the serial and the random number, and the PAN
								// byte count minus 4. For example, 300 hex characters of ICC data
								// give 150-4 = 146, written as "0092".
								StringBuilder sb = new StringBuilder();
								sb.append( String.format("%04X", ret.iccData.length() /2 - 4));//iccdatalen
								
								sb.append( String.format("%02X", 4) );//serial len
								sb.append( String.format("%02X", 4) );//random number length
								
								sb.append( String.format("%02X", ret.ksn.length() /2) );//ksn len
								sb.append( String.format("%02X", ret.maskedPAN.length()/2 - 4 ) );//txtpan len
								
							
								sb.append(ret.iccData);
								sb.append(ret.ksn);
								
								sb.append(ret.maskedPAN);
								
								
								// The serial number is appended as hex of its text, preceded by
								// "30".
								sb.append("30"+Misc.hex2asc(ret.serialNum.getBytes()));
								sb.append(Misc.hex2asc(ret.expiryDate.getBytes()));
								sb.append(ret.macandrandom);
								
								
								// As in the swipe branch, the body's byte count is taken before
								// the insert, here after the FC00 marker.
								sb.insert(0, 	String.format("FC00%04X", sb.toString().length()/2));
								
								onGetTrackData(plaintpan,sb.toString());
							}
							else
							{
								onError(1, commResult.toDisplayName());
							}
							
						}
					}
					// Runs after every IC outcome, including a StartEmv failure.
					Controler.EndEmv();
				} 
				else if (result.cardType.equals(CommEnum.SWIPECARDTYPE.USERCACEL)) {// 用户取消

					// A user cancel and a timeout are both reported as a cancel; any other card
					// type is reported as error 4.
					onTradeCancel();
				} 
				else if (result.cardType.equals(CommEnum.SWIPECARDTYPE.TIMEOVER)) // 超时
				{
					onTradeCancel();
				} 
				else {
		
					onError(4,result.cardType.toDisplayName());
				}
			}

			return ret;
		}
		

		

		private void onTimeout() {
			
		}

		private void onTradeCancel() {
			// The runnable notifies the listener and then calls SetRet(1).
			apiExecutor.WaitRet(new Runnable() {
				
				@Override
				public void run() {
					listener.onFlotCardCancer();
					apiExecutor.SetRet(1);
				}
			});
			
		}

		private void onDecodingStart() {
			
		}

		private void onDetectIcc() {
			
		}

		private void onError(final int errorCode, final String displayName) {
		
			apiExecutor.WaitRet(new Runnable() {
				
				@Override
				public void run() {
					listener.onYJEMVError(errorCode, displayName);
					
				}
			});
		}

	 

		/**
		 * Sent through mainLooperPost rather than called on the task's own thread.
		 */
		private void onTransStatusChange(final int status) {
			 
			apiExecutor.mainLooperPost(new Runnable() {
				
				@Override
				public void run() {
					listener.onTransStatusChange(status);
				}
			});
		}

		void onGetTrackData(final String txtPan, final String data) {// 读到卡号时启用异步显示
			 
			apiExecutor.mainLooperPost(new Runnable() {
				
				@Override
				public void run() {
					
					MposMain.this.listener.onGetTrackData(txtPan, data);;
					
				}
			});
		}

		/**
		 * Passes tlvData to EmvDealOnlineRsp with true as its first argument. SUCC gives
		 * onICResponse(0); any other result gives onICResponse(1) plus error 5, and a
		 * communication failure gives error 1. Always returns 0.
		 */
		public int sendPayResult(boolean succeed, String result, byte[] tlvData) {
			EmvDealOnlineRspResult res = Controler.EmvDealOnlineRsp(true, tlvData, tlvData.length);
			if(res.commResult.equals(CommEnum.COMMRET.NOERROR)) {
				if (res.authResult
						.equals(CommEnum.EMVDEALONLINERSP.SUCC)) {
					onICResponse(0, null, null);
				} else {
					onICResponse(1, null,null);
					onError(5,res.authResult.name());
				}
			}else
			{
				onError(1, res.commResult.toDisplayName());
				
			}
			
			return 0;
		}
		
		
		private void onICResponse(final int status,
				final Object tlvresp, final Object scriptdata) {

			
			apiExecutor.mainLooperPost(new Runnable() {
				
				@Override
				public void run() {
				}
			});
		}

		/**
		 * Returns the masked PAN of the last successful read.
		 */
		public String startGetCardNo()
		{
			return last.maskedPAN;
		}
		
		
		
	}

	
	
	/**
	 * Queues the work and returns 0 at once; the outcome reaches the app only through listener
	 * callbacks made by the task.
	 */
	public int sendPayResult(boolean succeed, String result,byte[] filed55) {
		
		apiExecutor.run(succeed,result, filed55,new IApiReturn() {



			@Override
			public void OnReturn(Object obj) {


				}
			});
		
		return 0;
	}

	public String getApiVersion() {
		return Controler.SDKVer();
	}

	public void LcdString(int x, int y, String data) {
		
	}

	/**
	 * Disconnects before Destory tears down the SDK.
	 */
	public void releaseDevice() {
		Controler.disconnectPos();
		Controler.Destory();
	}

	public void setScreenLight(int light) {
	}

	/**
	 * CancelComm aborts a pending reader exchange, such as a startPOS waiting for a card. Returns
	 * 1.
	 */
	public int cancelWaitForCard() {
		Controler.CancelComm();
		return 1;
		
	}
	
	
	
	public int startGetCardNo() {
		
		apiExecutor.run(new IApiReturn() {



			@Override
			public void OnReturn(Object cardNo) {

			
				// The task's result is cast to String and handed to the listener.
				listener.onBackCardNo((String)cardNo);
			
			}
		});
		
		return 1;
	}

	
	/**
	 * Returns 1 as soon as the work is queued. Card data, status changes, cancels and errors
	 * arrive later through the listener callbacks made in MposMainLongTask.startPOS.
	 */
	public int startPOS(String orderId, String transLogo, double cash,
			CommEnum.TRANSTYPE transType, int timeout) 
	
	{
		
		apiExecutor.run(orderId, transLogo, cash, transType, timeout, new IApiReturn() {

			@Override
			public void OnReturn(Object obj) {

			}
		});
		
		return 1;
		
	}

}
