/*
 * Stand-in for the Pgyer update SDK's version check: not the vendor's code. The latest published
 * version comes from the system property pgyer.latest (an AppBean JSON); it is compared with the
 * installed versionCode. No property means no newer version is known.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.pgyersdk.javabean.AppBean;

public class PgyUpdateManager {

    public static void register(Activity activity, UpdateManagerListener listener) {
        String latest = System.getProperty("pgyer.latest");
        int installed = 0;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            installed = 0;
        }
        if (latest != null && latest.length() > 0) {
            AppBean bean = UpdateManagerListener.getAppBeanFromString(latest);
            if (bean != null && bean.getVersionCode() > installed) {
                listener.onUpdateAvailable(latest);
                return;
            }
        }
        listener.onNoUpdateAvailable();
    }
}
