/*
 * Rate-limits clicks app-wide: allows a click 500 ms or more after the previous call, and every
 * call, allowed or not, restarts the timer.
 */
package com.tallaro.tools;

/**
 * <p>用于判断用户点击行为是否过快，两次点击间隔不少于500毫秒时返回true</p>
 */
public class NoFastClickUtils {

    private static long lastClickTime = 0;

    public static boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        boolean isAllowClick;
        if (time - lastClickTime >= 500) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime = time;
        return isAllowClick;
    }

}
