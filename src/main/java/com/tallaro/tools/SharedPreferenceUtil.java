/*
 * Reads and writes app settings and cached lists in the "config_kuaifu" preferences file through
 * one lazily created instance. This is the same file name SDKSharedPreference uses, so the two
 * classes share one store and must not reuse each other's keys. Most setters commit synchronously;
 * the quick-pay and token setters use apply, which updates memory at once and writes to disk in
 * the background. Per-user values embed the user id or mobile number in the key.
 */
package com.tallaro.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tallaro.parser.model.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 此类继承为SharedPreferences工具类，核心功能读取和保存情况及设备信息等
 */
public class SharedPreferenceUtil {
    public static final String CONFIG_KUAIFU = "config_kuaifu";

    private static SharedPreferenceUtil INSTANCE = null;

    private Context mContext = null;
    private SharedPreferences mSharedPreferences = null;

    private String KEY_XIAXIOUT = "key_xiaoxi";
    private String KEY_DEVICETYPE = "key_devicetype";
    private String KEY_GUIDE = "key_guide";
    private String KEY_SIGN = "key_guide";
    private String KEY_DOWNLOAD_ID = "key_download_id";
    private String KEY_BANK = "key_banklist";
    private String KEY_PROVINCE = "key_provincelist";
    private String KEY_CITY = "key_citylist";
    private String KEY_SUBBRANCH = "key_subbranchlist";
    private String KEY_TRANSLOGNO = "key_trans_logno";
    private String KEY_TOKEN = "key_token";
    private String KEY_SHOPPINGNAME = "key_shoppingname";
    private String KEY_SHOPPINGPATH = "key_shoppingpath";
    private String KEY_USERNAME = "key_username";
    private String KEY_QUICKPAY = "quickpayhlf";
    private String KEY_QUICKPAYORDER = "quickpayorderhlf";

    /**
     * 用于标识是否已开通理财账户
     */
    public static final String IS_ALREADY_OPENED_FINANCING_ACCOUNT = "isAlreadyOpenedFinancingAccount";

    private SharedPreferenceUtil(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(CONFIG_KUAIFU, Context.MODE_PRIVATE);
    }

