/*
 * Drives a Bluetooth reader through the shared DeviceController: connect() initializes and
 * connects it and stores the terminal number, and start() resets per-transaction state and begins
 * a card read. Listener callbacks turn a swipe, contact or contactless result into one
 * CardInfoModel that is passed to posListener.onSuccessForCardSwipe. The swipe and chip paths meet
 * in onCardRead, which builds a length-prefixed hex message and a MAC over the track data, order
 * number and amount. Callbacks from startTransfer arrive on a worker thread, so posListener is
 * called from there.
 */
package com.tallaro.device.pospay.newland;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.itron.android.ftf.Util;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.pin.MacResult;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;
import com.tallaro.bean.BleOEMFlag;
import com.tallaro.bean.CardMediumType;
import com.tallaro.bean.PosDevice;
import com.tallaro.blue.BluetoothManager;
import com.tallaro.device.interfaces.IPosAction;
import com.tallaro.device.interfaces.IPosListener;
import com.tallaro.device.model.CardInfoModel;
import com.tallaro.device.pospay.SwingCardType;
import com.tallaro.device.pospay.newland.controller.DeviceController;
import com.tallaro.device.pospay.newland.controller.TransferListener;
import com.tallaro.device.pospay.newland.impl.DeviceControllerImpl;
import com.tallaro.device.pospay.newland.impl.NLDeviceType;
import com.tallaro.device.pospay.newland.medemo.ByteUtils;
import com.tallaro.listener.DeviceCoverListener;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.SDKSharedPreference;
import com.tallaro.tools.SDKUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 新大陆ME15蓝牙刷卡器：与ME30同一套新大陆接口，设备没有键盘，密码由手机输入（isEnterPwd 为 true）
 */
public class ME15PosPay implements IPosAction {

    /**
     * Set only by the IPosListener constructor; the FragmentActivity constructor leaves it null
     * and creates mBluetoothManager instead, so an instance built one way serves device search and
     * one built the other way serves transactions.
     */
    IPosListener posListener = null;
    /**
     * A process-wide singleton, so every ME15PosPay and ME11PosPay instance shares one connection
     * and the last init wins.
     */
    DeviceController controller = DeviceControllerImpl.getInstance();
    private DeviceInfo deviceInfo;
    Context mContext;
    private BluetoothManager mBluetoothManager;

    /**
     * This group is per-transaction state; start() resets it so a chip read in an earlier
     * transaction cannot carry its type, field 55 or sequence number into a later swipe.
     */
    private CardMediumType cardMediumType = CardMediumType.MAGNETIC_STRIPE_CARD;
    private SwingCardType swingCardType = SwingCardType.SWING_CARD;
    private String data55 = "";
    private String cardSequenceNumber = "";
    private String tranLogNoData;
    byte[] tranLogNo;
    private String moneyStr = "";
    private String mOrderNo = "";

    public ME15PosPay(FragmentActivity context, DeviceCoverListener listener) {
        mContext = context;
        mBluetoothManager = BluetoothManager.getInstance(mContext, listener, BleOEMFlag.ME15);
    }

    public ME15PosPay(Context context, IPosListener response) {
        mContext = context;
        posListener = response;
    }

    @Override
    public void searchDevices() {
        mBluetoothManager.startDiscovery();
    }

    @Override
    public void resetBluetooth() {
        mBluetoothManager.cancelDiscovery();
    }

    @Override
    public void connect(PosDevice device, int timeout) {
        // init must run before connect, since it picks the driver and connection parameters; here
        // the device's mac is the Bluetooth address.
        controller.init(mContext, NLDeviceType.ME15, new BlueToothV100ConnParams(device.getMac()), closeListener);
        try {
            controller.connect();
            onConnected(controller.getDeviceInfo());
        } catch (Exception e) {
            SDKLog.d("ME15 连接失败: " + e.getMessage());
            posListener.onError("ME15", e.getMessage(), e);
        }
    }

    /**
     * Only logs the close; disConnect passes the null from getUIHandler straight into onEvent.
     */
    final DeviceEventListener<ConnectionCloseEvent> closeListener = new DeviceEventListener<ConnectionCloseEvent>() {
        @Override
        public void onEvent(ConnectionCloseEvent event, Handler handler) {
            SDKLog.d("新大陆设备断开: " + event.isSuccess());
        }

        @Override
        public Handler getUIHandler() {
            return null;
        }
    };

    /** 保存终端号（KSN 后16位）并回调连接成功 */
    void onConnected(DeviceInfo info) {
        deviceInfo = info;
        // The terminal number is the last 16 characters of the KSN text; for example, a
        // 20-character KSN keeps characters 5 to 20. A KSN shorter than 16 characters throws, and
        // the catch in connect reports it as an error.
        String ksn = com.tallaro.device.pospay.newland.util.ByteUtils.AsciiStringToString(deviceInfo.getKSN());
        SDKSharedPreference.getInstance(mContext).savaNowPosPsam(ksn.substring(ksn.length() - 16));
        posListener.connectSuccess();
    }

