/*
 * Stand-in for the Newland ME-series reader SDK's device manager (com.newland.me.DeviceManager):
 * not the vendor's code. It acts as an ME30/ME15 reader with the card of possim.SimCard in it:
 * connect, device info (answered to the shipped DeviceInfoV2 command: KSN, the "21 file"), the
 * magnetic/chip read, the MAC over the data it is
 * given and the PIN block, all computed with the readers' test keys. Initialised with the ME11
 * driver it is the ME11 audio reader: its own KSN, device info answered to the older shipped
 * DeviceInfoV1 command (no "21 file"), the magnetic stripe only. A reader switched off
 * (system property pos.reader.present=false) fails to connect.
 */
package com.newland.me;

import android.content.Context;

import com.newland.me.deviceinfo.DeviceInfoV1;
import com.newland.me.deviceinfo.DeviceInfoV2;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.pin.MacResult;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.external.me11.ME11SwipResult;
import com.newland.mtype.util.ISOUtils;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import possim.SimCard;

public class DeviceManager {

    public enum DeviceConnState {
        CONNECTED, CONNECTING, UNKNOWN, CONNECTED_FAILED, UN_AUTHORIZED
    }

    private static final DeviceManager INSTANCE = new DeviceManager();
    private static final String ME11_DRIVER_NAME = "com.newland.me.ME11Driver";
    private String address;
    private String driverName;
    private DeviceConnState state = DeviceConnState.UNKNOWN;

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String driverName, DeviceConnParams params) {
        this.driverName = driverName;
        this.address = params == null ? null : params.getConnectAddress();
        state = DeviceConnState.UNKNOWN;
    }

    public synchronized void connect() throws Exception {
        state = DeviceConnState.CONNECTING;
        if (address == null || !Boolean.parseBoolean(System.getProperty("pos.reader.present", "true"))) {
            state = DeviceConnState.CONNECTED_FAILED;
            throw new Exception("connect failed: no answer from " + address);
        }
        state = DeviceConnState.CONNECTED;
    }

    public synchronized void disconnect() {
        state = DeviceConnState.UNKNOWN;
    }

    public DeviceConnState getDeviceConnState() {
        return state;
    }

    public String getDriverName() {
        return driverName;
    }

    private void check() {
        if (state != DeviceConnState.CONNECTED) {
            throw new IllegalStateException("device not connected");
        }
    }

    /**
     * Runs the SDK's device-information command (DeviceInfoV2): the reader answers the fields in
     * the command's order, and the shipped response class reads them back.
     */
    public DeviceInfo getDeviceInfo() {
        check();
        try {
            DeviceInfoV2 command = new DeviceInfoV2();
            command.pack();
            return ((DeviceInfoV2.DeviceInfoV2Data) command.unpack(deviceInfoAnswer())).getDeviceInfo();
        } catch (Exception e) {
            throw new IllegalStateException("device info", e);
        }
    }

    /** The ME11 answers the older device-information command (DeviceInfoV1). */
    public DeviceInfo getME11DeviceInfo() {
        check();
        try {
            DeviceInfoV1 command = new DeviceInfoV1(new byte[]{0});
            command.pack();
            return ((DeviceInfoV1.DeviceInfoV1Data) command.unpack(me11InfoAnswer())).getDeviceInfo();
        } catch (Exception e) {
            throw new IllegalStateException("device info", e);
        }
    }

    /** The ME11's answer: keys loaded, version, audio and magnetic stripe, CSN, KSN, pid 0011. */
    private byte[] me11InfoAnswer() {
        String ksn = ksn();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x07);
        out.write(0x10);
        out.write(0x90);
        variable(out, ISOUtils.hex2byte(ksn.substring(0, 16)));
        variable(out, ksn.getBytes(StandardCharsets.US_ASCII));
        out.write(0x00);
        out.write(0x11);
        variable(out, new byte[0]);
        return out.toByteArray();
    }

    /** The reader's KSN; the ME11 on the audio jack has its own (not the itron audio reader's). */
    private String ksn() {
        return SimCard.ksn(ME11_DRIVER_NAME.equals(driverName) ? "11" + address : address);
    }

    /** The reader's answer to the device-information command. */
    private byte[] deviceInfoAnswer() {
        String ksn = ksn();
        String tusn = ksn.substring(ksn.length() - 8);
        String factor = SimCard.random(4);
        String snCipher = SimCard.des3(true, SimCard.tak(), "0000" + ksn.substring(4, 16));
        String uniqueSn = "02" + String.format("%03d", tusn.length()) + tusn
                + "03" + String.format("%03d", factor.length()) + factor
                + "04" + String.format("%03d", snCipher.length()) + snCipher;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fixed(out, "NL" + ksn.substring(10, 20), 12);        // sn
        out.write(0x07);                                    // main, working and DUKPT keys loaded
        fixed(out, "1.2.0", 16);                            // application version
        fixed(out, ksn.substring(4, 14), 10);               // udid
        out.write(0x7E);                                    // bluetooth, card readers, keypad
        fixed(out, "ME3X-FW-2.1", 16);                      // firmware
        variable(out, ISOUtils.hex2byte(ksn.substring(0, 16)));   // csn
        variable(out, ksn.getBytes(StandardCharsets.US_ASCII));  // ksn
        out.write(0x00);                                    // pid
        out.write(0x30);
        fixed(out, "NL", 2);                                // vid
        variable(out, uniqueSn.getBytes(StandardCharsets.US_ASCII));
        variable(out, "BOOT-1.0".getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    private static void fixed(ByteArrayOutputStream out, String s, int len) {
        byte[] b = Arrays.copyOf(s.getBytes(StandardCharsets.US_ASCII), len);
        out.write(b, 0, len);
    }

    private static void variable(ByteArrayOutputStream out, byte[] b) {
        out.write(b.length);
        out.write(b, 0, b.length);
    }

    /** True when the card in the reader is a chip card (inserted or waved). */
    public boolean isChipCard() {
        return !SimCard.isMag();
    }

    public boolean isContactless() {
        return "nfc".equals(SimCard.medium());
    }

    /** The tracks (bytes of their hex text, track 2 TDK-encrypted) and an 8-byte track random. */
    public SwipResult readTracks() {
        check();
        return new SwipResult(SimCard.serviceCode(), new byte[0],
                SimCard.encTrack2().getBytes(StandardCharsets.US_ASCII), new byte[0],
                ISOUtils.hex2byte(SimCard.random(8)), SimCard.pan(), SimCard.expiry() + "00");
    }

    /** The ME11's swipe: the magnetic stripe, read as readTracks reads it. */
    public ME11SwipResult swipME11() {
        return new ME11SwipResult(readTracks());
    }

    /** The chip's answer for this amount (yuan). */
    public EmvTransInfo readChip(BigDecimal amountYuan) {
        check();
        String fen = amountYuan.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
        String tlv = SimCard.field55(fen);
        Map<Integer, byte[]> tags = new LinkedHashMap<Integer, byte[]>();
        int i = 0;
        while (i < tlv.length()) {
            int tag = Integer.parseInt(tlv.substring(i, i + 2), 16);
            i += 2;
            if ((tag & 0x1F) == 0x1F) {
                tag = (tag << 8) | Integer.parseInt(tlv.substring(i, i + 2), 16);
                i += 2;
            }
            int len = Integer.parseInt(tlv.substring(i, i + 2), 16);
            i += 2;
            if (len == 0x81) {
                len = Integer.parseInt(tlv.substring(i, i + 2), 16);
                i += 2;
            }
            tags.put(tag, ISOUtils.hex2byte(tlv.substring(i, i + len * 2)));
            i += len * 2;
        }
        return new EmvTransInfo(0, SimCard.pan(), SimCard.sequence(), ISOUtils.hex2byte(SimCard.track2Plain() + "F"),
                SimCard.expiry(), tags);
    }

    /** MAC over the data (its ASCII text) and a 4-byte MAC random returned in the ksn slot. */
    public MacResult calcMac(byte[] data) {
        check();
        String random = SimCard.random(4);
        String mac = SimCard.mac(new String(data, StandardCharsets.US_ASCII), random);
        return new MacResult(ISOUtils.hex2byte(mac), ISOUtils.hex2byte(random));
    }

    /** The holder keys the PIN on the reader: ISO-0 block under the TPK, with the KSN. */
    public PinInputEvent inputPin(String pan) {
        check();
        return new PinInputEvent(ISOUtils.hex2byte(SimCard.pinBlock(SimCard.pin(), pan)),
                ISOUtils.hex2byte(ksn()));
    }
}
