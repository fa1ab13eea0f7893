/*
 * Downloads an APK through the system DownloadManager into a public external folder and launches
 * the package installer when it is ready. download builds the target name and path, installs at
 * once if that file already exists, and otherwise enqueues a request and keeps its id. Between
 * onResume and onPause a content observer calls update, which queries that id and posts bytes and
 * status to mHandler, which tells the listener. Between register and unregister, the completion
 * broadcast drives loadStatus, which installs on success.
 */
package com.tallaro.tools;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;

public class DownloadApk {
    /**
     * Set by download from the version and the URL tail; empty until then.
     */
    private String mDownloadName = "";
    /**
     * Id returned by enqueue; 0 before any download and after loadStatus sees a failure.
     */
    private long mDownloadId = 0;
    private String mDownloadFilePath = null;

    public static final String DOWNLOAD_DIR = "bianmin";
    public static final Uri CONTENT_URI = Uri
            .parse("content://downloads/my_downloads");

    /**
     * The one shared instance; it keeps the Context from the first getInstance call for its whole
     * lifetime.
     */
    private static DownloadApk INSTANCE = null;

    private Context mContext = null;
    private DownloadManager mDownloadMgr = null;
    private ContentResolver mContentResolver = null;

    private DownloadListener mDownloadListener = null;

