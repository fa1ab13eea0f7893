/*
 * Drives an Itron BTV21 card reader over Bluetooth through the library's BLECommandController and
 * reports results to the SDK's listener interfaces. The constructor that takes an IPosListener is
 * for card transactions and registers a broadcast receiver. The constructor that takes a
 * DeviceCoverListener is for discovery and builds a BluetoothManager. connect opens the reader by
 * MAC, stores the reader's identifiers in SDKSharedPreference and records it as the bound device.
 * start then runs one swipe or EMV command and packs the returned fields into a hex string inside
 * a CardInfoModel. Reader events arrive through MyCommunicationListener and are forwarded to the
 * static PosPayListener and, for errors and timeouts, to mResp.
 */
package com.tallaro.device.pospay;

import android.content.Context;
import android.content.IntentFilter;

import com.itron.android.ftf.Util;
import com.itron.android.lib.Logger;
import com.itron.protol.android.BLECommandController;
import com.itron.protol.android.CommandReturn;
import com.itron.protol.android.CommunicationListener;
import com.itron.protol.android.TransactionDateTime;
import com.itron.protol.android.TransactionInfo;
import com.itron.protol.android.TransationCurrencyCode;
import com.itron.protol.android.TransationTime;
import com.itron.protol.android.TransationType;
import com.tallaro.bean.BleOEMFlag;
import com.tallaro.bean.PosDevice;
import com.tallaro.blue.BluetoothManager;
import com.tallaro.broadcast.SwingCardingReceiver;
import com.tallaro.device.interfaces.IPosAction;
import com.tallaro.device.interfaces.IPosListener;
import com.tallaro.device.interfaces.PosPayListener;
import com.tallaro.device.interfaces.ResponseCardInfo;
import com.tallaro.device.model.CardInfoModel;
import com.tallaro.device.model.PosType;
import com.tallaro.global.Variable;
import com.tallaro.listener.DeviceCoverListener;
import com.tallaro.listener.ISwingCardFragmentListener;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.SDKSharedPreference;
import com.tallaro.tools.SDKUtils;

import java.util.HashMap;

/**
 * @Description:处理itron pos的连接，刷卡 指令下发
 */
public class ItronBTV21posPay implements IPosAction {

    /**
     * Used for registering and unregistering the broadcast receiver and for every
     * SDKSharedPreference lookup.
     */
    private Context mContext = null;
    /**
     * 支付结果回调监听接口
     */
    private IPosListener mResp = null;
    /**
     * POS连接/交易/交互控制对象
     */
    public BLECommandController mCtrl = null;
    /**
     * Set only by the discovery constructor and handed to BluetoothManager; nothing else here
     * reads it.
     */
    private DeviceCoverListener mDeviceCoverListener = null;
    /**
     * Static, so every instance shares the same PosPayListener. None of the code here ever assigns
     * it, so the device's errors and timeouts also go to mResp.
     */
    private static PosPayListener mPosPayListener = null;
    /**
     * Set only by the DeviceCoverListener constructor, so searchDevices and resetBluetooth rely on
     * an instance built that way.
     */
    private BluetoothManager mBluetoothManager;
    /**
     * Set true only after a successful connect on a transaction instance; nothing here resets it
     * to false.
     */
    private boolean mIsConnected;
    /**
     * Toggled by mListener as the swipe-card screen broadcasts that it opened or closed.
     */
    private boolean mInSwingCardFragment = false;
    /**
     * Registered once in the transaction constructor and unregistered when the swipe-card screen
     * is left.
     */
    private SwingCardingReceiver mReceiver;
    private Logger mLogger = Logger.getInstance(ItronBTV21posPay.class);


    private final int MSG_INIT_BLE_CTRL = 1001;

    /**
     * Transaction instance: enables debug logging, keeps the result listener and starts listening
     * for swipe-screen broadcasts right away.
     */
    public ItronBTV21posPay(Context context, IPosListener response) {
        super();
        mLogger.setDebug(true);
        this.mContext = context;
        this.mResp = response;
        mCtrl = BLECommandController.GetInstance(mContext, new MyCommunicationListener());
        registerBroadcaster();
    }

