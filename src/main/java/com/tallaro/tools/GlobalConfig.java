/*
 * Holds constants only: string names that look like preference file and key names for payment,
 * user and Bluetooth settings, and integer codes for card consume, revoke and balance.
 */
package com.tallaro.tools;

public class GlobalConfig {
	/**
	 * Callers use the text itself, so editing a value here changes the name every user of the
	 * constant reads or writes under.
	 */
	public static final String CFG_PREF_SWEEP_SETTINGS = "sweep_settings";
	
	public static final String PREF_KEY_PAYTYPE_NAME = "paytype";
	public static final String PREF_KEY_PAYTOOL_NAME = "paytool";
	public static final String PREF_KEY_MERCHANTID_NAME = "merchantid";
	public static final String PREF_KEY_TRANSID_NAME = "transid";
	public static final String PREF_KEY_PRODUCTID_NAME = "productid";
	public static final String PREF_KEY_TRANSNAME_NAME = "transname";
	public static final String PREF_KEY_SERVNAME_NAME = "servName";
	public static final String PREF_KEY_ARRIVALNAME_NAME = "arrivalname";
	public static final String PREF_KEY_REMARK5_NAME = "remark5";
	public static final String PREF_KEY_REMARK3_NAME = "remark3";
	//用户的手机号码
	public static final String PREF_KEY_MOBLENO = "mobleNo";
	public static final String PREF_KEY_MOBLENOVERIFY = "mobleNoverify";
	public static final String PREF_KEY_APPUSER = "appUser";

	/**
	 * The Bluetooth names are grouped apart from the sweep names above.
	 */
	public static final String CFG_PREF_BLUETOOTH_SETTINGS = "bluetooth_settings";
	public static final String CFG_PREF_BLUETOOTH_MAC_ADDRESS = "connected_blue_mac";
	public static final String PREF_KEY_BLUETOOTH_NAME = "bluetooth_name";
	public static final String PREF_KEY_BLUETOOTH_ADDRESS = "bluetooth_address";
	public static final String PREF_KEY_BLUETOOTH_CHECK = "bluetooth_check";
	
	
	/**
	 *  刷卡消费
	 */
	public static final int SWING_CARD_CONSUMP = 2;
	/**
	 *  刷卡撤销
	 */
	public static final int SWING_CARD_REVOCA = 3;
	/**
	 * 刷卡查询余额
	 */
	public static final int SWING_CARD_BALANCE = 4;
}
