/*
 * Stand-in for the Pgyer update SDK's listener: not the vendor's code. The result string is a JSON
 * object {"versionName","versionCode","downloadURL","releaseNote"}.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.pgyersdk.javabean.AppBean;

public abstract class UpdateManagerListener {

    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    public static AppBean getAppBeanFromString(String result) {
        return new Gson().fromJson(result, AppBean.class);
    }

    /** Hands the download link to the system (browser / download manager). */
    public static void startDownloadTask(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
