/*
 * Starts the update as soon as it is constructed: it gets the DownloadApk instance for the
 * context, calls register, then calls download with the url and the label "update".
 */
package com.tallaro.ui.update;

import android.app.Activity;
import android.content.Context;

import com.tallaro.tools.DownloadApk;

/**
 * 版本更新：下载新版本安装包，下载完成后安装（由 DownloadApk 完成下载与安装）。
 */
public class UpdateManager {

    public UpdateManager(String url, Activity activity, Context context) {
        DownloadApk downloadApk = DownloadApk.getInstance(context);
        downloadApk.register();
        downloadApk.download(url, "update");
    }
}