    /**
     * Discovery instance: no result listener and no broadcast receiver, so leftSwingCardFragment
     * never runs for it.
     */
    public ItronBTV21posPay(Context context, DeviceCoverListener listener) {
        super();
        mContext = context;
        mDeviceCoverListener = listener;
        mCtrl = BLECommandController.GetInstance(mContext, new MyCommunicationListener());
        mBluetoothManager =
                BluetoothManager.getInstance(mContext, listener, BleOEMFlag.ITRONBTV21);
    }

    /**
     * The receiver wraps mListener, so each broadcast with this action reaches inSwingCardFragment
     * or leftSwingCardFragment, depending on how SwingCardingReceiver reads it.
     */
    private void registerBroadcaster() {
        IntentFilter mFilter = new IntentFilter(
                "android.intent.action.SwingCardFragmentOpen");
        mReceiver = new SwingCardingReceiver(mListener);
        mContext.registerReceiver(mReceiver, mFilter);
    }

    private ISwingCardFragmentListener mListener = new ISwingCardFragmentListener() {

        // Leaving the swipe screen unregisters the receiver, so later broadcasts no longer reach
        // this instance, and it also halts any device search.
        @Override
        public void leftSwingCardFragment() {
            mInSwingCardFragment = false;
            if (!mIsConnected) {
            }
            mContext.unregisterReceiver(mReceiver);
            mCtrl.stopSearchDevices();
        }

        @Override
        public void inSwingCardFragment() {
            mInSwingCardFragment = true;
            SDKLog.d("--------进入刷卡Fragment--------");
        }
    };

    /**
     * Each callback goes to mPosPayListener only when it is set; onError and onTimeout
     * additionally reach mResp, which is the path that carries device failures back to the caller.
     */
    private class MyCommunicationListener implements CommunicationListener {

        @Override
        public void onError(int iError, String sMeg) {
            if (mPosPayListener != null) {
                mPosPayListener.onError(iError, sMeg);
            }
            if (mResp != null) {
                // The numeric error code is passed as a string, and the third argument is always
                // null here.
                mResp.onError(iError + "", sMeg, null);
            }
            // Every device error also stops searching, whichever listener is present.
            mCtrl.stopSearchDevices();
            SDKLog.e("错误信息：" + iError + "code:" + sMeg);
        }

        @Override
        public void onICWaitingOper() {
            if (mPosPayListener != null) {
                mPosPayListener.onICWaitingOper();
            }
        }

        @Override
        public void onShowMessage(String res) {
            if (mPosPayListener != null) {
                mPosPayListener.onShowMessage(res);
            }
        }

        @Override
        public void onTimeout() {
            if (mPosPayListener != null) {
                SDKLog.log(" onTimeout ItornBTV21 ");
                mPosPayListener.onTimeout();
            }
            if (mResp != null) {
                // Sent even when mPosPayListener is null, so a reader timeout always ends the
                // swipe on the mResp side.
                mResp.onTimeoutForCardSwipe();
            }
        }

        @Override
        public void onWaitingOper() {
            if (mPosPayListener != null) {
                mPosPayListener.onWaitingOper();
            }
        }

        @Override
        public void onWaitingPin() {
            if (mPosPayListener != null) {
                mPosPayListener.onWaitingPin();
            }
        }

        @Override
        public void onWaitingcard() {
            if (mPosPayListener != null) {
                mPosPayListener.onWaitingcard();
            }

        }
    }

    @Override
    public void searchDevices() {
        mBluetoothManager.startDiscovery();
    }

