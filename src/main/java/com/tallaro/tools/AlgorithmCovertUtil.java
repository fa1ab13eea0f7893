/*
 * Converts between text, hex digit strings and byte arrays, and does digit-by-digit hex
 * operations. str2Hex and bytesToHexString write uppercase hex with two digits per byte, and xor
 * writes lowercase digits. hexString2ByteArray and hexChar2Byte accept either case.
 */
package com.tallaro.tools;

public class AlgorithmCovertUtil {


    /**
     * 字符转16进制转为后取反
     * @param temp
     * @return
     */
    public static String hexNOT(String temp) {
        temp = temp.toUpperCase();
        temp = temp.replace("0X", "");
        StringBuilder sb = new StringBuilder();
        int length = temp.length();
        for (int i = 0; i < length; i++) {
            char charTemp = temp.charAt(i);
            // Maps each hex digit to 15 minus its value. For 'A': 0x41-0x30=17, which is above 9,
            // so subtract 7 to get 10; 15-10=5, and 5+0x30 is '5'. For '3': 3 becomes 12, and
            // 12+0x30 is 0x3C, which is above '9', so adding 7 gives 'C'.
            int tmpInt = charTemp - 0x30;
            if (tmpInt > 9) tmpInt -= 7;
            tmpInt = 0x0f - tmpInt;
            tmpInt += 0x30;
            if (tmpInt > 0x39) {
                //异常无处理  如G
                tmpInt += 7;
            }

            sb.append((char) tmpInt);
        }
        return sb.toString();
    }

    /**
     * 将字符串转十六进制字符串
     * @param name
     * @return
     */
    public static String str2Hex(String name) {
        // getBytes uses the platform default charset. Each byte becomes two digits, so "A" (0x41)
        // gives "41".
        byte[] b = name.getBytes();
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            result.append(hex);
        }
        return result.toString().toUpperCase();
    }


    /**
     * 十六进制字符串 转 字符串
     *
     * @param hexString
     * @return
     */
    public static String hex2String(String hexString) {
        String result = "";
        // The length is halved rounding down, so a trailing odd digit is ignored. The bytes are
        // decoded as UTF-8, so "41" gives "A".
        byte[] baKeyword = new byte[hexString.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                throw new RuntimeException("字符转换出错", e);
            }
        }
        try {
            result = new String(baKeyword, "UTF-8");
            new String();
        } catch (Exception e1) {
            throw new RuntimeException("字符串转换成UTF-8时出错", e1);
        }
        return result;
    }

    /**
     * 两个十六进制转异或转十六进制
     *
     * @param str1
     * @param str2
     * @return
     */
    public static String xor(String str1, String str2) {
        StringBuffer sb = new StringBuffer();
        int ln1 = str1.length();
        int ln2 = str2.length();
        int ln = 0;
        int t = 0;
        // The shorter input is left-padded with zeros, and the longer one's extra leading digits
        // are copied through, since x^0=x. For xor("1F","A"), '1' is copied, then F^A=5, giving
        // "15".
        if (ln2 > ln1) {
            ln = ln2 - ln1;
            while (t++ < ln2 - ln1) {
                sb.append(str2.charAt(t - 1));
                str1 = "0" + str1;
            }
        } else if (ln1 > ln2) {
            ln = ln1 - ln2;
            while (t++ < ln1 - ln2) {
                sb.append(str1.charAt(t - 1));
                str2 = "0" + str2;
            }
        }
        ln1 = str1.length();
        for (int i = ln; i < ln1; i++) {
            int x = Integer.parseInt(str1.charAt(i) + "", 16);
            int y = Integer.parseInt(str2.charAt(i) + "", 16);
            int z = (x ^ y) & 15;
            sb.append(Integer.toHexString(z));
        }
        return sb.toString();
    }


    /**
     * byte[] 转16进行字符串
     *
     * @param src
     * @return
     */
    public static String bytesToHexString(byte[] src) {
        // Returns null, not an empty string, for a null or empty array.
        String value = null;
        StringBuilder stringBuilder = new StringBuilder("");
        if (src != null && src.length > 0) {
            for (int i = 0; i < src.length; i++) {
                int v = src[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
            }
            value = stringBuilder.toString();
            value = value.toUpperCase();
        }
        return value;
    }

    /**
     * 十六进制字符串 转换成byte[]
     *
     * @param hexStr
     * @return
     */
    public static byte[] hexString2ByteArray(String hexStr) {
        byte[] data = null;
        if (hexStr == null) return data;
        // Odd-length input returns null because data is never allocated, and any non-hex digit
        // returns null too. "FF" gives 15<<4 plus 15 = 255, stored as the byte -1.
        if (hexStr.length() % 2 == 0) {
            data = new byte[hexStr.length() / 2];
            for (int i = 0; i < hexStr.length() / 2; i++) {
                char hc = hexStr.charAt(2 * i);
                char lc = hexStr.charAt(2 * i + 1);
                byte hb = hexChar2Byte(hc);
                byte lb = hexChar2Byte(lc);
                if (hb < 0 || lb < 0) {
                    return null;
                }
                int n = hb << 4;
                data[i] = (byte) (n + lb);
            }
        }
        return data;
    }

    public static byte hexChar2Byte(char c) {
        if (c >= '0' && c <= '9') return (byte) (c - '0');
        if (c >= 'a' && c <= 'f') return (byte) (c - 'a' + 10);
        if (c >= 'A' && c <= 'F') return (byte) (c - 'A' + 10);
        // -1 marks a character outside 0-9, a-f and A-F, which hexString2ByteArray checks for.
        return -1;
    }
}
