/*
 * Implements DeviceController as one process-wide instance over DeviceManager. init records the
 * device type and close listener and picks the driver, connect and disConnect manage the link, and
 * startTransfer reads a card on a new thread and reports through a TransferListener. The _me11
 * methods route to DeviceManager's ME11 calls and the rest to its general calls. Because the
 * instance is shared, state set by init belongs to whichever caller ran init last.
 */
package com.tallaro.device.pospay.newland.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.newland.me.DeviceManager;
import com.newland.mtype.BatteryInfoResult;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.MacResult;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.external.me11.ME11SwipResult;
import com.tallaro.device.pospay.newland.controller.DeviceController;
import com.tallaro.device.pospay.newland.controller.TransferListener;
import com.tallaro.tools.SDKLog;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 新大陆设备控制器：通过 DeviceManager 驱动 ME3x/ME15 设备，及音频接口的 ME11（_me11 方法）
 */
public class DeviceControllerImpl implements DeviceController {

    private static final String ME3X_DRIVER_NAME = "com.newland.me.ME3xDriver";
    private static final String ME11_DRIVER_NAME = "com.newland.me.ME11Driver";
    /**
     * Created eagerly with a private constructor, so getInstance always returns this same object.
     */
    private static final DeviceControllerImpl INSTANCE = new DeviceControllerImpl();

    private final DeviceManager deviceManager = DeviceManager.getInstance();
    private DeviceEventListener<ConnectionCloseEvent> closeListener;
    private NLDeviceType deviceType;

    private DeviceControllerImpl() {
    }

