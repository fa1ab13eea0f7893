/*
 * Drives a Bluetooth card reader through a DeviceController and reports each step to an
 * IPosListener. connect() initialises and opens the link, then stores the last 16 characters of
 * the device KSN as the PSAM number. start() resets per-card state, pads the amount and starts a
 * 60-second read. The reader then calls back into SimpleTransferListener: the chip and contactless
 * paths store field 55 and the card sequence number first, and every path ends in
 * onSwipMagneticCard. That method computes the MAC, builds the FD00 card-info message and gets the
 * PIN, either inline for chip cards or via BankVerify for stripe cards.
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
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;
import com.tallaro.bean.BleOEMFlag;
import com.tallaro.bean.CardMediumType;
import com.tallaro.bean.PosDevice;
import com.tallaro.bean.SwingCardMAC;
import com.tallaro.blue.BluetoothManager;
import com.tallaro.device.interfaces.IPosAction;
import com.tallaro.device.interfaces.IPosListener;
import com.tallaro.device.model.CardInfoModel;
import com.tallaro.device.pospay.SwingCardType;
import com.tallaro.device.pospay.newland.controller.DeviceController;
import com.tallaro.device.pospay.newland.controller.TransferListener;
import com.tallaro.device.pospay.newland.impl.DeviceControllerImpl;
import com.tallaro.device.pospay.newland.impl.NLDeviceType;
import com.tallaro.device.pospay.newland.util.ByteUtils;
import com.tallaro.global.Variable;
import com.tallaro.listener.BankVerifyListener;
import com.tallaro.listener.DeviceCoverListener;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.SDKSharedPreference;
import com.tallaro.tools.SDKUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 描述： newland ME30 pos刷卡器
 * <p>1.connect 连接设备，获取设备信息；</p>
 * <p>2.start 读卡（刷卡、插卡、挥卡），计算MAC值，输入密码后回调刷卡信息；</p>
 * <p>3.stop 释放读卡相关资源。</p>
 *
 */
public class ME30PosPay implements IPosAction,BankVerifyListener{
    /**
     * Only the (Context, IPosListener) constructor sets this, and every progress and result
     * callback goes through it.
     */
    private IPosListener posListener = null;
    /**
     * Shared by connect, start, stop and all listener callbacks, so a reset or destroy in stop()
     * affects any read still in progress.
     */
    private DeviceController controller = DeviceControllerImpl.getInstance();
    private DeviceInfo deviceInfo;
    /**
     * Filled by the chip and contactless callbacks with "cardSequenceNumber" and "data_55" before
     * onSwipMagneticCard reads them. start() clears it, so a stripe swipe finds no entries and
     * sends an empty field 55.
     */
    private HashMap<String, String> readSwipCardResultMap = new HashMap<>();//刷卡结果存储集合
    private Context mContext;//上下文
    /**
     * Set back to magnetic stripe on every start() and switched to IC only by the EMV callbacks.
     * It decides both the downgrade check and which PIN path onSwipMagneticCard takes.
     */
    private CardMediumType cardMediumType = CardMediumType.MAGNETIC_STRIPE_CARD;//读到的卡类型（磁条卡、IC卡）
    private SwingCardType swingCardType =SwingCardType.SWING_CARD;//刷卡方式
    private static final String ME3X_DRIVER_NAME = "com.newland.me.ME3xDriver";

    /**
     * Timing counters: doMacShower writes a start stamp into mTime, and onError turns it into an
     * elapsed time. mAllTime and mTestTimes add up over the life of this instance.
     */
    private long mTime=0,mAllTime=0,mTestTimes=0;
    /**
     * Raw bytes of the "transLogNo" hex string, passed to both startTransfer and getTrackText;
     * tranLogNoData keeps the text form for CardInfoModel.
     */
    private byte[] tranLogNo=null;//交易流水号
    private String tranLogNoData = null;
    /**
     * Track buffers are written by onSwipMagneticCard before it calls doMacShower, which reads
     * them, so the MAC always covers the card currently being processed.
     */
    private byte[] firstTrack = null;
    private byte[] secondTrack = null;
    private byte[] thirdTrack = null;
    private byte[] trackrandom = null;
    private byte[] transamt = null;
    /**
     * The ksn field receives the raw device KSN in onSwipMagneticCard; a local of the same name
     * there holds the decoded hex form used in the message.
     */
    private String ksn = "",cardNo="",validDate="";
    /**
     * Holds the amount left-padded to 16 digits by start(), which is the form that goes into the
     * MAC input.
     */
    private String moneyStr="";//交易金额
    private String mOrderNo="";//订单号
    private BluetoothManager mBluetoothManager;

