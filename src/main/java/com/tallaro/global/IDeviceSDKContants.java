/*
 * Shared constants for the card-swipe screen flags and the Bluetooth on/off broadcast.
 */
package com.tallaro.global;

public interface IDeviceSDKContants {
        /**
         * Interface fields are implicitly static and final, so this stays false and cannot track
         * the screen state; Variable keeps a mutable copy.
         */
        boolean isSwingCardFragment = false;//默认参数是刷卡框
        public static final String FLAG_IS_IN_SWINGCARD_FRAGMENT = "isInSwingCardFragmentFlag";//判断是否在刷卡框
        /**
         * Same string as the next constant, so both name one intent action.
         */
        public static final String FLAG_SWINGCARD_OPEN = "android.intent.action.SwingCardFragmentOpen";//在刷卡框了（打开 启动IC监测）
        public static final String ACTION_SWINGCARD_BROADCASTRECEIVER = "android.intent.action.SwingCardFragmentOpen";
    public static final String FLAG_SWINGCARD_CLOSE = "android.intent.action.SwingCardFragmentClose";//退出刷卡框了（关闭 停止IC监测）

    /**
     * These match the Android adapter values STATE_ON (12) and STATE_OFF (10) read from the extra
     * below.
     */
    public  int STATE_BLUETOOTH_OPEN = 12;//已经打开蓝牙
    public  int STATE_BLUETOOTH_CLOSE = 10;//已经关闭蓝牙
    public  int REQUEST_CODE_BLUETOOTH_ON = 81;//打开蓝牙请求码
    public static final String ACTION_BLUETOOTH_OPEN_CLOSE = "android.bluetooth.adapter.extra.STATE";//蓝牙状态广播中表示开关状态的字段名
}
