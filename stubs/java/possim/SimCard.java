/*
 * Shared kit for the card-reader stand-ins (itron, Newland, MF, Zaldalia, JHL): not vendor code.
 * It is "the card in the reader" and the reader's keys. Card data comes from system properties:
 * pos.card.pan, pos.card.expiry (YYMM), pos.card.pin (what the holder keys in), pos.card.medium
 * (mag, ic or nfc), pos.ksn.prefix; keys pos.key.tpk / pos.key.tak / pos.key.tdk (32 hex, 2-key
 * 3DES). The computations are real: tracks encrypted with the TDK, an ISO 9564 format-0 PIN block
 * under the TPK, an ANSI X9.19 MAC under the TAK, a TLV field 55. The stand-in gateway checks the
 * same values with the same keys.
 */
package possim;

import com.tallaro.tools.Double3DES;
import com.tallaro.tools.HaploidDES;
import com.tallaro.tools.SDKUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Every accessor reads its system property again on each call, so a property changed while the
 * program runs changes the card, the medium or the keys for the next read. The medium picks the
 * service code (101 for mag, 201 otherwise) and whether a card sequence number is given. All key
 * work goes through des3, which handles the hex text in 16-hex (8-byte) blocks, with xor combining
 * equal-length hex strings. Track encryption, the PIN block and the field 55 cryptogram use des3.
 * The MAC chains single-DES blocks itself before its final two-key step.
 */
public class SimCard {

    public static final String DEFAULT_PAN = "6222021234567890128";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String pan() {
        return System.getProperty("pos.card.pan", DEFAULT_PAN);
    }

    public static String expiry() {
        return System.getProperty("pos.card.expiry", "2812");
    }

    public static String pin() {
        return System.getProperty("pos.card.pin", "123456");
    }

    /** mag, ic or nfc */
    public static String medium() {
        return System.getProperty("pos.card.medium", "mag");
    }

    public static boolean isMag() {
        return "mag".equals(medium());
    }

    public static String serviceCode() {
        return isMag() ? "101" : "201";
    }

    public static String sequence() {
        return isMag() ? "" : "001";
    }

    public static String tpk() {
        return System.getProperty("pos.key.tpk", "0123456789ABCDEFFEDCBA9876543210");
    }

    public static String tak() {
        return System.getProperty("pos.key.tak", "1133557799AABBCCDDEEFF0022446688");
    }

    public static String tdk() {
        return System.getProperty("pos.key.tdk", "2468ACE013579BDF0F1E2D3C4B5A6978");
    }