    /**
     * Sets up Bluetooth discovery only; posListener stays null with this constructor, so it suits
     * searchDevices and resetBluetooth rather than a card read.
     */
    public ME30PosPay(FragmentActivity context, DeviceCoverListener listener){
        mContext = context;
        mBluetoothManager = BluetoothManager.getInstance(mContext,listener, BleOEMFlag.ME30);
    }

    /**
     * Does not create mBluetoothManager, so searchDevices and resetBluetooth need an instance
     * built with the other constructor.
     */
    public ME30PosPay(Context context, IPosListener response){
        mContext = context;
        posListener = response;
    }

    /**
     * 连接设备
     * @param device : 设备信息
     * @param timeout ：连接超时时间
     */
    @Override
    public void connect(PosDevice device, int timeout) {
        NLDeviceType devType = NLDeviceType.ME30;
        BlueToothV100ConnParams connParams = new BlueToothV100ConnParams(device.getMac());
        // The close listener only logs whether the link was closed on purpose or failed, and it
        // supplies no UI handler.
        controller.init(mContext, devType, connParams,
                new DeviceEventListener<ConnectionCloseEvent>() {
                    @Override
                    public void onEvent(ConnectionCloseEvent connCloseEvent, Handler handler) {
                        if (connCloseEvent.isSuccess()) {
                            SDKLog.d("设备被客户主动断开！");
                        } else if (connCloseEvent.isFailed()) {
                            SDKLog.d("设备链接异常断开！"+ connCloseEvent.getException()
                                    .getMessage());
                        }
                    }
                    @Override
                    public Handler getUIHandler() {
                        return null;
                    }
                });
        // Connects right after init on the caller's thread; if the connection fails, no callback
        // reaches posListener.
        connectDevice();
    }

    /**
     * 连接设备，保存psam号
     */
    private void connectDevice(){
        try {
            // The device info fetched here is kept in deviceInfo, because onSwipMagneticCard later
            // reads its KSN and unique SN.
            controller.connect();
            deviceInfo = controller.getDeviceInfo();
            String ksn = ByteUtils.AsciiStringToString(deviceInfo.getKSN());//获取终端号
            // The PSAM number is the last 16 characters of the decoded KSN, so a KSN shorter than
            // 16 characters throws and lands in the catch.
            String psamNo = ksn.substring(ksn.length() - 16);
            SDKSharedPreference.getInstance(mContext).savaNowPosPsam(psamNo);//存储终端号psam序列号
            posListener.connectSuccess();//连接成功回调
            SDKLog.d( "获取设备信息:" + deviceInfo);

        } catch (Exception e) {
            // Any failure here, including in connectSuccess, removes the saved BLE device for the
            // current app user and mobile number, so the next connect starts from no stored
            // device.
            SDKLog.d("设备连接失败...");
            Variable instance = Variable.getInstance();
            SDKSharedPreference.getInstance(mContext).removeOneBLEDevice(instance.getAppuser(),
                    instance.getMobileNo());
        }
    }

