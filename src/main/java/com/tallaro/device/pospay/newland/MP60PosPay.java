/*
 * Drives an MP60 card reader over Bluetooth through the Controler SDK to read a card for a sale
 * and report each outcome to an IPosListener. connect links to the reader by MAC address and
 * stores part of its KSN. start then reads the card, packs tracks, KSN, card number, expiry and a
 * device MAC into one hex record inside a CardInfoModel, and asks for a PIN. Magnetic-stripe cards
 * first go to the listener for bank verification, which calls back BankVerify to take the PIN,
 * while chip and contactless cards take the PIN at once. The cardMediumType and swingCardType
 * fields carry the card kind from the read to these later steps.
 */
package com.tallaro.device.pospay.newland;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.itron.android.ftf.Util;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.ConnectPosResult;
import com.mf.mpos.pub.result.GetCSwiperKsnResult;
import com.mf.mpos.pub.result.GetTusnInfoResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.tallaro.bean.BleOEMFlag;
import com.tallaro.bean.CardMediumType;
import com.tallaro.bean.PosDevice;
import com.tallaro.blue.BluetoothManager;
import com.tallaro.device.interfaces.IPosAction;
import com.tallaro.device.interfaces.IPosListener;
import com.tallaro.device.model.CardInfoModel;
import com.tallaro.device.pospay.SwingCardType;
import com.tallaro.device.pospay.newland.medemo.ByteUtils;
import com.tallaro.global.Variable;
import com.tallaro.listener.BankVerifyListener;
import com.tallaro.listener.DeviceCoverListener;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.SDKSharedPreference;
import com.tallaro.tools.SDKUtils;

import java.util.HashMap;

/**
 * Name：POS实现类-MP60
 */
public class MP60PosPay implements IPosAction, BankVerifyListener {
    private Context mContext;
    private IPosListener posListener;

    //MP60设备蓝牙管理类
    private BluetoothManager mBluetoothManager;

    /**
     * Defaults hold until a read sets them; a read result code outside 0 to 5 leaves whatever the
     * previous read stored.
     */
    private CardMediumType cardMediumType = CardMediumType.MAGNETIC_STRIPE_CARD;
    private SwingCardType swingCardType = SwingCardType.SWING_CARD;

    /**
     * The amount padded to 16 digits; it is parsed for the read and reused as the last part of the
     * MAC input.
     */
    private String moneyStr;

    /**
     * Use this constructor for card work: it sets the listener and initialises Controler for
     * Bluetooth, but leaves mBluetoothManager null, so searchDevices needs an instance built by
     * the other constructor.
     */
    public MP60PosPay(Context context, IPosListener response) {
        this.mContext = context;
        this.posListener = response;
        Controler.Init(context, CommEnum.CONNECTMODE.BLUETOOTH, 13);
    }

    /**
     * Sets up only Bluetooth discovery; posListener stays null here, so connect and start need an
     * instance from the first constructor.
     */
    public MP60PosPay(final FragmentActivity context, DeviceCoverListener listener) {
        this.mContext = context;
        mBluetoothManager = BluetoothManager.getInstance(this.mContext, listener, BleOEMFlag.MP60);
    }

    @Override
    public String getSN() {
        // Always returns null; the reader's tusn is logged and stored on the card record in start
        // instead.
        return null;
    }

    @Override
    public void connect(PosDevice posDevice, int timeout) {
        String mac = posDevice.getMac();
        posDevice.getName();

        ConnectPosResult connectPosResult = Controler.connectPos(mac);
        if (connectPosResult.bConnected) {
            SDKLog.d("设备连接成功...");
            SDKLog.d( "开始获取KSN...");
            // 获取ksn
            GetCSwiperKsnResult getCSwiperKsnResult = Controler.GetCSwiperKsn();
            String ksn = getCSwiperKsnResult.sn;
            if (ksn == null) {
                posListener.onRetry();
                return;
            } else {
                // Keeps the last 16 characters of the KSN as the PSAM number, so the KSN must hold
                // at least 16 characters.
                String psamNo = ksn.substring(ksn.length() - 16);
                SDKSharedPreference.getInstance(mContext).savaNowPosPsam(psamNo);
                posListener.connectSuccess();
            }
        } else {
            SDKLog.d("设备连接失败...");
            //连接失败后,清理缓存信息
            Variable instance = Variable.getInstance();
            // Removes the saved BLE device for the current app user and mobile number, so a failed
            // link is not offered again.
            SDKSharedPreference.getInstance(mContext).removeOneBLEDevice(instance.getAppuser(), instance.getMobileNo());
            posListener.onRetry();
        }
    }