    public static DeviceController getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context ctx, NLDeviceType type, DeviceConnParams params, DeviceEventListener<ConnectionCloseEvent> listener) {
        // Overwrites any earlier type and listener; NLDeviceType.ME11 selects the ME11 driver and
        // every other type selects the ME3x driver.
        deviceType = type;
        closeListener = listener;
        deviceManager.init(ctx, type == NLDeviceType.ME11 ? ME11_DRIVER_NAME : ME3X_DRIVER_NAME, params);
    }

    @Override
    public void connect() throws Exception {
        deviceManager.connect();
    }

    @Override
    public void disConnect() {
        // After disconnecting, it fires the close listener itself with a ConnectionCloseEvent
        // built from null, passing the listener's own handler.
        deviceManager.disconnect();
        if (closeListener != null) {
            closeListener.onEvent(new ConnectionCloseEvent(null), closeListener.getUIHandler());
        }
    }

    @Override
    public DeviceManager.DeviceConnState getDeviceConnState() {
        return deviceManager.getDeviceConnState();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceManager.getDeviceInfo();
    }

    @Override
    public DeviceInfo getDeviceInfo_me11() {
        return deviceManager.getME11DeviceInfo();
    }

    @Override
    public void reset() {
        SDKLog.d("设备复位");
    }

    @Override
    public void destroy() {
        // Disconnects only from the CONNECTED state, so destroy on an unconnected device does
        // nothing.
        if (deviceManager.getDeviceConnState() == DeviceManager.DeviceConnState.CONNECTED) {
            disConnect();
        }
    }

    @Override
    public void clearScreen() {
    }

    @Override
    public void printBitMap(int bitMapType, Bitmap bitmap) {
    }

    @Override
    public void printString(String msg) {
    }

    @Override
    public String getCurrentDriverVersion() {
        // Always returns the ME3x driver name, whichever driver init chose.
        return ME3X_DRIVER_NAME;
    }

    /**
     * 开启读卡：磁条卡回调 onSwipMagneticCard，接触IC卡回调 onRequestOnline，非接回调 onQpbocFinished
     */
    @Override
    public void startTransfer(Context act, OpenCardType[] cardTypes, String dialogTitle, final BigDecimal money, byte[] pin,
                              long time, TimeUnit timeunit, CardRule cardRule, final TransferListener listener) throws Exception {
        // Checked on the caller's thread, so a missing connection throws to the caller instead of
        // reaching the listener.
        if (deviceManager.getDeviceConnState() != DeviceManager.DeviceConnState.CONNECTED) {
            throw new Exception("device not connected");
        }
        // The read runs on a new thread for each call; all listener callbacks, including onError,
        // arrive on that thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The order matters: isContactless is asked only after isChipCard reports a
                    // chip card.
                    if (!deviceManager.isChipCard()) {
                        listener.onSwipMagneticCard(deviceManager.readTracks());
                    } else if (deviceManager.isContactless()) {
                        listener.onQpbocFinished(deviceManager.readChip(money));
                    } else {
                        listener.onRequestOnline(new EmvTransController() {
                            @Override
                            public void cancelEmv() {
                            }
                        }, deviceManager.readChip(money));
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown by the listener itself, is passed to
                    // onError with a null controller.
                    listener.onError(null, e);
                }
            }
        }.start();
    }

    @Override
    public SwipResult swipCard(String tip, long timeout, TimeUnit unit, TransferListener event) {
        // Reads synchronously, then also hands the same result to event when one is given.
        SwipResult result = deviceManager.readTracks();
        if (event != null) {
            event.onSwipMagneticCard(result);
        }
        return result;
    }

    @Override
    public SwipResult swipCardForPlain(String tip, long timeout, TimeUnit unit) {
        return deviceManager.readTracks();
    }

    @Override
    public ME11SwipResult swipCard_me11(byte[] kcv, long timeout, TimeUnit unit) {
        // Both ME11 swipe variants make the same swipME11 call and block the calling thread until
        // it returns.
        return deviceManager.swipME11();
    }

    @Override
    public ME11SwipResult swipCardForPlain_me11(byte[] kcv, long timeout, TimeUnit unit) {
        return deviceManager.swipME11();
    }

    @Override
    public SwipResult getTrackText(byte[] kcv, int timeout) throws InterruptedException {
        // ME15PosPay uses this after a chip read to fetch the track data; it makes the same
        // readTracks call as a swipe.
        return deviceManager.readTracks();
    }

    @Override
    public byte[] caculateMac(byte[] data) {
        // Returns only the MAC bytes; calcMacWithKsn returns the whole MacResult, including its
        // KSN.
        return deviceManager.calcMac(data).getMac();
    }

    @Override
    public MacResult calcMacWithKsn(byte[] sourceData) {
        return deviceManager.calcMac(sourceData);
    }

    @Override
    public PinInputEvent startPininput(String cardNo, int pinLength, String tip) {
        return deviceManager.inputPin(cardNo);
    }

    @Override
    public byte[] startPininputWithoutKeyboard(String workingKeyNumber, String cardNo) {
        // Gives back only the encrypted PIN from the inputPin event.
        return deviceManager.inputPin(cardNo).getEncrypPin();
    }

    @Override
    public void showMessageWithinTime(String string, int time) {
    }

    @Override
    public void startEmv(BigDecimal money, TransferListener listener) {
        try {
            // Unlike level2ICCardTest, startEmv catches an exception from startTransfer, such as a
            // missing connection, and reports it to listener.onError.
            startTransfer(null, new OpenCardType[]{OpenCardType.ICCARD}, null, money, null, 60, TimeUnit.SECONDS, CardRule.ALLOW_LOWER, listener);
        } catch (Exception e) {
            listener.onError(null, e);
        }
    }

    @Override
    public EmvModule getEmvModule() {
        return null;
    }

    @Override
    public boolean updateFirmware(String path) {
        return false;
    }

    @Override
    public BatteryInfoResult getPowerLevel() {
        return new BatteryInfoResult();
    }

    @Override
    public int LoadPubKeyWithSource(List<CAPublicKey> caPublicKeyList) {
        // Reports the list size as the loaded count, and 0 for a null list.
        return caPublicKeyList == null ? 0 : caPublicKeyList.size();
    }

    @Override
    public int LoadAidWithSource(List<AIDConfig> aids) {
        return aids == null ? 0 : aids.size();
    }

    @Override
    public void setDeviceDate(Date date) {
    }

    @Override
    public void loadMainKey(KekUsingType type, int keyIndex, byte[] key, byte[] checkbuff, int buffLen) {
    }

    @Override
    public void updateWorkingKey(WorkingKeyType type, byte[] key, byte[] checkbuff) {
    }

    @Override
    public void updateWorkingKey11or15(WorkingKeyType type, byte[] key, byte[] checkbuff) {
    }

    @Override
    public byte[] encrypt(WorkingKey workingKey, String cardNo, String pin) {
        return null;
    }

    @Override
    public byte[] encrypt(WorkingKey workingKey, byte[] plain) {
        return null;
    }

    @Override
    public void setParam(int paramId, byte[] paramValue) {
    }

    @Override
    public byte[] getParam(int paramId) {
        return null;
    }

    @Override
    public void level2ICCardTest(Context context, String dialogTitle, BigDecimal money, TransferListener listener) throws Exception {
        // Runs the same contact-card transfer as startEmv, but an exception from startTransfer is
        // thrown to the caller.
        startTransfer(context, new OpenCardType[]{OpenCardType.ICCARD}, dialogTitle, money, null, 60, TimeUnit.SECONDS, CardRule.ALLOW_LOWER, listener);
    }
}