    /**
     * 连接单个蓝牙设备
     */
    @Override
    public void connect(PosDevice device, int intervalTime) {
        int res = 1;
        String address = device.getMac();
        String name = device.getName();
        try {
            res = mCtrl.openDevice(address);
        } catch (Throwable te) {
            te.printStackTrace();
            return;
        }
        if (0 == res) {
            SDKLog.d("蓝牙连接状态： 成功");
            if (mResp != null) {
                // The terminal type and KSN are read only when a card listener is set (not for
                // the discovery-only instance).
                CommandReturn cmdret = mCtrl.getTerminalTypeReI21();
                SDKLog.e("terminalTypeReI21.ksn: " + cmdret.ksn);
                String AllPosNo = Util.BinToHex(cmdret.ksn, 0, cmdret.ksn.length);
                String posNo = AllPosNo.substring((AllPosNo.length() - 16));
                SDKSharedPreference.getInstance(mContext).savaNowPosPsam(posNo);
                mResp.connectSuccess();
                mIsConnected = true;
            }
            // The bound device is saved on every successful open, including discovery instances,
            // tagged with the current app user, mobile number and PosType.ITRON21.
            PosDevice posDevice = new PosDevice();
            posDevice.setAppuser(Variable.getInstance().getAppuser());
            posDevice.setMobileNo(Variable.getInstance().getMobileNo());
            posDevice.setMac(address);
            posDevice.setName(name);
            posDevice.setPosType(PosType.ITRON21);
            SDKSharedPreference.getInstance(mContext)
                    .saveBoundBLEDevice(posDevice);
        } else {
            SDKLog.d("蓝牙连接状态： 失败");
            // On failure the stored device for the current app user and mobile number is removed,
            // so a later session will not try it again.
            if (mPosPayListener != null) {
                mPosPayListener.distBTFailed();
            }
            Variable varInst = Variable.getInstance();
            SDKSharedPreference.getInstance(mContext).removeOneBLEDevice(
                    varInst.getAppuser(), varInst.getMobileNo());

        }
    }