    @Override
    public void start(HashMap<String, String> data) {
        SDKLog.d("执行MPOS读卡流程...");
        ReadCardParam param = new ReadCardParam();

        // A missing or empty "amt" is treated as "0".
        String money = data.get("amt");
        if (TextUtils.isEmpty(money)) {
            money = "0";
        }

        moneyStr = money;
        //如果传入的金额长度不够16，则前面补0
        for (int i = 16; i > moneyStr.length(); ) {
            moneyStr = "0" + moneyStr;
        }

        param.setAmount(Long.parseLong(moneyStr));
        param.setTransType(CommEnum.TRANSTYPE.FUNC_SALE);
        param.setPinInput(false);
        param.setOrderid(data.get("orderID"));
        param.setLsh(data.get("transLogNo"));

        posListener.onWaitingForCardSwipe();
        ReadCardResult ret = Controler.ReadCard(param);
        // Codes 0, 4 and 5 end the flow with cancel, timeout or retry; codes 1 to 3 set the card
        // kind and continue to build the record.
        switch (ret.cardType) {
            // 撤消
            case 0:
                posListener.onCancelled();
                return;
            // 磁条卡
            case 1:
                this.cardMediumType = CardMediumType.MAGNETIC_STRIPE_CARD;
                this.swingCardType = SwingCardType.SWING_CARD;
                break;
            // IC卡
            case 2:
                this.cardMediumType = CardMediumType.IC;
                this.swingCardType = SwingCardType.IC_INPUT;
                break;
            // 非接卡
            case 3:
                this.cardMediumType = CardMediumType.IC;
                this.swingCardType = SwingCardType.IC_NCCARD;
                break;
            // 超时
            case 4:
                posListener.onTimeoutForCardSwipe();
                return;
            case 5:
                posListener.onRetry();
                return;
        }

        posListener.onDecodingStart();

        //对获取到的数据拼装
        String firstTrackStr = "";
        // Track 1 is always empty, so its length field is built from zero bytes.
        String firstTrackStrLength = SDKUtils.lengthFillTheSeats("" + Integer.toHexString(firstTrackStr.length() / 2), "0", 2);

        String secondTrackStr = ret.track2 == null ? "" : ret.track2;
        // Each length is the hex-character count halved into bytes, written in hex and filled with
        // "0" to two characters, e.g. 48 characters give 24 bytes and "18".
        String secondTrackStrLength = SDKUtils.lengthFillTheSeats(Integer.toHexString(secondTrackStr.length() / 2), "0", 2);

        String thirdTrackStr = ret.track3 == null ? "" : ret.track3;
        String thirdTrackStrLength = SDKUtils.lengthFillTheSeats(Integer.toHexString(thirdTrackStr.length() / 2), "0", 2);

        String trackrandomStr = ret.randomdata == null ? "" : ret.randomdata;
        String trackRandomStrLength = SDKUtils.lengthFillTheSeats(Integer.toHexString(trackrandomStr.length() / 2), "0", 2);

        String ksn = ret.ksn == null ? "" : ret.ksn;
        // At least 20 KSN characters are needed because the header and PSAM are cut from them; a
        // shorter KSN asks for a retry before anything is built.
        if (ksn.length() < 20) {
            posListener.onRetry();
            return;
        }
        ksn = ksn.substring(0, 20);

        // The PSAM is the last 16 of the 20 kept characters, while the first 4 later become the
        // record header.
        String psam = ksn.substring(4);

        String ksnPsamLength = (Integer.toHexString(ret.ksn.length() / 2));

        // The PAN's ASCII bytes are hex-encoded, so "62" becomes "3632", and a 19-digit PAN gives
        // 19 bytes and a length of "13".
        String cardNumber = ByteUtils.byteArray2HexString((ret.pan == null ? "" : ret.pan).getBytes());
        String cardLength = Integer.toHexString(
                ByteUtils.byteArray2HexString((ret.pan == null ? "" : ret.pan).getBytes()).length() / 2);

        String cardValidDate = ByteUtils.byteArray2HexString((ret.expData == null ? "" : ret.expData).getBytes());

        // The MAC covers track 2, track 3, the track random data, the order ID and the padded
        // amount, in that order, so the order must not change.
        String calmac = secondTrackStr + thirdTrackStr + trackrandomStr + data.get("orderID") + moneyStr;
        CalMacResult result = Controler.CalMac(CommEnum.MACALG.EBC, calmac.getBytes(), calmac.length());
        String macValue = new String(result.macvalue);
        String macRadom = new String(result.macrandom);

        String cardSequenceNumber = SDKUtils.lengthFillTheSeats(ret.pansn == null ? "" : ret.pansn, "0", 3);

        String data55 = ret.icData == null ? "" : ret.icData;

        String infoTag;
        String infoHeader;
        String infoLen;

        // Record body: all length fields first, then the data fields in the same order as their
        // lengths, followed by the MAC value and MAC random.
        infoTag = firstTrackStrLength + secondTrackStrLength + thirdTrackStrLength
                + trackRandomStrLength + ksnPsamLength + cardLength + secondTrackStr
                + thirdTrackStr + trackrandomStr + ksn + psam + cardNumber + cardValidDate + macValue + macRadom;

        infoHeader = ksn.substring(0, 4);
        // The length counts body bytes only, filled with "0" to four characters; header and length
        // are prepended afterwards.
        infoLen = Util.toHexString(infoTag.length() / 2);
        infoLen = SDKUtils.lengthFillTheSeats(infoLen, "0", 4);

        infoTag = infoHeader + infoLen + infoTag;

        SDKLog.d( "后续报文长度: " + infoLen);
        SDKLog.d( "一磁道长度: " + firstTrackStrLength);
        SDKLog.d( "二磁道长度: " + secondTrackStrLength);
        SDKLog.d( "三磁道长度: " + thirdTrackStrLength);
        SDKLog.d( "磁道随机数长度: " + trackRandomStrLength);
        SDKLog.d( "终端号及psam号长度: " + ksnPsamLength);
        SDKLog.d( "卡号长度: " + cardLength);
        SDKLog.d( "磁道随机数: " + trackrandomStr);
        SDKLog.d( "终端号ksn: " + ksn);
        SDKLog.d(  "psam: " + psam);
        SDKLog.d( "MAC值:" + macValue);
        SDKLog.d(  "MAC随机数: " + macRadom);
        SDKLog.d( "流水号：" + data.get("transLogNo"));

        GetTusnInfoResult getret = Controler.GetTusnInfo(ret.pan);
        SDKLog.d("tusn：" + getret.tusn);
        SDKLog.d("随机因子：" + getret.random);
        SDKLog.d("SN密文：" + getret.sndata);

        CardInfoModel cardInfo = new CardInfoModel();
        cardInfo.setTusnNo(getret.tusn);
        cardInfo.setSnNo(getret.sndata);
        cardInfo.setRandomFactor(getret.random);

        cardInfo.setEnterPwd(true);
        cardInfo.setCardInfo(infoTag);
        cardInfo.setTrack(secondTrackStr + thirdTrackStr);
        cardInfo.setDeviceNo(psam + ksn);
        cardInfo.setPsamNo(psam);
        // The two-character hex lengths are parsed back to byte counts, e.g. "18" gives 24.
        cardInfo.setTrack1Lenght(Integer.parseInt(firstTrackStrLength, 16));
        cardInfo.setTrack2Lenght(Integer.parseInt(secondTrackStrLength, 16));
        cardInfo.setTrack3Lenght(Integer.parseInt(thirdTrackStrLength, 16));
        cardInfo.setCardType(cardMediumType.getCardTypeFlag());
        cardInfo.setExpiryData(cardValidDate);
        cardInfo.setMac(macValue + macRadom);
        // The PAN is stored in the expiry field; BankVerify reads it back with getExpiry to pass
        // to InputPin.
        cardInfo.setExpiry(ret.pan);
        cardInfo.setData55(data55);
        cardInfo.setSequensNo(cardSequenceNumber);
        cardInfo.setTranLogNo(data.get("transLogNo"));
        cardInfo.setSwingCardType(swingCardType.getFlag());
        cardInfo.setEnterPwd(false);

        // Magnetic-stripe cards wait for the listener to call BankVerify on this object; other
        // cards go straight to PIN entry.
        if (cardMediumType == CardMediumType.MAGNETIC_STRIPE_CARD) {
            posListener.onVerifyBank(cardInfo, ret.pan, this);
        } else {
            InputPinResult inputPinResult = Controler.InputPin((byte) 6, (byte) 60, ret.pan);

            if (null != inputPinResult.keyType) {
                String keyType = inputPinResult.keyType.toByte() + "";

                // Only key type 0 continues to a result; any other type reports cancellation.
                if ("0".equals(keyType)) {
                    String password;
                    // When no digits were entered, the password becomes sixteen F characters
                    // instead of a PIN block.
                    if (inputPinResult.pwdLen == 0)
                        password = "FFFFFFFFFFFFFFFF";
                    else
                        password = byte2hex(inputPinResult.pinBlock);
                    cardInfo.setPassword(password);
                    SDKLog.d("密码长度：" + password.length());

                    if (posListener != null) {
                        posListener.onSuccessForCardSwipe(cardInfo);
                    }

                    // The reader is disconnected only after a successful PIN result.
                    Controler.disconnectPos();
                } else {
                    posListener.onCancelled();
                }
            } else {
                posListener.onCancelled();
            }
        }
    }