    /**
     * A field initializer, so it binds to the Looper of the thread that constructs the instance.
     * It must stay declared above mContentObserver, which hands it to its superclass during
     * in-order field initialisation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                // Built by update: arg1 is bytes so far, arg2 total bytes and obj the status. With
                // no matching row the status is 0, which equals no DownloadManager state and ends
                // in the last branch.
                int status = (Integer) msg.obj;
                if (isDownloading(status)) {
                    // download in progress
                    String precent = getPercent(msg.arg1, msg.arg2);
                    System.out.println("----> "
                            + getPercent(msg.arg1, msg.arg2));
                    if (null != mDownloadListener) {
                        mDownloadListener.downloading(precent);
                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    System.out.println("STATUS_FAILED");
                    if (null != mDownloadListener) {
                        mDownloadListener.downloadFailed();
                    }
                } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    System.out.println("--STATUS_SUCCESSFUL");
                    if (null != mDownloadListener) {
                        mDownloadListener.downloadSuccess();
                    }
                } else {
                    System.out.println("--else--");
                }
                break;

            default:
                break;
            }
        }
    };

    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            super(mHandler);
        }

        @Override
        public void onChange(boolean selfChange) {
            update();
        }

    }

    /**
     * Runs update on mHandler's thread whenever the downloads table or any row under it changes.
     */
    private ContentObserver mContentObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            update();
        }
    };

    private DownloadApk(Context context) {
        mContext = context;

        mDownloadMgr = (DownloadManager) mContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        mContentResolver = mContext.getContentResolver();
    }

    public static DownloadApk getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DownloadApk(context);
        }
        return INSTANCE;
    }

    public void onResume() {
        // Calling update right after registering reports the current state at once instead of
        // waiting for the next change.
        mContentResolver.registerContentObserver(
                DownloadApk.CONTENT_URI, true, mContentObserver);
        update();
    }

    public void onPause() {
        // No progress is reported between this and the next onResume.
        mContentResolver.unregisterContentObserver(mContentObserver);
    }

    public void download(String url, String versionNum) {
        File folder = Environment
                .getExternalStoragePublicDirectory(DOWNLOAD_DIR);
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }

        mDownloadName = getApkFileName(url, versionNum);
        mDownloadFilePath = getApkFilePath();
        System.out.println("__mDownloadFilePath = " + mDownloadFilePath);
        try {
            File apkFile = new File(mDownloadFilePath);
            // A file already at this path, such as an earlier download of the same version, is
            // installed directly and nothing is enqueued.
            if (apkFile.exists()) {
                install(mContext, mDownloadFilePath);
                return;
            }
        } catch (Exception ex) {
            // Any failure while checking the file ends the call without starting a download.
            return;
        }

        Request request = new Request(Uri.parse(url));
        request.setAllowedNetworkTypes(Request.NETWORK_MOBILE
                | Request.NETWORK_WIFI);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
                .getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        // The destination is the same folder getApkFilePath builds, so a later call's existence
        // check finds this file.
        request.setDestinationInExternalPublicDir(DOWNLOAD_DIR, mDownloadName);
        request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        // getBytesAndStatus and loadStatus filter on this id; a second download replaces it, so
        // earlier downloads are no longer tracked.
        mDownloadId = mDownloadMgr.enqueue(request);
    }

    private void update() {
        int bytesAndStatus[] = getBytesAndStatus(0);
        // Order is bytes so far, total bytes, then status.
        mHandler.sendMessage(mHandler.obtainMessage(0, bytesAndStatus[0],
                bytesAndStatus[1], Integer.valueOf(bytesAndStatus[2])));
    }

    private String getApkFileName(String url, String versionNum) {
        String downloadFileName = "";
        // A URL ending "/files/app.apk" with versionNum "3" gives "3_app.apk"; with no slash after
        // position 0 the name stays empty.
        int index = url.lastIndexOf("/");
        if (index > 0) {
            downloadFileName = versionNum + "_" + url.substring(index + 1);
        }
        return downloadFileName;
    }

    private String getApkFilePath() {
        StringBuilder fullFilePath = new StringBuilder(Environment
                .getExternalStorageDirectory().getAbsolutePath());
        fullFilePath.append(File.separator);
        fullFilePath.append(DOWNLOAD_DIR);
        fullFilePath.append(File.separator);
        fullFilePath.append(mDownloadName);
        return fullFilePath.toString();
    }

    public void register() {
        // Must be matched by unregister on the same instance; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        mContext.registerReceiver(receiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void unregister() {
        mContext.unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("load status",
                    "" + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,
                            0));
            // loadStatus checks mDownloadId, not the id in this broadcast.
            loadStatus();
        }
    };

    private void loadStatus() {
        Query query = new Query();
        query.setFilterById(mDownloadId);
        Cursor c = mDownloadMgr.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c
                    .getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
            // Paused and pending have no break, so they fall through, logging each later label
            // down to running before breaking.
            case DownloadManager.STATUS_PAUSED:
                Log.v("down", "STATUS_PAUSED");
            case DownloadManager.STATUS_PENDING:
                Log.v("down", "STATUS_PENDING");
            case DownloadManager.STATUS_RUNNING:
                // 正在下载，不做任何事情
                Log.v("down", "STATUS_RUNNING");

                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                // 完成
                Log.v("down", "STATUS_SUCCESSFUL");
                // Installs from the path set by download; when installing starts, the process
                // exits inside install.
                install(mContext, mDownloadFilePath);
                break;
            case DownloadManager.STATUS_FAILED:
                // 下载失败，重置下载id
                Log.v("down", "STATUS_FAILED");
                // With the id reset to 0, later queries match no row.
                mDownloadId = 0;
                break;
            }
        }
    }

    private boolean install(Context context, String fileName) {
        boolean ret = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(fileName);
        // Only a non-empty regular file goes to the installer; otherwise it returns false with no
        // side effects.
        if (file != null && file.length() > 0 && file.exists()
                && file.isFile()) {
            intent.setDataAndType(Uri.parse("file://" + fileName),
                    "application/vnd.android.package-archive");
            // NEW_TASK lets a non-Activity context start the installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Ends the app process right after starting the installer, so a caller never sees
            // true.
            System.exit(0);
            ret = true;
        }
        return ret;
    }

    /**
     * 通过query查询下载状态，包括已下载数据大小，总大小，下载状态
     */
    private int[] getBytesAndStatus(long downloadId) {
        // Values returned when no row matches: -1 bytes, -1 total and status 0.
        int[] bytesAndStatus = new int[] { -1, -1, 0 };
        Query query = new Query().setFilterById(mDownloadId);
        Cursor c = null;
        try {
            c = mDownloadMgr.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // Closed in finally so the cursor is released even if a column lookup throws.
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * 计算百分率
     */
    private String getPercent(long progress, long max) {
        int rate = 0;
        // Zero or unknown sizes, such as a total of -1 before the server reports it, give "0%";
        // progress above max is capped at "100%".
        if (progress > 0 && max > 0) {
            if (progress > max) {
                rate = 100;
            } else {
                double m = (double) progress / (double) max;
                // The cast truncates, so 999 of 1000 gives 99, not 100.
                rate = (int) (m * 100);
            }
        } else {
            rate = 0;
        }
        return new StringBuilder(16).append(rate).append("%").toString();
    }

    private boolean isDownloading(int downloadManagerStatus) {
        // Paused and pending count as in progress, so the listener gets a percentage rather than a
        // failure.
        return downloadManagerStatus == DownloadManager.STATUS_RUNNING
                || downloadManagerStatus == DownloadManager.STATUS_PAUSED
                || downloadManagerStatus == DownloadManager.STATUS_PENDING;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        // May be null; every callback site checks before calling.
        mDownloadListener = downloadListener;
    }

    public interface DownloadListener {
        public void downloading(String progress);

        public void downloadSuccess();

        public void downloadFailed();
    }
}