    /**
     * Later calls return the first instance and ignore their argument, so the first caller's
     * context is the one used from then on.
     */
    public static SharedPreferenceUtil getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SharedPreferenceUtil(context);
        }
        return INSTANCE;
    }

    public void saveDeviceType(int x) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(KEY_DEVICETYPE, x);
            editor.commit();
        }
    }

    public void saveMsgId(String key, String msgId) {
        mSharedPreferences.edit().putString(key, msgId).commit();
    }

    public String loadMsgId(String key) {
        // Returns "0" for a key that was never saved.
        return mSharedPreferences.getString(key, "0");
    }

    public int loadDeviceType() {
        // Returns 999 when no device type has been saved, or when the preferences handle is null.
        return mSharedPreferences != null ? mSharedPreferences.getInt(KEY_DEVICETYPE, 999) : 999;
    }

    public void setGuide(boolean boo) {
        mSharedPreferences.edit().putBoolean(KEY_GUIDE, boo).commit();
    }

    /**
     * Returns true only while the stored flag is false, and stores true straight away. On a fresh
     * install the first call returns true and the second false, until setGuide(false) resets it.
     */
    public boolean isGuide() {
        boolean push = mSharedPreferences.getBoolean(KEY_GUIDE, false);
        if (!push) {
            mSharedPreferences.edit().putBoolean(KEY_GUIDE, true).commit();
            return true;
        }
        return false;
    }

    public void saveDownloadId(long id) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putLong(KEY_DOWNLOAD_ID, id);
            editor.commit();
        }
    }

    public long getDeviceType() {
        return mSharedPreferences != null ? mSharedPreferences.getLong(KEY_DOWNLOAD_ID, 0) : 0;
    }

    public void saveBankList(String bankList) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_BANK, bankList);
        editor.commit();
    }

    public String loadName() {
        return mSharedPreferences.getString(KEY_USERNAME, null);
    }
    public void saveUserName(String bankList) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_USERNAME, bankList);
        editor.commit();
    }


    public String loadBankList() {
        return mSharedPreferences.getString(KEY_BANK, null);
    }
    public void saveShoppingNameList(String bankList) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_SHOPPINGNAME, bankList);
        editor.commit();
    }
    public void clearShoppingNameList(String bankList) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_SHOPPINGNAME, bankList);
        // Only the shopping name list is replaced by the argument; token, user and device keys
        // in "config_kuaifu" are kept.
        editor.commit();
    }
    public String loadShoppingNameList() {
        return mSharedPreferences.getString(KEY_SHOPPINGNAME, null);
    }
    public void saveProvinceList(String provinceList) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_PROVINCE, provinceList);
        editor.commit();
    }

    public String loadProvinceList() {
        return mSharedPreferences.getString(KEY_PROVINCE, null);
    }
    public void saveSubBranchList(String SubBranchList) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_SUBBRANCH, SubBranchList);
        editor.commit();
    }

    public String loadSubBranchList() {
        return mSharedPreferences.getString(KEY_SUBBRANCH, null);
    }



    public void saveTransLogNo(String lognoList) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_TRANSLOGNO, lognoList);
        editor.commit();
    }

    public String loadTransLogNo() {
        // Returns "1" when no log number has been saved.
        return mSharedPreferences.getString(KEY_TRANSLOGNO, "1");
    }
    public boolean loadShadeQuickRequest(){
        // Both quick-pay flags read as true until something is saved for them.
        return mSharedPreferences.getBoolean(KEY_QUICKPAYORDER,true);
    }
    public void  saveShadeQuickRequest(Boolean b){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_QUICKPAYORDER, b);
        // apply updates the in-memory map before returning, so a load in the same process sees the
        // new value at once, even before the disk write finishes.
        editor.apply();
    }
    public boolean loadShadeQuick(){
        return mSharedPreferences.getBoolean(KEY_QUICKPAY,true);
    }
    public void  saveShadeQuick(Boolean b){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_QUICKPAY, b);
        editor.apply();
    }
    public  void saveToken (String token){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_TOKEN,token);
        // The token is written with apply as well, so loadToken returns it immediately, while
        // persistence happens in the background.
        editor.apply();
    }
    public String  loadToken(){
        return mSharedPreferences.getString(KEY_TOKEN, null);
    }
    public void saveShoppingLogNo(String lognoList) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_SHOPPINGPATH, lognoList);
        editor.commit();
    }

    public String loadShoppingLogNo() {
        // Returns "1" when no shopping log number has been saved.
        return mSharedPreferences.getString(KEY_SHOPPINGPATH, "1");
    }

    /**
     * 保存是否已开通理财账户
     */
    public void saveOpenFinancingAccount(boolean isOpen) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(SharedPreferenceUtil.IS_ALREADY_OPENED_FINANCING_ACCOUNT, isOpen);
        editor.commit();
    }

    public boolean getIsAlredyOpenFinancingAccount() {
        // False until saveOpenFinancingAccount stores a value.
        return mSharedPreferences.getBoolean(SharedPreferenceUtil.IS_ALREADY_OPENED_FINANCING_ACCOUNT, false);
    }


    /**
     * 按手机号保存消息,避免用户切换账号时消息混乱
     */
    public void saveMessage(HashSet<String> msgs, String AppUser) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The key is "msgList" plus AppUser, so user "u1" gets "msgListu1". Each call replaces
        // that user's whole set; it does not merge with the stored set.
        editor.putStringSet("msgList" + AppUser, msgs);
        editor.commit();
    }

    /**
     * 按手机号加载消息
     */
    public List<String> loadMessage(String AppUser) {
        List<String> msgMobles = new ArrayList<>();
        // The set returned by getStringSet must not be modified, so copying it into a new list
        // lets callers change the result freely. The order follows the set's iteration order.
        Set<String> tempMsgSet = mSharedPreferences.getStringSet("msgList" + AppUser, new HashSet<String>());
        msgMobles.addAll(tempMsgSet);
        return msgMobles;
    }

    /**
     * 保存消息通知的id
     */
    public void saveNotificationId(String AppUser,int id) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The key is "notificationId" plus AppUser, giving one id per user; loadNotificationId
        // returns 0 when none is stored.
        editor.putInt("notificationId" + AppUser,id);
        editor.commit();
    }

    /**
     * 读取消息通知的id
     */
    public int loadNotificationId(String AppUser) {
        int id = mSharedPreferences.getInt("notificationId" + AppUser,0);
        return id;
    }

    /**
     * 保存registrationID
     */
    public void saveJpushRegistrationID(String assRegistrationID){
        // A null or empty id is ignored, so a stored id is never overwritten by an empty one.
        if (!TextUtils.isEmpty(assRegistrationID)){
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("registrationID",assRegistrationID);
            editor.commit();
        }

    }

    /**
     * 读取registrationID
     */
    public String loadJpushRegistrationID(){
        // Returns "" rather than null when no id has been saved.
        String id = mSharedPreferences.getString("registrationID","");
        return id;
    }

    /**
     * 保存极光推送注册标志
     */
    public void saveRegisterJpushServerFlag(boolean registrationIDFlag){
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            // The key uses the mobile number held by User.getInstance() at call time, so number
            // "m1" gives "isRegisteredFlagm1". The number must be set before saving. A null number
            // makes the key "isRegisteredFlagnull".
            editor.putBoolean("isRegisteredFlag" + User.getInstance().getMobileNo(),registrationIDFlag);
            editor.commit();

    }

    /**
     * 读取极光推送注册标志
     */
    public boolean loadRegisterJpushServerFlag(){
        // Reads with the same per-number key and returns false until a flag is saved for the
        // current number.
        boolean registrationIDFlag = mSharedPreferences.getBoolean("isRegisteredFlag" + User.getInstance().getMobileNo(),false);
        return registrationIDFlag;
    }

}
