/*
 * Holds static version and device strings that ShowInfoFragment prints, and resolves the gateway
 * URL on every call rather than caching it.
 */
package com.tallaro.cfg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * 应用常量：版本、设备信息，以及网关地址。
 * The gateway address is a setting: the system property "gateway.url" (or the
 * environment variable GATEWAY_URL) points it at a server; the default is this machine.
 */
public class AppConstant {

    /**
     * These are defaults until getInstance first runs; VERSION_NAME keeps its literal default if
     * the package lookup fails or returns no version name.
     */
    public static String VERSION_NAME = "1.0.0";
    public static String BRAND = Build.BRAND;
    public static String MODEL = Build.MODEL;
    public static String RELEASE = Build.VERSION.RELEASE;

    private static AppConstant instance;

    /**
     * Only the first call does any work, under the class lock; later calls return the same
     * instance and ignore their context.
     */
    public static synchronized AppConstant getInstance(Context context) {
        if (instance == null) {
            instance = new AppConstant();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (info.versionName != null) {
                    VERSION_NAME = info.versionName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            BRAND = Build.BRAND;
            MODEL = Build.MODEL;
            RELEASE = Build.VERSION.RELEASE;
        }
        return instance;
    }

    /** 网关地址，例如 http://127.0.0.1:8080/ */
    public static String getServerUrl() {
        String url = System.getProperty("gateway.url");
        // A property that is unset or empty falls through to GATEWAY_URL, and an unset or empty
        // variable falls through to the local default.
        if (url == null || url.length() == 0) {
            url = System.getenv("GATEWAY_URL");
        }
        if (url == null || url.length() == 0) {
            url = "http://127.0.0.1:8080/";
        }
        // Normalizes the URL to end with a slash, so callers can append paths directly.
        return url.endsWith("/") ? url : url + "/";
    }

    public static void setServerUrl(String url) {
        // The property outranks GATEWAY_URL on the next getServerUrl call.
        System.setProperty("gateway.url", url);
    }
}
