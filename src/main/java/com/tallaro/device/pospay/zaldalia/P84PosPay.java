/*
 * Drives a card reader obtained from DCSwiper through one payment swipe and reports each stage to
 * an IPosListener. The first constructor registers controllerListener on the main thread, then
 * connect opens the device and onReturnDeviceInfo stores the KSN and PSAM that every later swipe
 * reuses. start records the amount, order number and log number and starts the reader.
 * onReturnCardInfo packs the card data into a hex info tag, then either asks for the PIN at once
 * (IC flags "2" and "3") or goes through onVerifyBank and BankVerify first. onReturnPinBlock gets
 * a device MAC over tracks, order number and amount, finishes the tag and hands the CardInfoModel
 * to onSuccessForCardSwipe.
 */
package com.tallaro.device.pospay.zaldalia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;
import com.zaldalia.p27.lib.inter.DCSwiper;
import com.zaldalia.p27.lib.inter.DCSwiperControllerListener;
import com.zaldalia.p27.lib.inter.IDCSwiper;
import com.itron.android.ftf.Util;
import com.newland.mtype.util.ISOUtils;
import com.tallaro.bean.BleOEMFlag;
import com.tallaro.bean.PosDevice;
import com.tallaro.bean.SwingCardMAC;
import com.tallaro.blue.BluetoothManager;
import com.tallaro.device.interfaces.IPosAction;
import com.tallaro.device.interfaces.IPosListener;
import com.tallaro.device.model.CardInfoModel;
import com.tallaro.device.pospay.SwingCardType;
import com.tallaro.device.pospay.newland.medemo.ByteUtils;
import com.tallaro.global.Variable;
import com.tallaro.global.WaitThread;
import com.tallaro.listener.BankVerifyListener;
import com.tallaro.listener.DeviceCoverListener;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.SDKSharedPreference;
import com.tallaro.tools.SDKUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class P84PosPay implements IPosAction, BankVerifyListener {


    private String bleMAC;
    private String bleName;
    /**
     * Set only by the second constructor and used by searchDevices and resetBluetooth; the first
     * constructor leaves it null.
     */
    private BluetoothManager mBluetoothManager;
    /**
     * Created on the main thread by the first constructor's posted task; the second constructor
     * leaves it null, so connect, start, stop and the callbacks need an instance built with the
     * first constructor.
     */
    private IDCSwiper m_dcswiperController = null;
    /**
     * Log number from the "transLogNo" entry given to start, copied into each CardInfoModel.
     */
    private String tranLogNoData = null;
    /**
     * Filled by onReturnDeviceInfo after connecting and kept across swipes; its last 16 chars
     * become psam and its first 4 chars head the finished info tag.
     */
    private String ksn = "";
    private String cardNo = "";
    private Context mContext;
    private IPosListener posListener = null;
    private HashMap<String, String> readSwipCardResultMap = new HashMap<>();
    private SwingCardType swingCardType = SwingCardType.SWING_CARD;
    private String psam;
    /**
     * Built by onReturnCardInfo, completed by onReturnPinBlock, and set back to null by start.
     */
    private CardInfoModel cardInfo;
    /**
     * These three are saved by onReturnCardInfo so the later PIN callback can pass them to
     * doMacShower.
     */
    private String secondTrackStr;
    private String thirdTrackStr;
    private String trackrandomStr;

    /**
     * The amount as given, before division by 100, padded with "0" to 16 chars; it is the last
     * part of the MAC input.
     */
    private String moneyStr = "";
    private String mOrderNo = "";
    /**
     * Static, so every instance posts to and waits on the same main-thread handler.
     */
    private static Handler mHandle = new Handler(Looper.getMainLooper());

    /**
     * Replaced with a fresh instance by each start, so values from an earlier card stay out of
     * this swipe's logs.
     */
    private SwingCardLogData swingCardLogData = new SwingCardLogData();


    /**
     * Controller setup is posted to the main looper rather than run inline; once the controller
     * and listener are set, the task calls WaitThread.notifyResult on mHandle, which connect waits
     * on.
     */
    public P84PosPay(Context activity, IPosListener response) {
        this.mContext = activity;
        posListener = response;

        mHandle.post(new Runnable() {
            public void run() {
                m_dcswiperController = DCSwiper.getInstance(mContext.getApplicationContext());
                m_dcswiperController.setM_swiperControllerListener(controllerListener);
                WaitThread.notifyResult(mHandle);
            }
        });

    }

    /**
     * Builds an instance for device discovery: posListener and m_dcswiperController stay null
     * here.
     */
    public P84PosPay(FragmentActivity context, DeviceCoverListener listener) {
        mContext = context;
        mBluetoothManager = BluetoothManager.getInstance(mContext, listener, BleOEMFlag.P84);
    }

    @Override
    public void connect(PosDevice posDevice, int timeout) {
        // Waits on the same handler the constructor's posted task signals, so the controller
        // exists before connectDevice is called.
        WaitThread.waitResult(mHandle);
        SDKLog.d("begin  [connect]");
        this.bleName = posDevice.getName();
        this.bleMAC = posDevice.getMac();
        // The device gets the fixed value 20 (10 * 2L) here.
        m_dcswiperController.connectDevice(bleMAC, 10 * 2L);
    }

    @Override
    public void start(HashMap<String, String> data) {
        swingCardLogData = new SwingCardLogData();
        posListener.onWaitingForCardSwipe();
        resetInitTempVariable();
        // A missing or empty amount becomes "0"; a non-numeric one makes Long.valueOf below throw
        // outside the try, so no retry is signalled.
        String money = data.get("amt");
        if (TextUtils.isEmpty(money)) {
            money = "0";
        }
        this.moneyStr = money;
        moneyStr = SDKUtils.lengthFillTheSeats(this.moneyStr, "0", 16);
        SDKLog.d("tranLogNo>>>>>>" + data.get("transLogNo"));
        mOrderNo = data.get("orderID");
        tranLogNoData = data.get("transLogNo");
        // The reader gets the amount divided by 100 with BigDecimal's exact scale: "1234" becomes
        // "12.34", "150" becomes "1.5" and "100" becomes "1".
        money = BigDecimal.valueOf(Long.valueOf(money)).divide(new BigDecimal(100)).toString();
        try {
            // The log number is sent to the device before swiping; a false result is only logged.
            boolean flag = m_dcswiperController.importSerial(data.get("transLogNo"));
            SDKLog.d("tranLogNo设置结果 [" + flag + "]");
            m_dcswiperController.setSwiperParameters(1, new Integer(2));
            // Results arrive later through controllerListener, not from this call.
            m_dcswiperController.startSwiper(money, 15L * 2);
            SDKLog.d("刷卡命令执行完毕");
        } catch (Exception e) {
            SDKLog.d("读取卡信息失败!原因:" + e.getMessage());
            // Any failure to start the swiper triggers a retry.
            posListener.onRetry();
        }
    }

    /**
     * 重置一些会用到的全局变量初始值
     */
    private void resetInitTempVariable() {
        // Only these three are reset; cardNo and the track strings keep old values until the next
        // onReturnCardInfo overwrites them, and ksn and psam until onReturnDeviceInfo does.
        this.readSwipCardResultMap.clear();
        this.swingCardType = SwingCardType.SWING_CARD;
        this.cardInfo = null;
    }

    @Override
    public void stop() {
        m_dcswiperController.disconnectDevice();
        m_dcswiperController.cancelTrans();
    }

    @Override
    public String getSN() {
        // No serial is read from the device; the result is always null.
        return null;
    }

    @Override
    public void doPinInput(CardInfoModel cardInfoM) {
        //暂时未用的需要实现的方法
    }

    @Override
    public void searchDevices() {
        this.mBluetoothManager.startDiscovery();
    }

    @Override
    public void resetBluetooth() {
        this.mBluetoothManager.cancelDiscovery();
    }

    @Override
    public void BankVerify(boolean flag, CardInfoModel cardInfo) {
        // Reached from onVerifyBank for magnetic-stripe cards. True requests the PIN with the same
        // 30 used for IC cards; false sends nothing further, so no success callback follows.
        if (flag) {
            // 去输入密码
            m_dcswiperController.getPinBlock(30);
        }
    }

    /**
     * MAC计算：磁道数据、随机数、订单号和金额交给设备计算
     */
    @SuppressWarnings("static-access")
    private SwingCardMAC doMacShower(String trackrandomStr, String secondTrackStr, String thirdTrackStr) {
        // The parameters shadow the fields of the same name; onReturnPinBlock passes those fields.
        SwingCardMAC swingCardMAC = new SwingCardMAC();
        try {
            // Null parts become empty so the concatenation never inserts the text "null".
            secondTrackStr = secondTrackStr == null ? "" : secondTrackStr;
            thirdTrackStr = thirdTrackStr == null ? "" : thirdTrackStr;
            trackrandomStr = trackrandomStr == null ? "" : trackrandomStr;
            // The device input order is track 2, track 3, track random, order number, then the
            // 16-char padded amount.
            String devicePreMacData = secondTrackStr + thirdTrackStr + trackrandomStr + mOrderNo + moneyStr;
            devicePreMacData = devicePreMacData.toUpperCase();
            SDKLog.d("MAC计算给设备发送的数据长度 = [" + devicePreMacData.length() + "]");
            // 设备返回 "MAC值,MAC随机数"
            String mac = m_dcswiperController.calcMac(devicePreMacData);
            String macValueHexString = null;
            String[] macs = mac.split(",");
            // The MAC part is hex decoded to bytes and read as text in the platform charset, so
            // "4142" would become "AB"; the random part is kept as returned.
            macValueHexString = new String(ISOUtils.hex2byte(macs[0]));
            String macRandomHexString = macs[1];
            swingCardMAC.setMacValue(macValueHexString);
            swingCardMAC.setMacRadom(macRandomHexString);
            return swingCardMAC;
        } catch (Exception e) {
            SDKLog.d("pin加密失败！" + e.getMessage());
            throw new RuntimeException("pin加密失败！", e);
        }
    }

    /**
     * 设备连接控制监听
     */
    private final DCSwiperControllerListener controllerListener = new DCSwiperControllerListener() {
        @Override
        public void onDeviceScanning() {
            SDKLog.d("begin  [onDeviceScanning]");
        }

        @Override
        public void onDeviceScanStopped() {
            SDKLog.d("begin  [onDeviceScanStopped]");
        }

        @Override
        public void onDeviceListRefresh(List<DcBleDevice> deviceList) {
            SDKLog.d("begin  [onDeviceListRefresh]");
        }

        @Override
        public void onDeviceConnected() {
            SDKLog.d("begin  [onDeviceConnected]");
            try {
                // On success the flow continues in onReturnDeviceInfo, which calls connectSuccess;
                // if this call throws, the saved BLE device for the current user and mobile number
                // is removed and no connect callback is sent.
                m_dcswiperController.getDeviceInfo();
            } catch (Exception e) {
                Variable var = Variable.getInstance();
                SDKSharedPreference.getInstance(mContext).removeOneBLEDevice(var.getAppuser(), var.getMobileNo());
            }
        }

        @Override
        public void onDeviceConnectedFailed() {
            SDKLog.d("begin  [onDeviceConnectedFailed]");
        }

        @Override
        public void onDeviceDisconnected() {
            SDKLog.d("begin  [onDeviceDisconnected]");

        }

        @Override
        public void onWaitingForDevice() {
            SDKLog.d("begin  [onWaitingForDevice]");
        }

        @Override
        public void onDetectedCard() {
            SDKLog.d("begin  [onDetectedCard]");
            posListener.onDecodingStart();
        }

        @Override
        public void onReturnDeviceInfo(Map<String, String> info) {
            SDKLog.d("begin  [onReturnDeviceInfo]");
            ksn = info.get("KSN");
            // psam is the last 16 chars of the KSN, so a 20-char KSN gives chars 4 to 19; a KSN
            // shorter than 16 throws here and connectSuccess is never called.
            psam = ksn.substring(ksn.length() - 16);
            SDKSharedPreference.getInstance(mContext).savaNowPosPsam(psam);
            posListener.connectSuccess();
        }

        @Override
        public void onWaitingForCardSwipe() {
            SDKLog.d("begin  [onWaitingForCardSwipe]");
        }

        @Override
        public void onReturnCardInfo(Map<String, String> orderInfo) {
            SDKLog.d("begin  [onReturnCardInfo]");
            try {
                cardNo = orderInfo.get("CARDNUMBER");
                // The first 32 chars are dropped and every F removed, so 32 chars followed by
                // "6222020000000000FFF" leave "6222020000000000".
                cardNo = cardNo.substring(32);
                cardNo = cardNo.replaceAll("F", "");
                trackrandomStr = orderInfo.get("RANDOM");
                String firstTrackStr = "";
                secondTrackStr = orderInfo.get("TRACK2");
                thirdTrackStr = orderInfo.get("TRACK3");
                secondTrackStr = TextUtils.isEmpty(secondTrackStr) ? "" : secondTrackStr;
                thirdTrackStr = TextUtils.isEmpty(thirdTrackStr) ? "" : thirdTrackStr;
                String cardExpiry = orderInfo.get("EXPIRED");
                // Only the first four chars of the expiry are kept.
                cardExpiry = cardExpiry.substring(0, 4);
                String isIC = orderInfo.get("ICCARDFLAG");
                cardInfo = new CardInfoModel();

                String cardIcData = orderInfo.get("ICDATA");
                cardIcData = TextUtils.isEmpty(cardIcData) ? "" : cardIcData;
                String sequenceNumber = orderInfo.get("CRDSQN");
                sequenceNumber = TextUtils.isEmpty(sequenceNumber) ? "" : sequenceNumber;
                sequenceNumber = SDKUtils.lengthFillTheSeats(sequenceNumber, "0", 0x03);

                // Each track length is a byte count, chars / 2, in hex padded to two places: track
                // 1 is always empty so it gives "00", and a 48-char track 2 gives 24 bytes, "18".
                String firstTrackStrLength = SDKUtils.lengthFillTheSeats(Integer.toHexString(firstTrackStr.length() / 2) + "", "0", 0x02);
                String secondTrackStrLength = SDKUtils.lengthFillTheSeats(Integer.toHexString(secondTrackStr.length() / 2), "0", 0x02);
                String thirdTrackStrLength = SDKUtils.lengthFillTheSeats(Integer.toHexString(thirdTrackStr.length() / 2), "0", 0x02);
                String trackRandomStrLength = SDKUtils.lengthFillTheSeats(Integer.toHexString(trackrandomStr.length() / 2), "0", 0x02);
                // These two lengths are not padded: a 20-char KSN plus a 16-char PSAM is 18 bytes,
                // "12"; the card length is half the length of the card number's hex form.
                String ksnPsamLength = Integer.toHexString((ksn + psam).length() / 2);
                String cardLength = Integer.toHexString(ByteUtils.byteArray2HexString(cardNo.getBytes()).length() / 2);
                String cardNumber = ByteUtils.byteArray2HexString(cardNo.getBytes());
                String cardValidDate = cardExpiry;
                // The tag holds the six length fields, then track 2, track 3, track random, ksn,
                // psam, card number hex and expiry hex; onReturnPinBlock later appends the MAC and
                // prefixes a header and total length.
                String infoTag = firstTrackStrLength + secondTrackStrLength + thirdTrackStrLength + trackRandomStrLength + ksnPsamLength + cardLength + secondTrackStr + thirdTrackStr + trackrandomStr +
                        ksn + psam + cardNumber + ByteUtils.byteArray2HexString(cardValidDate.getBytes());
                cardInfo.setCardInfo(infoTag);
                cardInfo.setTrack(secondTrackStr + thirdTrackStr);
                // The device number puts psam before ksn, the reverse of the order used in the
                // tag.
                cardInfo.setDeviceNo(psam + ksn);
                cardInfo.setPsamNo(psam);
                // The length fields are hex, so they are parsed as hex.
                cardInfo.setTrack1Lenght(Integer.parseInt(firstTrackStrLength, 16));
                cardInfo.setTrack2Lenght(Integer.parseInt(secondTrackStrLength, 16));
                cardInfo.setTrack3Lenght(Integer.parseInt(thirdTrackStrLength, 16));
                cardInfo.setExpiryData(ByteUtils.byteArray2HexString(cardValidDate.getBytes()));
                cardInfo.setExpiry(cardNo);
                cardInfo.setData55(cardIcData);
                cardInfo.setSequensNo(sequenceNumber);
                cardInfo.setTranLogNo(tranLogNoData);
                cardInfo.setEnterPwd(false);
                // ICCARDFLAG "2" and "3" request the PIN at once; any other value is handled as a
                // magnetic swipe and waits for the host's answer through BankVerify. A null flag
                // throws and ends in onRetry.
                if (isIC.equals("2")) {
                    cardInfo.setSwingCardType(SwingCardType.IC_INPUT.getFlag());
                    m_dcswiperController.getPinBlock(30);
                } else if (isIC.equals("3")) {
                    cardInfo.setSwingCardType(SwingCardType.IC_NCCARD.getFlag());
                    m_dcswiperController.getPinBlock(30);
                } else {
                    cardInfo.setSwingCardType(SwingCardType.SWING_CARD.getFlag());
                    posListener.onVerifyBank(cardInfo, cardNo, P84PosPay.this);
                }
                // The log holder is filled after the branch, so it is written while the PIN
                // request or verification is still pending.
                swingCardLogData.setFirstTrackStrLength(firstTrackStrLength);
                swingCardLogData.setSecondTrackStrLength(secondTrackStrLength);
                swingCardLogData.setThirdTrackStrLength(thirdTrackStrLength);
                swingCardLogData.setSecondTrackStr(secondTrackStr);
                swingCardLogData.setThirdTrackStr(thirdTrackStr);
                swingCardLogData.setTrackrandomStr(trackrandomStr);
                swingCardLogData.setTrackRandomStrLength(trackRandomStrLength);
                swingCardLogData.setCardLength(cardLength);
                swingCardLogData.setCardNumber(cardNumber);
                swingCardLogData.setData55(cardIcData);
                swingCardLogData.setKsn(ksn);
                swingCardLogData.setKsnPsamLength(ksnPsamLength);
                swingCardLogData.setPsam(psam);
                swingCardLogData.setValidDate(ByteUtils.byteArray2HexString(cardValidDate.getBytes()));
            } catch (Throwable e) {
                e.printStackTrace();
                posListener.onRetry();
            }
        }

        @Override
        public void onTimeout() {
            SDKLog.d("begin  [onTimeout]");
            // Passed straight to the listener.
            posListener.onTimeoutForCardSwipe();
        }

        @Override
        public void onError(int i) {
            // Errors are only logged; posListener gets no callback here.
            SDKLog.d("onError i = [" + i + "]");
        }

        @Override
        public void onNeedInsertICCard() {
            SDKLog.d("begin  [onNeedInsertICCard]");

        }

        @Override
        public void onReturnPinBlock(String pinBlockData) {
            SDKLog.d("begin  [onReturnPinBlock]");
            // A missing PIN block is replaced by sixteen F chars so the card info is still
            // completed.
            if (TextUtils.isEmpty(pinBlockData)) {
                pinBlockData = "FFFFFFFFFFFFFFFF";
            }
            SDKLog.d("pin length = [" + pinBlockData.length() + "]");
            // Uses the values saved by onReturnCardInfo; a RuntimeException from doMacShower
            // leaves this method before the listener is told anything.
            SwingCardMAC swingCardMAC = doMacShower(trackrandomStr, secondTrackStr, thirdTrackStr);
            String macValue = swingCardMAC.getMacValue();
            String macRadom = swingCardMAC.getMacRadom();
            String infoTag = cardInfo.getCardInfo() + macValue + macRadom;
            // The finished tag is the first four KSN chars, then the tag's byte count (chars / 2)
            // in hex padded to four places, then the tag with MAC value and MAC random appended.
            String infoHeader = ksn.substring(0, 4);
            String infoLen = SDKUtils.lengthFillTheSeats(Util.toHexString(infoTag.length() / 2), "0", 4);
            infoTag = infoHeader + infoLen + infoTag;
            cardInfo.setCardInfo(infoTag);
            cardInfo.setPassword(pinBlockData);
            cardInfo.setMac(macValue + macRadom);
            // The listener is notified before the log holder gets its MAC and tag; what follows
            // only feeds debug logging.
            posListener.onSuccessForCardSwipe(cardInfo);
            swingCardLogData.setMacValue(macValue);
            swingCardLogData.setMacRadom(macRadom);
            swingCardLogData.setInfoTag(infoTag);
            SDKLog.d("后续报文长度: " + infoLen);
            SDKLog.d("一磁道长度: " + swingCardLogData.getFirstTrackStrLength());
            SDKLog.d("二磁道长度: " + swingCardLogData.getSecondTrackStrLength());
            SDKLog.d("三磁道长度: " + swingCardLogData.getThirdTrackStrLength());
            SDKLog.d("磁道随机数长度: " + swingCardLogData.getTrackRandomStrLength());
            SDKLog.d("终端号及psam号长度: " + swingCardLogData.getKsnPsamLength());
            SDKLog.d("卡号长度: " + swingCardLogData.getCardLength());
            SDKLog.d("终端号ksn: " + swingCardLogData.getKsn());
            SDKLog.d("psam: " + swingCardLogData.getPsam());
            SDKLog.d("卡序号: " + cardInfo.getSequensNo());
        }

        @Override
        public void onPressCancleKey() {
            SDKLog.d("begin  [onPressCancleKey]");
            posListener.onCancelled();
        }
    };
}
