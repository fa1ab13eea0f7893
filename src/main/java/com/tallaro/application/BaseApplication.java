/*
 * Application subclass that does one-time startup when the process is created. It publishes itself
 * as a static singleton, records screen size and display density, registers crash reporting, turns
 * SDK logging off, caches the current language, configures the image loader and starts push
 * registration. The language cached in mLaunage is later compared with the live locale by
 * isLaunageChanged, so that check relies on onCreate having run first.
 */
package com.tallaro.application;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.itron.android.lib.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pgyersdk.crash.PgyCrashManager;
import com.umeng.socialize.PlatformConfig;
import com.tallaro.cfg.AppConstant;
import com.tallaro.tools.CrashHandler;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.SharedPreferenceUtil;

import java.util.Locale;

public class BaseApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static BaseApplication baseApplication;
    private static Logger logger = Logger.getInstance(BaseApplication.class);
    /**
     * Static so any class can read them without a context; getScreenSize rewrites them at startup
     * and on each configuration change.
     */
    public static int screenWidth, screenHeight;
    public float mDensity;
    public String mLaunage = null;
    private String posDevice = null;

    {
        // The instance initializer runs while the object is constructed, before onCreate, so the
        // share platform keys are in place before any other startup step.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化AppConstant
        AppConstant.getInstance(this);
        baseApplication = this;
        getScreenSize();

        //注册蒲公英,信息上传
        PgyCrashManager.register(this);
        //初始化异常管理器
        CrashHandler.getInstance().init(getApplicationContext());

        //关闭日志
        SDKLog.setIsDebug(false);
        logger.setDebug(false);

        PgyCrashManager.register(this);
        //初始化多语言
        setLaunage();
        mDensity = getResources().getDisplayMetrics().density;

        // 配置图片加载参数
        initImageLoaderConfig();

        //初始化极光推送
        initJpush();
    }

    private void initJpush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        //保存JPUSH_ID
        String registId = JPushInterface.getRegistrationID(getApplicationContext());
        // An empty ID is skipped, leaving any value saved earlier untouched.
        if (!TextUtils.isEmpty(registId)) {
            SharedPreferenceUtil.getInstance(BaseApplication.this).saveJpushRegistrationID(registId);
        }
    }


    private void initImageLoaderConfig() {
        // 通用的ImageLoader的配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static BaseApplication getInstance() {
        return baseApplication;

    }

    /**
     * Reads the current display metrics, so the values follow orientation: for example, 1080 by
     * 1920 in portrait becomes 1920 by 1080 after rotating.
     */
    private void getScreenSize(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public String getPosDevice() {
        return posDevice;
    }

    public void setPosDevice(String posDevice) {
        this.posDevice = posDevice;
    }

    //获取语言环境
    private void setLaunage(){
        mLaunage = getLanguage();
    }

    public String getLanguage(){
        Locale locale;
        locale = getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    /**
     * Returns true when the live locale language differs from the startup value, for example
     * cached "zh" against current "en".
     */
    public boolean isLaunageChanged(){
        boolean flag = true;
        if(mLaunage.equals(getLanguage())){
            flag = false;
        }
        return flag;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the screen size is refreshed here; mLaunage keeps its startup value so
        // isLaunageChanged can still detect a switch.
        getScreenSize();
    }
}