    /**
     * 将byte转换成16进制字符串
     */
    private String byte2hex(byte[] b) {
        // Converts the whole array, two lowercase hex digits per byte, e.g. byte 0x0A becomes
        // "0a".
        return byte2hex(b, 0, b.length);
    }

    /**
     * 将byte从startIndex位置转换成16进制字符串
     */
    private String byte2hex(byte[] b, int startIndex, int len) {
        String ret = new String();
        for (int i = startIndex; i < len - startIndex; i++) {
            ret = ret + String.format("%02x", b[i]);
        }
        return ret;
    }

    /**
     * Left empty; PIN entry happens inside start and BankVerify.
     */
    @Override
    public void doPinInput(CardInfoModel cardInfoM) {

    }

    @Override
    public void stop() {
        // Pending communication is cancelled first, then the SDK is torn down and the link
        // dropped.
        Controler.CancelComm();
        Controler.Destory();
        Controler.disconnectPos();
    }

    @Override
    public void searchDevices() {
        mBluetoothManager.startDiscovery();
    }

    @Override
    public void resetBluetooth() {

    }

    @Override
    public void BankVerify(boolean flag, CardInfoModel cardInfo) {
        // A false flag reports nothing; a null key type is also silent here, unlike in start,
        // which cancels.
        if (flag) {
            InputPinResult inputPinResult = Controler.InputPin((byte) 6, (byte) 60,cardInfo.getExpiry());

            if (null != inputPinResult.keyType) {
                String keyType = inputPinResult.keyType.toByte() + "";

                if ("0".equals(keyType)) {
                    String password;
                    if (inputPinResult.pwdLen == 0)
                        password = "FFFFFFFFFFFFFFFF";
                    else
                        password = byte2hex(inputPinResult.pinBlock);
                    cardInfo.setPassword(password);
                    SDKLog.d("密码长度：" + password.length());

                    if (posListener != null) {
                        posListener.onSuccessForCardSwipe(cardInfo);
                    }

                    Controler.disconnectPos();
                } else {
                    posListener.onCancelled();
                }
            }
        }
    }
}