    @Override
    public void start(HashMap<String, String> data) {
        cardMediumType = CardMediumType.MAGNETIC_STRIPE_CARD;
        swingCardType = SwingCardType.SWING_CARD;
        data55 = "";
        cardSequenceNumber = "";
        // A missing or empty amt is treated as zero.
        String money = data.get("amt");
        if (TextUtils.isEmpty(money)) {
            money = "0";
        }
        // moneyStr, the amount filled to 16 characters with '0', goes into the MAC input in
        // onCardRead.
        moneyStr = SDKUtils.lengthFillTheSeats(money, "0", 16);
        mOrderNo = data.get("orderID");
        tranLogNoData = data.get("transLogNo");
        tranLogNo = ByteUtils.hexString2ByteArray(tranLogNoData);
        // amt is in cents, so "1234" becomes 12.34. The parse sits before the try, so a
        // non-numeric amount throws out of start rather than calling onRetry.
        BigDecimal amt = new BigDecimal(Long.parseLong(money)).movePointLeft(2);
        try {
            posListener.onWaitingForCardSwipe();
            // Any exception from read, including startTransfer's "device not connected", is
            // reported as onRetry.
            read(amt);
        } catch (Exception e) {
            SDKLog.d("读取卡信息失败: " + e.getMessage());
            posListener.onRetry();
        }
    }

    /** 读卡：刷卡、插卡、挥卡，结果经 ME15TransferListener 回调 */
    void read(BigDecimal amt) throws Exception {
        // Returns at once; the result comes back on the controller's worker thread.
        controller.startTransfer(mContext, new OpenCardType[]{OpenCardType.SWIPER, OpenCardType.ICCARD, OpenCardType.NCCARD},
                "请插卡/刷卡/挥卡", amt, tranLogNo, 60, TimeUnit.SECONDS, CardRule.ALLOW_LOWER, new ME15TransferListener());
    }

    @Override
    public void stop() {
        controller.reset();
        controller.destroy();
    }

    @Override
    public String getSN() {
        return null;
    }

    @Override
    public void doPinInput(CardInfoModel cardInfoModel) {
    }

    /**
     * Unpacks a swipe result into the field-level overload; a result without an account throws
     * NullPointerException.
     */
    private void onCardRead(SwipResult result) {
        onCardRead(result.getFirstTrackData(), result.getSecondTrackData(), result.getThirdTrackData(), result.getExtInfo(),
                result.getAccount().getAcctNo(), result.getValidDate());
    }

    /**
     * 组刷卡报文：头 + 长度 + 各域长度 + 磁道 + 随机数 + ksn + psam + 卡号 + 有效期 + MAC + MAC随机数
     */
    void onCardRead(byte[] firstTrack, byte[] secondTrack, byte[] thirdTrack, byte[] trackRandom, String cardNo, String valid) {
        posListener.onDecodingStart();
        String ksn = com.tallaro.device.pospay.newland.util.ByteUtils.AsciiStringToString(deviceInfo.getKSN());
        String psam = ksn.substring(ksn.length() - 16);
        // Missing tracks or random data become empty strings, so their length fields read 00.
        String firstTrackStr = firstTrack == null ? "" : new String(firstTrack);
        String secondTrackStr = secondTrack == null ? "" : new String(secondTrack);
        String thirdTrackStr = thirdTrack == null ? "" : new String(thirdTrack);
        String trackrandomStr = trackRandom == null ? "" : Dump.getHexDump(trackRandom).replaceAll(" ", "");
        // Only the first four characters of the validity date are kept; an empty date gives an
        // empty field.
        String validDate = TextUtils.isEmpty(valid) ? "" : valid.substring(0, 4);

        // The MAC input is the concatenated tracks, random data, order number and padded amount,
        // upper-cased; a null mOrderNo is appended as the text null.
        String md = (firstTrackStr + secondTrackStr + thirdTrackStr + trackrandomStr + mOrderNo + moneyStr).toUpperCase();
        MacResult macResult = controller.calcMacWithKsn(md.getBytes());
        // Both MAC parts keep only the first four bytes, written as eight hex characters each.
        String macValue = ISOUtils.hexString(macResult.getMac(), 0, 4);
        String macRandom = ISOUtils.hexString(macResult.getKsn(), 0, 4);

        // The card number's characters are hex-encoded byte by byte, so a 16-digit number becomes
        // 32 hex characters.
        String cardNumber = ByteUtils.byteArray2HexString(cardNo.getBytes());
        // Six one-byte length fields come first in a fixed order, then the data fields in the same
        // order, then the hex-encoded date and the two MAC parts, which have no length field.
        String infoTag = len(firstTrackStr) + len(secondTrackStr) + len(thirdTrackStr) + len(trackrandomStr)
                + len(ksn + psam) + len(cardNumber) + firstTrackStr + secondTrackStr + thirdTrackStr + trackrandomStr
                + ksn + psam + cardNumber + ByteUtils.byteArray2HexString(validDate.getBytes()) + macValue + macRandom;
        // This is the total length in bytes as hex, filled to four characters: a 300-character
        // infoTag is 150 bytes, written as 96 before filling.
        String infoLen = SDKUtils.lengthFillTheSeats(Util.toHexString(infoTag.length() / 2), "0", 4);

        CardInfoModel cardInfo = new CardInfoModel();
        cardInfo.setCardInfo(ksn.substring(0, 4) + infoLen + infoTag);
        cardInfo.setTrack(secondTrackStr + thirdTrackStr);
        cardInfo.setDeviceNo(psam + ksn);
        cardInfo.setPsamNo(psam);
        cardInfo.setTrack1Lenght(firstTrackStr.length() / 2);
        cardInfo.setTrack2Lenght(secondTrackStr.length() / 2);
        cardInfo.setTrack3Lenght(thirdTrackStr.length() / 2);
        cardInfo.setCardType(cardMediumType.getCardTypeFlag());
        cardInfo.setExpiryData(ByteUtils.byteArray2HexString(validDate.getBytes()));
        cardInfo.setMac(macValue + macRandom);
        cardInfo.setExpiry(cardNo);
        cardInfo.setData55(data55);
        cardInfo.setSequensNo(cardSequenceNumber);
        cardInfo.setTranLogNo(tranLogNoData);
        cardInfo.setSwingCardType(swingCardType.getFlag());
        // ME15 没有密码键盘，密码在手机上输入
        cardInfo.setEnterPwd(true);
        posListener.onSuccessForCardSwipe(cardInfo);
    }