    /**
     * 刷卡、插卡、挥卡
     */
    @Override
    public void start(HashMap<String, String> data) {
        // Must run before the read starts so that a card type or field 55 left over from a
        // previous read cannot leak into this one.
        resetInitTempVariable();

        /**
         * 检测交易金额
         */
        String money = data.get("amt");
        // A missing or empty "amt" is treated as zero; the value is an integer count of the
        // smallest currency unit.
        if (TextUtils.isEmpty(money)) {
            money ="0";
        }
        moneyStr = money;

        // Stripe, contact chip and contactless are all offered; which callback fires depends on
        // how the card is presented.
        OpenCardType[] openCardTypes = new OpenCardType[]{OpenCardType.SWIPER, OpenCardType
                .ICCARD, OpenCardType.NCCARD};

        // 金额左补0至16位
        int i = 16;
        // Left-pads with zeros up to 16 characters, for example "1234" becomes "0000000000001234";
        // longer strings are left as they are.
        while (i > moneyStr.length()) {
            moneyStr = "0" + moneyStr;
        }

        SDKLog.d("tranLogNo>>>>>>" + data.get("transLogNo"));
        mOrderNo = data.get("orderID");
        tranLogNoData = data.get("transLogNo");
        // "transLogNo" is parsed as a hex string into bytes, for example "000123" gives three
        // bytes.
        tranLogNo = com.tallaro.device.pospay.newland.medemo.ByteUtils.hexString2ByteArray(data.get("transLogNo"));//交易流水号

        // Uses the unpadded money string, so "amt" must fit in an int or parseInt throws before
        // the reader starts. For example, 1234 moves two places to 12.34 and the "#.00" pattern
        // shows "12.34", while 50 shows ".50".
        BigDecimal mAmt = new BigDecimal(Integer.parseInt(money)).movePointLeft(2);
        DecimalFormat df = new DecimalFormat("#.00");

        try {
            posListener.onWaitingForCardSwipe();//等待刷卡
            // The read times out after 60 seconds. The results arrive through a fresh
            // SimpleTransferListener, not as a return value.
            controller.startTransfer(mContext, openCardTypes, "交易金额为" + df.format(mAmt) + " 请插卡/刷卡/挥卡",
                    mAmt, tranLogNo, 60, TimeUnit.SECONDS, CardRule.ALLOW_LOWER, new SimpleTransferListener());
            SDKLog.d("刷卡命令执行完毕");
        }catch (Exception e){
            SDKLog.d("读取卡信息失败!" + "原因:" + e.getMessage());
            // Only an exception whose message contains "swip failed" triggers onRetry; any other
            // failure is just logged, and the listener gets no callback.
            if(e.getMessage().contains("swip failed")){//刷卡失败，提醒重试
                posListener.onRetry();
            }
        }

    }

    /**
     * 重置成员变量
     */
    private void resetInitTempVariable() {
         cardMediumType = CardMediumType.MAGNETIC_STRIPE_CARD;//卡类型，初始为磁条卡
         readSwipCardResultMap.clear();//清空临时存储的读卡数据结果
        swingCardType = SwingCardType.SWING_CARD;

    }

    /**
     * 停止操作，释放设备资源。
     */
    @Override
    public void stop() {
        // Reset comes before destroy so the reader leaves its current operation before its
        // resources are released.
        controller.reset();
        controller.destroy();
    }

    @Override
    public String getSN() {
        return null;
    }

    @Override
    public void doPinInput(CardInfoModel cardInfoM) {
    }

    @Override
    public void searchDevices() {
        // Uses the manager from the FragmentActivity constructor.
        mBluetoothManager.startDiscovery();
    }

    @Override
    public void resetBluetooth() {
        mBluetoothManager.cancelDiscovery();
    }

