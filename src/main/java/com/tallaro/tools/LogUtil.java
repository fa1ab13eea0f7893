/*
 * Wraps Android logging and toasts in static helpers. d, i, v, w, e and p print only when isDebug
 * is true, all under one tag. log always writes at info level with tag "msg", and toast reuses one
 * shared Toast.
 */
package com.tallaro.tools;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志输出工具类
 */
public class LogUtil {
    /**
     * Shared across calls, so a new message replaces the text of the current toast instead of
     * queuing another; it keeps the Context from the first call.
     */
    public static Toast mToast;
    /**
     * 调试标志
     */
    private static boolean isDebug = false;
    /**
     * 开发期间标签
     */
    private static final String TAG = "TallaRo";

    public static void log(String errey) {
        Log.i("msg", errey);
    }

    /**
     * 调试文本
     *
     * @param desc
     */
    public static void d(String desc) {
        // isDebug is private and starts false, so these helpers stay silent unless its initial
        // value is changed here.
        if (true == isDebug) {
            Log.d(TAG, desc);
        }
    }

    /**
     * 提示文本
     *
     * @param desc
     */
    public static void i(String desc) {
        if (true == isDebug) {
            Log.i(TAG, desc);
        }
    }

    /**
     * 冗余文本
     *
     * @param desc
     */
    public static void v(String desc) {
        if (true == isDebug) {
            Log.v(TAG, desc);
        }
    }

    /**
     * 警告文本
     *
     * @param desc
     */
    public static void w(String desc) {
        if (true == isDebug) {
            Log.w(TAG, desc);
        }
    }

    /**
     * 错误文本
     *
     * @param desc
     */
    public static void e(String desc) {
        if (true == isDebug) {
            Log.e(TAG, desc);
        }
    }

    /**
     * 打印普通字符串
     *
     * @param desc
     */
    public static void p(String desc) {
        if (true == isDebug) {
            System.out.println(TAG + "--" + desc);
        }
    }

    /**
     * 弹出提示
     *
     * @param context
     * @param tips
     */
    public static void toast(Context context, String tips) {
        if (mToast == null) {
            mToast = Toast.makeText(context, tips, 3000);
        } else {
            mToast.setText(tips);
        }
        mToast.show();
    }
}