    /**
     * Gives the length of a hex string in bytes as hex, filled to two characters: 38 characters
     * are 19 bytes, written as 13.
     */
    private static String len(String hex) {
        return SDKUtils.lengthFillTheSeats(Integer.toHexString(hex.length() / 2), "0", 2);
    }

    /**
     * The fields are set before onCardRead because it copies cardMediumType, swingCardType, data55
     * and cardSequenceNumber into the card info.
     */
    private void onChipRead(EmvTransInfo info, SwingCardType type) throws Exception {
        cardMediumType = CardMediumType.IC;
        swingCardType = type;
        cardSequenceNumber = SDKUtils.lengthFillTheSeats(info.getCardSequenceNumber(), "0", 3);
        // data55 is the hex of the EMV info packed with the L_55TAGS list.
        data55 = ISOUtils.hexString(info.setExternalInfoPackage(L_55TAGS).pack());
        // Track data for the chip card is fetched through getTrackText with tranLogNo and then
        // built like a swipe.
        onCardRead(controller.getTrackText(tranLogNo, 1));
    }

    /**
     * Receives the three read outcomes from startTransfer, plus errors, cancellations and EMV
     * prompts. Prompts for PIN, application choice and confirmation are all answered by cancelling
     * EMV, and the card info is flagged for PIN entry on the phone.
     */
    private class ME15TransferListener implements TransferListener {

        @Override
        public void onSwipMagneticCard(SwipResult result) {
            if (result == null) {
                posListener.onRetry();
                return;
            }
            String serviceCode = result.getServiceCode();
            // 芯片卡刷磁条，提示插卡
            if ((serviceCode.startsWith("2") || serviceCode.startsWith("6")) && cardMediumType != CardMediumType.IC) {
                posListener.onDemotionTrading();
                return;
            }
            onCardRead(result);
        }

        @Override
        public void onRequestOnline(EmvTransController ctrl, EmvTransInfo info) throws Exception {
            // Contact cards arrive here and are marked IC_INPUT; contactless ones arrive in
            // onQpbocFinished as IC_NCCARD.
            onChipRead(info, SwingCardType.IC_INPUT);
        }

        @Override
        public void onQpbocFinished(EmvTransInfo info) throws Exception {
            onChipRead(info, SwingCardType.IC_NCCARD);
        }

        @Override
        public void onOpenCardreaderCanceled() {
            posListener.onCancelled();
        }

        @Override
        public void onEmvFinished(boolean isSuccess, EmvTransInfo info) throws Exception {
        }

        @Override
        public void onError(EmvTransController ctrl, Exception e) {
            // e may be null, in which case an empty message is reported.
            posListener.onError("ME15", e == null ? "" : e.getMessage(), e);
        }

        @Override
        public void onFallback(EmvTransInfo info) throws Exception {
            posListener.onDemotionTrading();
        }

        @Override
        public void onRequestPinEntry(EmvTransController ctrl, EmvTransInfo info) throws Exception {
            ctrl.cancelEmv();
        }

        @Override
        public void onRequestSelectApplication(EmvTransController ctrl, EmvTransInfo info) throws Exception {
            ctrl.cancelEmv();
        }

        @Override
        public void onRequestTransferConfirm(EmvTransController ctrl, EmvTransInfo info) throws Exception {
            ctrl.cancelEmv();
        }
    }

    private static final List<Integer> L_55TAGS = new ArrayList<Integer>();

    static {
        int[] tags = {0x9F26, 0x9F27, 0x9F10, 0x9F37, 0x9F36, 0x95, 0x9A, 0x9C, 0x9F02, 0x5F2A, 0x82, 0x9F1A,
                0x9F03, 0x9F33, 0x9F34, 0x9F35, 0x9F1E, 0x84, 0x9F09, 0x9F41, 0x9F63};
        for (int t : tags) {
            L_55TAGS.add(t);
        }
    }
}