    /** A 20-hex KSN for the reader at this address: prefix, the address digits, a counter. */
    public static String ksn(String mac) {
        String digits = mac == null ? "" : mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT);
        digits = SDKUtils.lengthFillTheSeats(digits, "0", 12);
        return System.getProperty("pos.ksn.prefix", "FF01") + digits.substring(digits.length() - 12) + "0001";
    }

    /** Track 2 equivalent data as hex digits (separator D). */
    public static String track2Plain() {
        return pan() + "D" + expiry() + serviceCode() + "0000000000";
    }

    /** Track data padded with F to whole blocks and encrypted with the TDK. */
    public static String encryptTrack(String plain) {
        if (plain == null || plain.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(plain);
        while (sb.length() % 16 != 0) {
            sb.append('F');
        }
        return des3(true, tdk(), sb.toString());
    }

    public static String decryptTrack(String enc) {
        if (enc == null || enc.isEmpty()) {
            return "";
        }
        String plain = des3(false, tdk(), enc);
        int f = plain.indexOf('F');
        return f >= 0 ? plain.substring(0, f) : plain;
    }

    public static String encTrack2() {
        return encryptTrack(track2Plain());
    }

    public static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return SDKUtils.toHexString(b);
    }

    /** ISO 9564 format 0 PIN block under the TPK, 16 hex. */
    public static String pinBlock(String pin, String pan) {
        String p = String.format("%02d", pin.length()) + pin;
        while (p.length() < 16) {
            p += "F";
        }
        String a = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
        return des3(true, tpk(), xor(p, a));
    }

    /** Clear PIN from a format-0 block, or null if the block is malformed. */
    public static String pinFromBlock(String block, String pan) {
        try {
            String a = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
            String p = xor(des3(false, tpk(), block), a);
            int n = Integer.parseInt(p.substring(0, 2));
            return p.substring(2, 2 + n);
        } catch (Exception e) {
            return null;
        }
    }

    /** ANSI X9.19 MAC under the TAK over the bytes, first 4 bytes as 8 hex. */
    public static String mac(byte[] data) {
        try {
            String key = tak();
            HaploidDES des = new HaploidDES();
            byte[] padded = new byte[((data.length + 7) / 8) * 8 == 0 ? 8 : ((data.length + 7) / 8) * 8];
            System.arraycopy(data, 0, padded, 0, data.length);
            String block = "0000000000000000";
            for (int i = 0; i < padded.length; i += 8) {
                byte[] chunk = new byte[8];
                System.arraycopy(padded, i, chunk, 0, 8);
                block = des.encrypt(key.substring(0, 16), xor(block, SDKUtils.toHexString(chunk)));
            }
            block = des.encrypt(key.substring(0, 16), des.decrypt(key.substring(16), block));
            return block.substring(0, 8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The MAC the readers return: over the MAC text and the MAC random, both as ASCII. */
    public static String mac(String text, String macRandom) {
        return mac((text.toUpperCase(Locale.ROOT) + macRandom).getBytes(StandardCharsets.US_ASCII));
    }

    /** Field 55 (TLV) for a chip card read for this amount (fen). */
    public static String field55(String amountFen) {
        String date = new SimpleDateFormat("yyMMdd", Locale.CHINA).format(new Date());
        String unpredictable = random(4);
        String amt = SDKUtils.lengthFillTheSeats(amountFen == null ? "0" : amountFen, "0", 12);
        String atc = "0001";
        // ARQC: DES over amount, unpredictable number and ATC with the card's key (the TAK stands in)
        String arqc = des3(true, tak(), amt + unpredictable + atc + "80000000");
        Map<String, String> tags = new LinkedHashMap<String, String>();
        tags.put("9F26", arqc.substring(0, 16));
        tags.put("9F27", "80");
        tags.put("9F10", "07010103A0A000010A010000000000" + "00");
        tags.put("9F37", unpredictable);
        tags.put("9F36", atc);
        tags.put("95", "0000000000");
        tags.put("9A", date);
        tags.put("9C", "00");
        tags.put("9F02", amt);
        tags.put("5F2A", "0156");
        tags.put("82", "7C00");
        tags.put("9F1A", "0156");
        tags.put("9F03", "000000000000");
        tags.put("9F33", "E0E1C8");
        tags.put("9F34", "420300");
        tags.put("9F35", "22");
        tags.put("9F1E", "3132333435363738");
        tags.put("84", "A000000333010101");
        tags.put("9F09", "0020");
        tags.put("9F41", "00000001");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : tags.entrySet()) {
            sb.append(tlv(e.getKey(), e.getValue()));
        }
        return sb.toString();
    }

    public static String tlv(String tag, String valueHex) {
        int len = valueHex.length() / 2;
        String l = len < 0x80 ? String.format("%02X", len) : "81" + String.format("%02X", len);
        return tag + l + valueHex;
    }

    public static String des3(boolean encrypt, String key, String data) {
        try {
            Double3DES des = new Double3DES();
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < data.length(); i += 16) {
                String block = data.substring(i, i + 16);
                out.append(encrypt ? des.encrypt(key, block) : des.decrypt(key, block));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String xor(String a, String b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.length(); i++) {
            sb.append(Integer.toHexString(Character.digit(a.charAt(i), 16) ^ Character.digit(b.charAt(i), 16)).toUpperCase(Locale.ROOT));
        }
        return sb.toString();
    }
}
