/*
 * Static helpers over named SharedPreferences files, with nothing cached; each call opens the file
 * by name from the given context. Two bulk savers write a map into "bluetooth_settings" or
 * "sweep_settings", and two loaders read a fixed set of keys back from those files through getCfg.
 * The remaining methods set, read, clear or blank single values in any named file.
 */
package com.tallaro.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 类描述：SharedPreferences 读写工具类
 */
public class SharePreferenceSdk {
	
	private static final String TAG = "SharePreferenceUtils";
	
	/**
	 * A null context makes the whole call a no-op; a null pmInfo throws when its entries are
	 * iterated.
	 */
	public static void saveBlueToothInfoLocal(Context poContext, Map<String, String> pmInfo) {
		Log.i(TAG, "saveBlueToothInfoLocal");
		if (poContext != null) {
			SharedPreferences loCfg = poContext.getSharedPreferences("bluetooth_settings", Context.MODE_PRIVATE);
			SharedPreferences.Editor loEditor = loCfg.edit();
			Iterator<Map.Entry<String, String>> loIterator = pmInfo.entrySet().iterator();
			while (loIterator.hasNext()) {
				Map.Entry<String, String> loEntry = (Map.Entry<String, String>) loIterator.next();
				// psKey是键 psValue是值
				String psKey = loEntry.getKey();
				String psValue = loEntry.getValue();
				// A null or blank value such as "  " deletes the key instead of storing
				// whitespace, so getCfg later returns null for it. All changes in the map go out
				// in one commit.
				if (psValue != null && !psValue.trim().equals("")) {
					loEditor.putString(psKey, psValue);
				} else {
					loEditor.remove(psKey);
				}
			}
			loEditor.commit();
		}
	}
	

	/**
	 * Each key that is not stored maps to null rather than being left out, so the result always
	 * holds exactly these five keys. Keys such as "mobleNo" must match, letter for letter, the
	 * keys the saver was given.
	 */
	public static Map<String, String> getBlueToothInfoCfg(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		String blueToothName = getCfg(context, "bluetooth_settings", "bluetooth_name");
		String appUser = getCfg(context, "bluetooth_settings", "appUser");
		String mobbleNo = getCfg(context, "bluetooth_settings", "mobleNo");
		String address = getCfg(context, "bluetooth_settings", "bluetooth_address");
		String bluetoothCheck = getCfg(context, "bluetooth_settings", "bluetooth_check");

		map.put("bluetooth_name", blueToothName);
		map.put("appUser", appUser);
		map.put("mobleNo", mobbleNo);
		map.put("bluetooth_check", bluetoothCheck);
		map.put("bluetooth_address", address);
		return map;
	}
	
	public static void saveSweepInfoToLocal(Context poContext, Map<String, String> pmInfo) {
		Log.i(TAG, "saveSweepInfoToLocal");
		if (poContext != null) {
			SharedPreferences loCfg = poContext.getSharedPreferences("sweep_settings", Context.MODE_PRIVATE);
			SharedPreferences.Editor loEditor = loCfg.edit();
			Iterator<Map.Entry<String, String>> loIterator = pmInfo.entrySet().iterator();
			while (loIterator.hasNext()) {
				Map.Entry<String, String> loEntry = (Map.Entry<String, String>) loIterator.next();
				// psKey是键 psValue是值
				String psKey = loEntry.getKey();
				String psValue = loEntry.getValue();
				if (psValue != null && !psValue.trim().equals("")) {
					loEditor.putString(psKey, psValue);
				} else {
					loEditor.remove(psKey);
				}
			}
			loEditor.commit();
		}
	}
	
	
	/**
	 * Returns all ten keys read one at a time through getCfg, each null when it is not stored.
	 */
	public static Map<String, String> getSweepInfoCfg(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		String transid = getCfg(context, "sweep_settings", "transid");
		String transname = getCfg(context, "sweep_settings", "transname");
		String servName = getCfg(context, "sweep_settings", "servName");
		String remark3 = getCfg(context, "sweep_settings", "remark3");
		String remark5 = getCfg(context, "sweep_settings", "remark5");
		String productid = getCfg(context, "sweep_settings", "productid");
		String merchantid = getCfg(context, "sweep_settings", "merchantid");
		String paytool = getCfg(context, "sweep_settings", "paytool");
		String arrivalname = getCfg(context, "sweep_settings", "arrivalname");
		String paytype = getCfg(context, "sweep_settings", "paytype");

		map.put("transid", transid);
		map.put("transname", transname);
		map.put("servName", servName);
		map.put("remark3", remark3);
		map.put("remark5", remark5);
		map.put("productid", productid);
		map.put("merchantid", merchantid);
		map.put("paytool", paytool);
		map.put("arrivalname", arrivalname);
		map.put("paytype", paytype);
		return map;
	}
	

	/**
	 * A null value removes the key. Unlike the bulk savers, this stores an empty or blank string
	 * as it is.
	 */
	public static void setCfg(Context poContext, String psName, String psKey, String psValue) {
		if (poContext != null) {
		SharedPreferences.Editor loEditor = null;
		try {
				SharedPreferences loCfg = poContext.getSharedPreferences(psName, Context.MODE_PRIVATE);
				loEditor = loCfg.edit();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (psValue != null) {
				loEditor.putString(psKey, psValue);
			} else {
				loEditor.remove(psKey);
			}
			loEditor.commit();
		}
	}

	
	/**
	 * Returns "" when the context or key is null, but null when the key is just absent from the
	 * file, so callers must handle both.
	 */
	public static String getCfg(Context poContext, String psName, String psKey) {
		String s = "";
		if (poContext != null && psKey != null) {
			SharedPreferences loCfg = poContext.getSharedPreferences(psName, Context.MODE_PRIVATE);
			if (loCfg == null) {
				throw new IllegalArgumentException("cannot get shared preferences");
			} else {
				s = loCfg.getString(psKey, null);
			}
		}
		return s;
	}
	

	/**
	 * Removes every key in the named file in one commit; any exception is printed and swallowed.
	 */
	public static void cleanCfg(Context poContext, String psName) {
		try {
			SharedPreferences loCfg = poContext.getSharedPreferences(psName, Context.MODE_PRIVATE);
			SharedPreferences.Editor loEditor = loCfg.edit();
			loEditor.clear();
			loEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public static void cleanOneValue(Context poContext, String psName, String psKey) {
		try {
			SharedPreferences loCfg = poContext.getSharedPreferences(psName, Context.MODE_PRIVATE);
			SharedPreferences.Editor loEditor = loCfg.edit();
			// Putting null through the editor removes the key, the same effect as setCfg with a
			// null value.
			loEditor.putString(psKey, null);
			loEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
