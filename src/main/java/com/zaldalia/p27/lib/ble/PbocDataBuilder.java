/*
 * Builds a hex TLV string from EMV tag values held in a map. buildTransData reads each tag through
 * nullToEmpty, so a missing tag becomes an empty value. It then concatenates encodeTlv results in
 * a fixed tag order chosen by flag. encodeTlv places a length field between each tag and its
 * value.
 */
package com.zaldalia.p27.lib.ble;

import com.zaldalia.lib.util.DCCharUtils;
import com.zaldalia.lib.util.StringUtils;

import java.util.Map;

/**
 * EMV交易数据构建器
 */
public class PbocDataBuilder {

    /**
     * Flags 2 and 4 produce the same string. Flag 3 ends with tag 9F74 in place of 9F35 and 9F41
     * and has no constant suffix. Any other flag returns an empty string.
     */
    public static String buildTransData(Map<String, String> rt, int flag) {
        String transData = "";
        String tlv82 = nullToEmpty(rt.get("82"));
        String tlv84 = nullToEmpty(rt.get("84"));
        String tlv95 = nullToEmpty(rt.get("95"));
        String tlv9A = nullToEmpty(rt.get("9A"));
        String tlv9C = nullToEmpty(rt.get("9C"));
        String tlv5F2A = nullToEmpty(rt.get("5F2A"));
        String tlv9F02 = nullToEmpty(rt.get("9F02"));
        String tlv9F03 = nullToEmpty(rt.get("9F03"));
        String tlv9F10 = nullToEmpty(rt.get("9F10"));
        String tlv9F1A = nullToEmpty(rt.get("9F1A"));
        String tlv9F26 = nullToEmpty(rt.get("9F26"));
        String tlv9F27 = nullToEmpty(rt.get("9F27"));
        String tlv9F33 = nullToEmpty(rt.get("9F33"));
        String tlv9F34 = nullToEmpty(rt.get("9F34"));
        String tlv9F35 = nullToEmpty(rt.get("9F35"));
        String tlv9F36 = nullToEmpty(rt.get("9F36"));
        String tlv9F37 = nullToEmpty(rt.get("9F37"));
        String tlv9F41 = nullToEmpty(rt.get("9F41"));
        if (flag == 4) {
            // 9F41 is left-padded with four zeros, so a value of "0012" becomes "00000012" and its
            // length is computed as 4 instead of 2.
            tlv9F41 = "0000" + tlv9F41;

            // A missing tag is still emitted with an empty value and a length computed as 0 rather
            // than dropped; the constant tail is appended unchanged after the last tag.
            transData =
                    encodeTlv("9F33", tlv9F33)
                            + encodeTlv("95", tlv95)
                            + encodeTlv("9F1A", tlv9F1A)
                            + encodeTlv("9A", tlv9A)
                            + encodeTlv("9F37", tlv9F37)
                            + encodeTlv("82", tlv82)
                            + encodeTlv("9F36", tlv9F36)
                            + encodeTlv("9F26", tlv9F26)
                            + encodeTlv("9F10", tlv9F10)
                            + encodeTlv("9C", tlv9C)
                            + encodeTlv("9F02", tlv9F02)
                            + encodeTlv("5F2A", tlv5F2A)
                            + encodeTlv("9F03", tlv9F03)
                            + encodeTlv("9F34", tlv9F34)
                            + encodeTlv("9F27", tlv9F27)
                            + encodeTlv("84", tlv84)
                            + encodeTlv("9F35", tlv9F35)
                            + encodeTlv("9F41", tlv9F41)
                            + "9F090200019F1E083132333435363738";
        } else if (flag == 2) {
            // Identical to the flag 4 branch, including the padding of 9F41.
            tlv9F41 = "0000" + tlv9F41;
            transData =
                    encodeTlv("9F33", tlv9F33)
                            + encodeTlv("95", tlv95)
                            + encodeTlv("9F1A", tlv9F1A)
                            + encodeTlv("9A", tlv9A)
                            + encodeTlv("9F37", tlv9F37)
                            + encodeTlv("82", tlv82)
                            + encodeTlv("9F36", tlv9F36)
                            + encodeTlv("9F26", tlv9F26)
                            + encodeTlv("9F10", tlv9F10)
                            + encodeTlv("9C", tlv9C)
                            + encodeTlv("9F02", tlv9F02)
                            + encodeTlv("5F2A", tlv5F2A)
                            + encodeTlv("9F03", tlv9F03)
                            + encodeTlv("9F34", tlv9F34)
                            + encodeTlv("9F27", tlv9F27)
                            + encodeTlv("84", tlv84)
                            + encodeTlv("9F35", tlv9F35)
                            + encodeTlv("9F41", tlv9F41)
                            + "9F090200019F1E083132333435363738";
        }
        else if (flag == 3)
        {
            // 9F74 is read directly rather than through nullToEmpty, but a null value still
            // becomes an empty string.
            String sFlag = rt.get("9F74") == null ? "" : rt.get("9F74");
            transData =
                    encodeTlv("9F33", tlv9F33)
                            + encodeTlv("95", tlv95)
                            + encodeTlv("9F1A", tlv9F1A)
                            + encodeTlv("9A", tlv9A)
                            + encodeTlv("9F37", tlv9F37)
                            + encodeTlv("82", tlv82)
                            + encodeTlv("9F36", tlv9F36)
                            + encodeTlv("9F26", tlv9F26)
                            + encodeTlv("9F10", tlv9F10)
                            + encodeTlv("9C", tlv9C)
                            + encodeTlv("9F02", tlv9F02)
                            + encodeTlv("5F2A", tlv5F2A)
                            + encodeTlv("9F03", tlv9F03)
                            + encodeTlv("9F34", tlv9F34)
                            + encodeTlv("9F27", tlv9F27)
                            + encodeTlv("84", tlv84)
                            + encodeTlv("9F74", sFlag);
        }
        return transData;
    }

    private static String nullToEmpty(String value) {
        // Both null and empty inputs map to "", so encodeTlv never receives null from
        // buildTransData.
        return StringUtils.isEmpty(value) ? "" : value;
    }

    private static String encodeTlv(String str1, String str2) {
        // The length is half the character count, taking two hex characters per byte: a
        // 12-character 9F02 value gives 6, and an odd count is rounded down. That number is cast
        // to a single char and rendered by the DCCharUtils helpers between the tag and the value.
        int len = str2.length() / 2;
        return str1 + DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + (char) len)) + str2;
    }
}