    @Override
    public void BankVerify(boolean flag, final CardInfoModel cardInfo) {
        // The listener calls this after onVerifyBank, passing the verdict; when flag is false
        // nothing more happens and onSuccessForCardSwipe is never sent.
        if(flag==true){
            new Thread(){
                public void run() {

                    PinInputEvent upin2 = null;
                    try {
                        // Runs on a new thread because PIN entry waits for the user. getExpiry
                        // holds the card number here, which onSwipMagneticCard put there.
                        upin2 = controller.startPininput(cardInfo.getExpiry(), 6,"请输入交易密码:");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // If PIN entry throws or returns nothing, the swipe still succeeds, with
                    // sixteen F characters as the password.
                    if (upin2 == null) {
                        //未取得密码时使用默认密码
                        cardInfo.setPassword("FFFFFFFFFFFFFFFF");
                    } else {
                        // The password is the hex of the encrypted PIN followed by the first 8 KSN
                        // bytes from the PIN event as 16 hex characters.
                        cardInfo.setPassword(ISOUtils.hexString(upin2.getEncrypPin()) +
                                ISOUtils.hexString(upin2.getKsn(),0,8));//加上ksn的前8字节
                    }
                    if(posListener!=null){
                        posListener.onSuccessForCardSwipe(cardInfo);
                    }
                }
            }.start();
        }
    }

    /**
     * 计算MAC
     * 加密串的拼装：
     * Mac_data = 	1、2、3磁道信息
     *                  + 磁道随机数
     *                  + 交易订单号(orderID)
     *                  + 交易金额(amt)
     */
    private SwingCardMAC doMacShower() {
        SwingCardMAC swingCardMAC = new SwingCardMAC();
        try {
            // Sets the start stamp that onError later turns into an elapsed time.
            mTime = System.currentTimeMillis();
            String trackrandomStr = trackrandom == null ? "" : Dump.getHexDump(trackrandom).replaceAll(" ","");
            String firstTrackStr = firstTrack==null?"":new String(firstTrack);
            String secondTrackStr = secondTrack==null?"":new String(secondTrack);
            String thirdTrackStr = thirdTrack==null?"":new String(thirdTrack);
            // The MAC input is tracks 1 to 3, the track random as hex without spaces, the order
            // number and the 16-digit amount, all uppercased. With only track 2 "6222", random
            // bytes 0A 0B, order "x1" and amount 1234, it becomes "62220A0BX10000000000001234".
            String md = firstTrackStr+secondTrackStr
                    +thirdTrackStr+trackrandomStr+mOrderNo+moneyStr;
            md=md.toUpperCase();
            MacResult data = controller.calcMacWithKsn(md.getBytes());
            byte[] bMac = data.getMac();//Mac值
            byte[] bRandom = data.getKsn();//Random随机数
            String strMac="";
            String strRandom = "";
            // Only the first 4 bytes of the MAC and of the returned KSN are kept, each as 8
            // uppercase hex characters; for example, bytes 1A 2B 3C 4D give "1A2B3C4D".
            for(int i=0;i<4;i++){strMac+=String.format("%02X",bMac[i]);}
            for(int i=0;i<4;i++){strRandom+=String.format("%02X",bRandom[i]);}
            swingCardMAC.setMacValue(strMac);
            swingCardMAC.setMacRadom(strRandom);
            return swingCardMAC;
        } catch (Exception e) {
            SDKLog.d( "pin加密失败！" + e.getMessage());
            // Rethrows as unchecked, so a MAC failure leaves onSwipMagneticCard before any
            // listener result is sent.
            throw new RuntimeException("pin加密失败！", e);
        }
    }


    // 交易过程监听
    private class SimpleTransferListener implements TransferListener {

        @Override
        public void onEmvFinished(boolean isSuccess, EmvTransInfo context) throws Exception {
            SDKLog.d( "emv交易结束:");
        }

        @Override
        public void onError(EmvTransController controller, Exception e) {
            System.out.println("emv交易失败");
            SDKLog.d("emv交易失败");

            // mTime changes here from a start stamp into the elapsed time of this attempt, shown
            // as seconds and milliseconds, for example 2345 ms prints "2.345s".
            mTime = System.currentTimeMillis() - mTime;
            mAllTime = mAllTime + mTime;
            mTestTimes++;
            SDKLog.d( "交易耗时:" + mTime / 1000 + "." + mTime % 1000
                    + "s 测试次数" + mTestTimes);
            SDKLog.d( "总耗时:" + mAllTime / 1000 + "." + mAllTime % 1000 + "s");

            if(mTestTimes<1){
                mTime = System.currentTimeMillis();//刷卡起始时间
                ME30PosPay.this.controller.swipCard( "请刷卡",30000,TimeUnit.MILLISECONDS,
                        new SimpleTransferListener());
            }
        }

        @Override
        public void onFallback(EmvTransInfo context) throws Exception {

            SDKLog.d("交易降级");
        }

        //开启联机交易
        @Override
        public void onRequestOnline(EmvTransController controller,EmvTransInfo context) throws Exception {
            // Contact-chip path: the EMV kernel wants online authorisation, so the card data
            // needed for the message is collected here.
            posListener.onDecodingStart();//开启解码中
            SDKLog.d( "开启联机交易");
            SDKLog.d( "交易结果"+ context.getExecuteRslt());// 交易结果

            /**
             * 磁道
             */
            String cardNo = context.getCardNo();//获取卡号
            String cardSequenceNumber =  SDKUtils.lengthFillTheSeats(context.getCardSequenceNumber(), "0", 3);
            String secondTrack = Dump.getHexDump(context.getTrack_2_eqv_data());
            String cardExpirationDate = context.getCardExpirationDate();//YYMM

            /**
             * 55域
             */
            String data_55 = ISOUtils.hexString(context.setExternalInfoPackage(L_55TAGS).pack());
            // Clears first so that only this card's sequence number and field 55 are present when
            // onSwipMagneticCard reads the map.
            readSwipCardResultMap.clear();
            readSwipCardResultMap.put("cardSequenceNumber", cardSequenceNumber);
            readSwipCardResultMap.put("data_55", data_55);//55域

            SDKLog.d("卡序列号：" +cardSequenceNumber);
            SDKLog.d("55域：" +data_55);

            // Marks the card as chip before the track read, so the service-code check in
            // onSwipMagneticCard does not treat it as a downgrade.
            cardMediumType = CardMediumType.IC;//刷卡类型
            swingCardType =SwingCardType.IC_INPUT;

            /**
             * 读取磁道信息
             */
            new Thread(){
                public void run() {
                    try {
                        SwipResult swipResult  = ME30PosPay.this.controller.getTrackText(tranLogNo, 1);
                        SimpleTransferListener.this.onSwipMagneticCard(swipResult);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

        @Override
        public void onRequestPinEntry(EmvTransController arg0, EmvTransInfo arg1) throws Exception {
            System.out.println("错误的事件返回，不可能要求密码输入");
            SDKLog.d("错误的事件返回，不可能要求密码输入！");
            // PIN entry, application selection and confirmation are not expected during this flow,
            // so each of them cancels the EMV transaction.
            arg0.cancelEmv();
        }

        @Override
        public void onRequestSelectApplication(EmvTransController arg0, EmvTransInfo arg1) throws Exception {
            System.out.println("错误的事件返回，不可能要求应用选择！");
            SDKLog.d("错误的事件返回，不可能要求应用选择！");
            arg0.cancelEmv();
        }

        @Override
        public void onRequestTransferConfirm(EmvTransController arg0,EmvTransInfo arg1) throws Exception {
            SDKLog.d("错误的事件返回，不可能要求交易确认！");
            arg0.cancelEmv();
        }

        /**
         * 刷卡磁条卡时回调
         */
        @Override
        public void onSwipMagneticCard(final SwipResult magneticCardContext) {
            // A null result only clears the reader screen; no listener callback follows.
            if (magneticCardContext == null) {
                controller.clearScreen();
                SDKLog.d("返回磁卡信息为空");
                return;
            }
            String ServiceCode = magneticCardContext.getServiceCode();
            // 服务码以2或6开头的芯片卡只有在读芯片时才继续，否则降级处理
            if(ServiceCode.startsWith("2")||ServiceCode.startsWith("6"))
            {
                // A service code starting with 2 or 6 means a chip card; if it was swiped rather
                // than read by chip, the listener is told to use the chip and this card is not
                // processed.
                if(!cardMediumType.equals(CardMediumType.IC))
                {
                    posListener.onDemotionTrading();
                    return;
                }
            }
            SDKLog.d( "cardMediumType: " + cardMediumType.getCardTypeFlag() + "  " + cardMediumType.getDescribe());
            posListener.onDecodingStart();//开启解码中
            ksn = deviceInfo.getKSN();//密钥索引
            byte[] byteksn= ISOUtils.hex2byte(ksn);
            // The KSN is decoded twice, from hex to ASCII hex text and then to bytes, and the hex
            // dump below turns it back into an uppercase string without spaces.
            byteksn = ISOUtils.hex2byte(new String(byteksn));

            firstTrack = magneticCardContext.getFirstTrackData();
            secondTrack = magneticCardContext.getSecondTrackData();
            thirdTrack = magneticCardContext.getThirdTrackData();
            trackrandom = magneticCardContext.getExtInfo();
            cardNo = magneticCardContext.getAccount().getAcctNo();
            // Only the first four characters of the expiry are kept; an empty expiry becomes "".
            validDate = TextUtils.isEmpty(magneticCardContext.getValidDate())?"":magneticCardContext.getValidDate().substring(0,4);
            String ksn=byteksn==null?"":Dump.getHexDump(byteksn);//密钥索引16进制字符串
            ksn=TextUtils.isEmpty(ksn)?"":ksn.replaceAll(" ","");
            // Same rule as connectDevice: the PSAM number is the last 16 characters of the decoded
            // KSN.
            String psam = ksn.substring(ksn.length()-16);//psam序列号
            String trackrandomStr = trackrandom==null?"":Dump.getHexDump(trackrandom).replaceAll(" ","");//磁道随机数16进制字符串
            String firstTrackStr = firstTrack==null?"":new String(firstTrack);
            String secondTrackStr = secondTrack==null?"":new String(secondTrack);//二磁字符串
            String thirdTrackStr = thirdTrack==null?"":new String(thirdTrack);

            SwingCardMAC swingCardMAC = doMacShower();//计算Mac值
            String macValue = swingCardMAC.getMacValue();//Mac值
            String macRadom = swingCardMAC.getMacRadom();//mac随机数
            String data55 = readSwipCardResultMap.get("data_55");
            if(TextUtils.isEmpty(data55))
                data55 = "";
            String cardSequenceNumber = readSwipCardResultMap.get("cardSequenceNumber");//卡序列号

            /**
             * 各字段字节长度（十六进制）
             */
            String firstTrackStrLength = SDKUtils.lengthFillTheSeats(""+Integer.toHexString(firstTrackStr.length()/2),"0",2);
            // Each length is half the character count written as hex and filled to two characters
            // with "0"; for example, a 74-character track 2 gives 37, which is "25".
            String secondTrackStrLength = SDKUtils.lengthFillTheSeats(Integer.toHexString(secondTrackStr.length()/2),"0",2);
            String thirdTrackStrLength = SDKUtils.lengthFillTheSeats(Integer.toHexString(thirdTrackStr.length()/2),"0",2);

            String trackRandomStrLength = SDKUtils.lengthFillTheSeats(Integer.toHexString(trackrandomStr.length()/2),"0",2);
            // This length covers the KSN and the PSAM together and is not filled, so its width
            // depends on the value.
            String ksnPsamLength = Integer.toHexString((ksn+psam).length()/2);
            String cardLength = Integer.toHexString(com.tallaro.device.pospay.newland.medemo.ByteUtils.byteArray2HexString(cardNo.getBytes()).length()/2);
            /**
             * 卡号
             */
            String cardNumber = com.tallaro.device.pospay.newland.medemo.ByteUtils.byteArray2HexString(cardNo.getBytes());

            /**
             * 拼装刷卡信息
             */
            String infoTag = firstTrackStrLength + secondTrackStrLength + thirdTrackStrLength +trackRandomStrLength
                    + ksnPsamLength + cardLength+ secondTrackStr + thirdTrackStr + trackrandomStr  + ksn.toString() + psam + com.tallaro.device.pospay.newland.medemo.ByteUtils.byteArray2HexString(cardNo.getBytes())
                    + com.tallaro.device.pospay.newland.medemo.ByteUtils.byteArray2HexString(validDate .getBytes()) +macValue + macRadom;
            String infoHeader=ksn.substring(0,4);
            infoHeader = "FD00";
            SDKLog.d("设备信息头: " + infoHeader);
            // The body is the length fields for tracks 1 to 3, random, KSN plus PSAM and card
            // number, followed by track 2, track 3, random, KSN, PSAM, card number as hex, expiry
            // as hex, MAC and MAC random. Its byte count is half its length in hex, filled to four
            // characters.
            String infoLen = Util.toHexString(infoTag.length()/2);
            infoLen=SDKUtils.lengthFillTheSeats(infoLen,"0",4);//四位不足补0
            // The final message is the "FD00" header, then the 4-character length, then the body.
            infoTag=infoHeader+infoLen+infoTag;

            SDKLog.d("后续报文长度: " + infoLen);
            SDKLog.d("一磁道长度: " + firstTrackStrLength);
            SDKLog.d("二磁道长度: " + secondTrackStrLength);
            SDKLog.d("三磁道长度: " + thirdTrackStrLength);
            SDKLog.d("磁道随机数长度: " + trackRandomStrLength);
            SDKLog.d("终端号及psam号长度: " + ksnPsamLength);
            SDKLog.d("卡号长度: " + cardLength);
            SDKLog.d("磁道随机数: " + trackrandomStr);
            SDKLog.d("终端号ksn: " + ksn);
            SDKLog.d("psam: " + psam);
            SDKLog.d("MAC值:" + macValue);
            SDKLog.d("MAC随机数: " + macRadom);
            SDKLog.d("55域: " + data55);

            /**
             * 刷卡信息封装，返回后台
             */
            final CardInfoModel cardInfo = new CardInfoModel();
            // The unique SN is a run of entries, each with a 2-digit decimal type, a 3-digit
            // decimal length and a value of that many characters.
            String sn21 = deviceInfo.getDeviceUniqueSN();//21号文件：类型(2位)+长度(3位)+值
            // For example, "02005ABCDE" gives type 2, length 5 and value "ABCDE", and i moves on
            // by 10; types other than 2, 3 and 4 are only logged.
            for(int i=0;i<sn21.length();){
                String type = sn21.substring(i, i+2);//类型
                String len = sn21.substring(i+2, i+5);//长度
                String value = sn21.substring(i+5, i+5+Integer.parseInt(len));//值
                i= i+5+Integer.parseInt(len);

                switch (Integer.parseInt(type)){
                    case 2:
                        cardInfo.setTusnNo(value);
                        break;
                    case 3://随机因子
                        cardInfo.setRandomFactor(value);
                        break;
                    case 4:
                        cardInfo.setSnNo(value);
                        break;
                }
                SDKLog.d("获取到的21号文：" + type + "--" + len + "--" + value);
            }

            cardInfo.setCardInfo(infoTag);//刷卡信息
            // Track 1 is left out here, even though its length is still recorded below.
            cardInfo.setTrack(secondTrackStr + thirdTrackStr);//二磁道信息+三磁道
            cardInfo.setDeviceNo(psam+ksn);//设备信息
            cardInfo.setPsamNo(psam);//psam
            // The two-character hex lengths are parsed back into byte counts, for example "25"
            // gives 37.
            cardInfo.setTrack1Lenght(Integer.parseInt(firstTrackStrLength, 16));
            cardInfo.setTrack2Lenght(Integer.parseInt(secondTrackStrLength, 16));
            cardInfo.setTrack3Lenght(Integer.parseInt(thirdTrackStrLength, 16));
            cardInfo.setCardType(cardMediumType.getCardTypeFlag());//卡类型
            cardInfo.setExpiryData(com.tallaro.device.pospay.newland.medemo.ByteUtils.byteArray2HexString(validDate .getBytes()));//有效期
            cardInfo.setMac(macValue + macRadom);//MAC值+MAC随机数
            // The card number is stored in the expiry slot, and both PIN paths read it back from
            // getExpiry for PIN entry.
            cardInfo.setExpiry(cardNo);//卡号
            cardInfo.setData55(data55);//55域
            cardInfo.setSequensNo(cardSequenceNumber);//卡序列号
            cardInfo.setTranLogNo(tranLogNoData);//交易流水号
            cardInfo.setSwingCardType(swingCardType.getFlag());//刷卡方式
            cardInfo.setEnterPwd(false);

            // Stripe cards go to the listener for bank verification, with this object as the
            // BankVerifyListener, so their PIN is taken in BankVerify. Chip cards take the PIN
            // right here.
            if(cardMediumType == CardMediumType.MAGNETIC_STRIPE_CARD) {
                posListener.onVerifyBank(cardInfo,cardNo,ME30PosPay.this);

            }else{
                PinInputEvent upin2 = null;
                try {
                    // This blocks the current thread: the worker thread from onRequestOnline, or
                    // the thread that delivered onQpbocFinished.
                    upin2 = controller.startPininput(cardInfo.getExpiry(), 6,"请输入交易密码:");
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Unlike BankVerify, a missing PIN on a chip card cancels the transaction instead
                // of sending a default password.
                if (upin2 == null) {
                    posListener.onCancelled();
                } else {
                    String password = ISOUtils.hexString(upin2.getEncrypPin()) +
                            ISOUtils.hexString(upin2.getKsn(), 0, 8);//加上ksn的前8字节
                    // A 32-character all-zero result is replaced by the same sixteen-F value that
                    // BankVerify uses when no PIN is obtained.
                    if (password.equals("00000000000000000000000000000000")) {//为0时
                        password = "FFFFFFFFFFFFFFFF";
                    }
                    cardInfo.setPassword(password);
                    if (posListener != null) {//这里回调最后信息
                        posListener.onSuccessForCardSwipe(cardInfo);
                    }
                }
            }

        }

        @Override
        public void onOpenCardreaderCanceled() {
            SDKLog.d("用户撤销刷卡操作！");
            // Cancellation by the user reaches the listener as onCancelled, the same call used
            // when a chip PIN is not entered.
            posListener.onCancelled();
        }

        @Override
        public void onQpbocFinished(EmvTransInfo context) throws Exception {
            // Contactless path: the same data is stored as in onRequestOnline, but the swing type
            // is the contactless one.
            cardMediumType = CardMediumType.IC;
            swingCardType =SwingCardType.IC_NCCARD;
            String cardSequenceNumber =  SDKUtils.lengthFillTheSeats(context.getCardSequenceNumber(), "0", 3);
            String data_55 = ISOUtils.hexString(context.setExternalInfoPackage(L_55TAGS).pack());
            readSwipCardResultMap.clear();
            readSwipCardResultMap.put("cardSequenceNumber", cardSequenceNumber);
            readSwipCardResultMap.put("data_55", data_55);//55域

            // Unlike onRequestOnline, the track read and onSwipMagneticCard, including any PIN
            // entry, run on this callback's own thread.
            SwipResult swipResult  = controller.getTrackText(tranLogNo, 1);
            onSwipMagneticCard(swipResult);
        }

    }

    /**
     * EMV tags packed into field 55 by setExternalInfoPackage in both chip callbacks; the static
     * block fills this list once per class load.
     */
    private static List<Integer> L_55TAGS = new ArrayList<Integer>();
    // 55域相关标签
    static {
        L_55TAGS.add(Integer.valueOf(0x9F26));// 9F26
        L_55TAGS.add(Integer.valueOf(0x9F27));// 9F27
        L_55TAGS.add(Integer.valueOf(0x9F10));// 9F10
        L_55TAGS.add(Integer.valueOf(0x9F37));// 9F37
        L_55TAGS.add(Integer.valueOf(0x9F36));// 9F36
        L_55TAGS.add(Integer.valueOf(0x95));// 95
        L_55TAGS.add(Integer.valueOf(0x9A));// 9A
        L_55TAGS.add(Integer.valueOf(0x9C));// 9C
        L_55TAGS.add(Integer.valueOf(0x9F02));// 9F02
        L_55TAGS.add(Integer.valueOf(0x5F2A));// 5F2A
        L_55TAGS.add(Integer.valueOf(0x82));// 82
        L_55TAGS.add(Integer.valueOf(0x9F1A));// 9F1A
        L_55TAGS.add(Integer.valueOf(0x9F03));// 9F03
        L_55TAGS.add(Integer.valueOf(0x9F33));// 9F33
        L_55TAGS.add(Integer.valueOf(0x9F34));// 9F34
        L_55TAGS.add(Integer.valueOf(0x9F35));// 9F35
        L_55TAGS.add(Integer.valueOf(0x9F1E));// 9F1E
        L_55TAGS.add(Integer.valueOf(0x84));// 84
        L_55TAGS.add(Integer.valueOf(0x9F09));// 9F09
        L_55TAGS.add(Integer.valueOf(0x9F41));// 9F41
        L_55TAGS.add(Integer.valueOf(0x9F63));// 9F63

    }


}
