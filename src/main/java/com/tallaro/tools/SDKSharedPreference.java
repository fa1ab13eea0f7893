/*
 * Persists the POS device bound to each user in the "config_kuaifu" preferences file, keying each
 * field by a fixed prefix plus the user's appuser and mobile number. It also stores one
 * current-device psam and one type string under fixed keys. A single lazily built instance backs
 * every read and write, and each write commits synchronously.
 */
package com.tallaro.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tallaro.bean.PosDevice;
import com.tallaro.device.model.PosType;

public class SDKSharedPreference {

	private static Context mContext = null;

	private final String CONFIG_KUAIFU = "config_kuaifu";

	private SharedPreferences mSharedPreferences = null;

	private final String KEY_DEVICETYPE = "key_devicetype";

	/*通过   已配对用户名+手机号码    来命名Key的后缀 */

	private final String KEY_PREFIX_POS_TYPE_NAME = "POS_TYPE_NAME";
	private final String KEY_PREFIX_POS_NAME = "POS_NAME";
	private final String KEY_PREFIX_POS_MAC = "POS_MAC";
	/* 保存当前设备的 psam */
	private final String NOW_POS_PASM = "now_pos_pasm";
	/* 保存当前设备的类型 */
	private final String NOW_POS_TYPE = "now_pos_type";

	private SDKSharedPreference(Context context) {
		mContext = context;
		mSharedPreferences = mContext.getApplicationContext().getSharedPreferences(CONFIG_KUAIFU, Context.MODE_PRIVATE);
	}

	/**
	 * The holder class loads on the first call, so the instance is built from the context passed
	 * then; contexts passed on later calls only overwrite the static field.
	 */
	public static SDKSharedPreference getInstance(Context context) {
		mContext = context;
		return InstnceHolder.instance;
	}

	static class InstnceHolder {
		/**
		 * Class initialization reads mContext, which getInstance sets just before touching the
		 * holder, so the holder must not be referenced any other way first.
		 */
		final static SDKSharedPreference instance = new SDKSharedPreference(mContext);
	}

	/**
	 * 保存已绑定的POS设备信息
	 */
	public void saveBoundBLEDevice(PosDevice ble){ //如果之前已经有一个蓝牙了 那就直接覆盖
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		// The suffix is plain concatenation: appuser "ab" and mobile "123" give "ab123", so the
		// MAC key becomes "POS_MACab123". Saving again for the same pair overwrites all three
		// keys.
		String userFlagSuffix = ble.getAppuser()+ble.getMobileNo();
		edit.putString(KEY_PREFIX_POS_TYPE_NAME+userFlagSuffix,ble.getPosType().getPosTypeName());
		edit.putString(KEY_PREFIX_POS_NAME+userFlagSuffix,ble.getName());
		edit.putString(KEY_PREFIX_POS_MAC+userFlagSuffix,ble.getMac());
		edit.commit();
	}


	/**
	 * 获取 已保存的 蓝牙信息
	 * 如果 MAC 或设备类型为空 则说明 不存在 已配对蓝牙，返回 null
	 */
	public PosDevice loadBoundBLEDeviceMAC(String appuser , String mobileNo){
		PosDevice posDevice = new PosDevice();
		String userFlagSuffix = appuser+mobileNo;
		String posType  = mSharedPreferences.getString(KEY_PREFIX_POS_TYPE_NAME+userFlagSuffix,"");
		String name  = mSharedPreferences.getString(KEY_PREFIX_POS_NAME+userFlagSuffix,"");
		String mac = mSharedPreferences.getString(KEY_PREFIX_POS_MAC+userFlagSuffix,"");

		// The non-short-circuit | evaluates both checks. If either value is empty, including an
		// absent key read back as "", the result is null. An empty name alone does not prevent a
		// device from being returned.
		if(TextUtils.isEmpty(mac)|TextUtils.isEmpty(posType)){
			posDevice = null;
		}else{
			posDevice.setAppuser(appuser); posDevice.setMobileNo(mobileNo); posDevice.setMac(mac);
			posDevice.setName(name);
			// posType is the type name that saveBoundBLEDevice wrote, turned back into a PosType
			// by name.
			posDevice.setPosType(PosType.findPosPayByName(posType));
		}

		return posDevice;
	}

	/**
	 * 移除该用户的已配对设备
	 */
	public void removeOneBLEDevice(String appuser , String mobileNo){
		String userFlagSuffix = appuser+mobileNo;
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.remove(KEY_PREFIX_POS_TYPE_NAME+userFlagSuffix);
		edit.remove(KEY_PREFIX_POS_NAME+userFlagSuffix);
		edit.remove(KEY_PREFIX_POS_MAC+userFlagSuffix);
		edit.commit();
	}

    /**
     * 保存当前设备 的 psam
     */
	public void savaNowPosPsam(String nowPosPsam)
	{
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putString(NOW_POS_PASM,nowPosPsam);
		edit.commit();
	}

	/**
	 * 获取当前保存的 psam
	 */
	public String loadNowPosPsam()
	{
		// Returns null when no psam has been saved.
		String nowPosPsam = mSharedPreferences.getString(NOW_POS_PASM,null);
		return nowPosPsam;
	}
	/**
	 * 保存当前设备 的类型
	 */
	public void saveNowPosType(String nowPosType)
	{
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putString(NOW_POS_TYPE,nowPosType);
		edit.commit();
	}

	/**
	 * 获取当前保存的设备类型
	 */
	public String loadNowPosType()
	{
		String nowPosPsam = mSharedPreferences.getString(NOW_POS_TYPE,null);
		return nowPosPsam;
	}


}
