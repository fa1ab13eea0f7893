package com.tallaro.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度：读取系统亮度，调整当前窗口亮度（0-255），关闭自动亮度。
 */
public class DimmingUtils {

	/** 系统是否开启了自动亮度 */
	public static boolean isAutoBrightness(ContentResolver resolver) {
		try {
			return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
					== Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			return false;
		}
	}

	/** 当前窗口亮度（0-255）；窗口未单独设置时取系统亮度 */
	public static int getScreenBrightness(Activity activity) {
		float b = activity.getWindow().getAttributes().screenBrightness;
		if (b >= 0) {
			return Math.round(b * 255);
		}
		try {
			return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			return 255;
		}
	}

	/** 设置当前窗口的亮度，0-255 */
	public static void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
		activity.getWindow().setAttributes(lp);
	}

	/** 关闭系统自动亮度（没有修改系统设置的权限时不做处理） */
	public static void stopAutoBrightness(Activity activity) {
		try {
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