    @Override
    public void start(HashMap<String, String> params) {
        if (params != null) {
            SDKLog.log("进入 新 BTV21pos ...i21b------------");
            /* 提取输入参数 */

            String Money = params.get("amt");
            String OrderID = params.get("orderID");
            String tradingSN = params.get("transLogNo");

            byte[] tradingSNBCD = Util.StringToBcd(tradingSN, 3);
            byte[] Order = OrderID.getBytes();

            System.out.println("order No");
            for (int i = 0; i < Order.length; i++) {
                byte h;
                h = Order[i];
                Order[i] = h;


            }
            new CommandReturn();

            // The transaction type sent to the reader is "31" when no amount is given (null or
            // empty) and "00" otherwise.
            String type = "31";
            if (Money == null || Money.equals("")) {
                type = "31";
            } else {
                type = "00";
            }

            // The date, time and currency code are stamped locally at the moment start runs, not
            // taken from params.
            TransactionInfo tranInfo = new TransactionInfo();
            TransactionDateTime tranDateTime = new TransactionDateTime();
            tranDateTime.setDateTime(Util.getCurrentDateYY());
            TransationTime tranTime = new TransationTime();
            tranTime.setTime(Util.getCurrentTime());
            TransationCurrencyCode tranCurCode = new TransationCurrencyCode();
            tranCurCode.setCode("0156");
            TransationType traType = new TransationType();
            traType.setType(type);

            tranInfo.setDateTime(tranDateTime);
            tranInfo.setCurrencyCode(tranCurCode);
            tranInfo.setTime(tranTime);
            tranInfo.setType(traType);
			/*指定支付类型, --> */
            String cardModeTmp = "10000011";//default for payment with PIN
            // The binary mode string is turned into a number by Util.binaryStr2Byte and stored as
            // the first byte of rfu; the other three bytes are fixed.
            int cardMode = Util.binaryStr2Byte(cardModeTmp);
            byte[] rfu = new byte[4];
            rfu[0] = (byte) cardMode;
            rfu[1] = (byte) 0x03;
            rfu[2] = 0x00;
            rfu[3] = 0x00;

            // The card data is read from the returned CommandReturn as soon as this call returns,
            // not through MyCommunicationListener; a null return falls through to the failure
            // message below.
            CommandReturn cmdret = mCtrl.statEmvSwiperI21(
                    (byte) 0x00, rfu, tradingSNBCD, Money,
                    Order, 30, tranInfo);
            SDKLog.log("连接状态:" + (cmdret == null ? "null" : cmdret.Return_Result));

            // CardType 2 is checked before Return_Result, so it triggers onDemotionTrading
            // whatever the result code; mResp is not null-checked on this path.
            if (cmdret != null && cmdret.CardType == 2) {
                mCtrl.stopSearchDevices();
                mResp.onDemotionTrading();
            } else if (cmdret != null && cmdret.Return_Result == 0x00) {
                // Each optional field below becomes an upper-level hex string plus a one-byte hex
                // length; a null field leaves both as "". The (byte) cast keeps only the low 8
                // bits, so a 256-byte field would report length 00.
                String Return_CardNo_Len = "";
                String Return_CardNo = "";
                if (null != cmdret.Return_CardNo) {
                    Return_CardNo_Len = Util.toHex((byte) cmdret.Return_CardNo.length);
                    Return_CardNo = Util.BinToHex(cmdret.Return_CardNo, 0,
                            cmdret.Return_CardNo.length); //卡号
                }

                String ksn_Len = "";
                String ksn = "";
                if (null != cmdret.ksn) {
                    ksn_Len = Util.toHex((byte) cmdret.ksn.length);
                    ksn = Util.BinToHex(cmdret.ksn, 0, cmdret.ksn.length);
                }

                String Return_PSAMPIN_Len = "";
                String Return_PSAMPIN = "";
                if (null != cmdret.Return_PSAMPIN) {
                    Return_PSAMPIN_Len = Util.toHex(
                            (byte) cmdret.Return_PSAMPIN.length);
                    Return_PSAMPIN = Util.BinToHex(cmdret.Return_PSAMPIN,
                            0, cmdret.Return_PSAMPIN.length);
                }


                String Return_PSAMMAC_Len = "";
                String Return_PSAMMAC = "";

                if (null != cmdret.Return_PSAMMAC) {
                    Return_PSAMMAC_Len = Util.toHex(
                            (byte) cmdret.Return_PSAMMAC.length);
                    System.out.println("cmdret.Return_PSAMMAC的值");
                    Return_PSAMMAC = Util.BinToHex(cmdret.Return_PSAMMAC,
                            0, cmdret.Return_PSAMMAC.length);
                }

                String Return_PSAMRandom = "";
                String Return_PSAMRandom_Len = "";
                if (null != cmdret.Return_PSAMRandom) {
                    Return_PSAMRandom_Len = Util.toHex(
                            (byte) cmdret.Return_PSAMRandom.length);
                    Return_PSAMRandom = Util.BinToHex(cmdret.Return_PSAMRandom,
                            0, cmdret.Return_PSAMRandom.length);
                }

                String Return_PSAMNo_Len = "";
                String Return_PSAMNo = "";
                if (null != cmdret.Return_PSAMNo) {
                    Return_PSAMNo_Len = Util.toHex(
                            (byte) cmdret.Return_PSAMNo.length);
                    Return_PSAMNo = Util.BinToHex(cmdret.Return_PSAMNo, 0,
                            cmdret.Return_PSAMNo.length);
                }

                int track1len = 0;
                int track2len = 0;
                int track3len = 0;
                // Track lengths are used only when exactly three are returned; otherwise all stay
                // 0 and track2 below comes out empty.
                if (null != cmdret.trackLengths) {
                    if (cmdret.trackLengths.length == 3) {
                        track1len = cmdret.trackLengths[0];
                        track2len = cmdret.trackLengths[1];
                        track3len = cmdret.trackLengths[2];
                    }
                }
                String track = "";
                String track2 = "";
                String track3 = "";

                // track2len is applied to the hex string, so it counts hex characters: 40 hex
                // characters with track2len 24 gives track2 as characters 0–23 and track3 as
                // 24–39, while a track2len beyond the string length throws.
                if (null != cmdret.Return_PSAMTrack) {
                    track = Util.BinToHex(cmdret.Return_PSAMTrack, 0,
                            cmdret.Return_PSAMTrack.length); //3个磁道

                    // 按二磁道长度拆分出二磁道和三磁道
                    track2 = Util.BinToHex(cmdret.Return_PSAMTrack, 0,
                            cmdret.Return_PSAMTrack.length).substring(0, track2len);

                    track3 = Util.BinToHex(cmdret.Return_PSAMTrack, 0,
                            cmdret.Return_PSAMTrack.length).substring(track2len);

                }
                if (null != cmdret.Return_PAN) {
                    String Return_PAN_Len = Util.toHex((byte) cmdret.Return_PAN.length);
                    String Return_PAN = Util.BinToHex(cmdret.Return_PAN, 0,
                            cmdret.Return_PAN.length);

                }
                String Return_TerSerialNo_Len = "";
                String Return_TerSerialNo = "";
                if (null != cmdret.Return_TerSerialNo) {
                    Return_TerSerialNo_Len = Util.toHex(
                            (byte) cmdret.Return_TerSerialNo.length);
                    Return_TerSerialNo = Util.BinToHex(cmdret.Return_TerSerialNo,
                            0, cmdret.Return_TerSerialNo.length);
                }
                // This CardType local only holds the CVM hex when CVM is present; setCardType
                // below uses cmdret.CardType directly.
                String CardType_Len = "";
                String CardType = cmdret.CardType + "";
                if (null != cmdret.CVM) {
                    CardType_Len = Util.toHex((byte) cmdret.CVM.length);
                    CardType = Util.BinToHex(cmdret.CVM, 0, cmdret.CVM.length);
                }
                if (null != cmdret.CardSerial) {
                    String CVM_Len = Util.toHex((byte) cmdret.CardSerial.length);
                    String CVM = Util.BinToHex(cmdret.CardSerial, 0,
                            cmdret.CardSerial.length);
                }

                // Despite its name, this pair holds the card expiry date.
                String TF_CardSerial_Len = "";
                String TF_CardSerial = "";
                if (null != cmdret.cardexpiryDate) {
                    TF_CardSerial_Len = Util.toHex(
                            (byte) cmdret.cardexpiryDate.length);
                    TF_CardSerial = Util.BinToHex(cmdret.cardexpiryDate,//卡的有效期
                            0, cmdret.cardexpiryDate.length);
                }


                String emvDataInfo_Len = "";
                String emvDataInfo = "";
                if (null != cmdret.emvDataInfo) { //ic卡55域
                    emvDataInfo_Len = Util
                            .toHex((byte) cmdret.emvDataInfo.length);
                    emvDataInfo = Util.BinToHex(cmdret.emvDataInfo, 0,
                            cmdret.emvDataInfo.length);
                }


                // Layout: three track lengths, then the lengths of the random value, KSN, PSAM
                // number and card number, then track2, track3, random, KSN, PSAM number, card
                // number, expiry date and MAC; the expiry and MAC have no length fields here, and
                // the EMV data goes separately through data55.
                String ReadLenth = Util.toHexString(track1len)
                        + Util.toHexString(track2len)
                        + Util.toHexString(track3len) + Return_PSAMRandom_Len
                        + ksn_Len
                        + Return_PSAMNo_Len
                        + Return_CardNo_Len + track2 + track3
                        + Return_PSAMRandom + ksn + Return_PSAMNo
                        + Return_CardNo + TF_CardSerial + Return_PSAMMAC;
                String MainType = "FF00";
                // The length field is the payload's byte count (hex length / 2), left-padded to
                // four hex digits: 70 hex characters give 35, "23", then "0023", so the result
                // starts "FF00" + "0023". A count above 0xFFFF is not truncated.
                String ServicesType = Util.toHexString(ReadLenth.length() / 2);
                while (4 > ServicesType.length()) {
                    ServicesType = "0" + ServicesType;
                }
                ReadLenth = MainType + ServicesType.toUpperCase() + ReadLenth;


                SDKLog.d("track1len = " + track1len);
                SDKLog.d("track2len = " + track2len);
                SDKLog.d("track3len = " + track3len);
                SDKLog.d("Return_PSAMRandom_Len = " + Return_PSAMRandom_Len);
                SDKLog.d("ksn_Len = " + ksn_Len);
                SDKLog.d("Return_PSAMNo_Len = " + Return_PSAMNo_Len);
                SDKLog.d("Return_CardNo_Len = " + Return_CardNo_Len);
                SDKLog.d("Return_PSAMRandom = " + Return_PSAMRandom);
                SDKLog.d("ksn = " + ksn);
                SDKLog.d("Return_PSAMNo = " + Return_PSAMNo);
                SDKLog.d("cardexpiryDate = " + TF_CardSerial);
                SDKLog.d("Return_PSAMMAC = " + Return_PSAMMAC);

                CardInfoModel cardInfo = new CardInfoModel();
                // setEnterPwd is always true here, matching the PIN mode bit chosen above.
                cardInfo.setEnterPwd(true);
                cardInfo.setCardInfo(ReadLenth);
                cardInfo.setTrack(track);
                // The device number joins the PSAM number hex and the terminal serial hex with no
                // separator.
                cardInfo.setDeviceNo(Return_PSAMNo + Return_TerSerialNo);
                cardInfo.setPsamNo(Return_PSAMNo);
                // Uses the guarded track1len to track3len locals.
                cardInfo.setTrack1Lenght(track1len);
                cardInfo.setTrack2Lenght(track2len);
                cardInfo.setTrack3Lenght(track3len);
                cardInfo.setCardType(cmdret.CardType + "");
                cardInfo.setExpiryData(TF_CardSerial);
                cardInfo.setMac(Return_PSAMMAC);
                // setExpiry is given SDKUtils.getCardNum of the card-number bytes; the expiry date
                // itself goes to setExpiryData.
                cardInfo.setExpiry(SDKUtils.getCardNum(SDKUtils.toHexString(cmdret.Return_CardNo)));
                String data55 = "";
                String expiryDate = "";
                String dataSerialNo = "";
                if (null != cmdret.emvDataInfo) { //ic卡55域
                    data55 = Util.BinToHex(cmdret.emvDataInfo, 0,
                            cmdret.emvDataInfo.length);
                }
                if (null != cmdret.cardexpiryDate) {
                    expiryDate = Util.BinToHex(cmdret.cardexpiryDate,//卡的有效期
                            0, cmdret.cardexpiryDate.length);
                }
                // The serial's hex is padded to three characters and then its ASCII bytes are
                // hex-encoded: serial byte 0x01 gives "01", then "001", then "303031". An empty
                // hex string becomes "303030", which encodes to "333033303330".
                if (null != cmdret.CardSerial) {
                    dataSerialNo = Util.BinToHex(cmdret.CardSerial,
                            0, cmdret.CardSerial.length);
                    // 卡序列号补足三位后按ASCII转成十六进制
                    if (2 == dataSerialNo.length()) {
                        dataSerialNo = "0" + dataSerialNo;
                    } else if (dataSerialNo.length() == 0) {
                        dataSerialNo = "303030";
                    }
                    dataSerialNo = Util.BinToHex(dataSerialNo.getBytes(),
                            0, dataSerialNo.getBytes().length);
                }
                cardInfo.setData55(data55);
                // Replaces the expiry set earlier with the same hex, so both calls store one
                // value.
                cardInfo.setExpiryData(expiryDate);
                cardInfo.setSequensNo(dataSerialNo);

                if (mResp != null) {
                    mResp.onSuccessForCardSwipe(cardInfo);
                }

            } else {
                // The failure text carries the reader's result code in hex, or nothing when cmdret
                // is null, and goes out through the controller's listener rather than mResp.
                mCtrl.getlistener().onShowMessage("失败,应答码:" + (cmdret == null ? "" : Util.toHex(cmdret.Return_Result)));

            }
        }
    }

    @Override
    public void stop() {
        // Ends communication through mCtrl; discovery state in BluetoothManager is left alone.
        mCtrl.Get_CommExit();
    }

    @Override
    public String getSN() {
        String sn = null;
        CommandReturn cmret = mCtrl.Get_ExtPsamNo();

        if (cmret != null && cmret.Return_Result == 0x0) {
            if (cmret.Return_PSAMNo.length > 0) {

                sn = String.valueOf(Util.BinToHex(cmret.Return_PSAMNo, 0,
                        cmret.Return_PSAMNo.length)); //psam卡号即sn
            }
        }
        return sn;
    }

    @Override
    public void doPinInput(CardInfoModel cardInfo) {

    }

    @Override
    public void resetBluetooth() {
        this.mBluetoothManager.cancelDiscovery();
    }
}
