package com.tallaro.device.pospay.newland.util;

/**
 * 新大陆设备返回的字符串工具
 */
public class ByteUtils {

    /**
     * 十六进制表示的ASCII码还原成字符串，如 "3132" 得 "12"
     */
    public static String AsciiStringToString(String content) {
        if (content == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < content.length(); i += 2) {
            sb.append((char) Integer.parseInt(content.substring(i, i + 2), 16));
        }
        return sb.toString();
    }
}
