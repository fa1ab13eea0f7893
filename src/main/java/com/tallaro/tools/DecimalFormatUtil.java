/*
 * Formats a double with a DecimalFormat pattern, defaulting to four decimal places.
 */
package com.tallaro.tools;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class DecimalFormatUtil {
    //固定小数位数 appendStr: ".00"
    // 如果是要保留4位小数位数  appendStr""
    public static String get2Decimal(String appendStr, double temp) {
        String result = "0.0000";
        try {
            // With ".00", 3.14159 gives "3.14" and 0.5 gives ".50"; an invalid pattern returns
            // "0.0000".
            if (TextUtils.isEmpty(appendStr))appendStr=".0000";
            DecimalFormat df = new DecimalFormat(appendStr);
            result = df.format(temp);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

}
