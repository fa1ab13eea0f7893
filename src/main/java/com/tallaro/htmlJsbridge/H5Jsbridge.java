/*
 * Exposes methods that JavaScript in a WebView page can call; only methods marked
 * @JavascriptInterface are reachable from script. Every call except getData forwards to the one
 * OnCallBack given to the constructor. It passes the page's string (or null for some methods) plus
 * the method's own name as functionName, so the callback tells actions apart by that name. getData
 * returns the string fixed at construction. Android runs these methods on a WebView background
 * thread, not the UI thread, so the callback runs there too.
 */
package com.tallaro.htmlJsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.tallaro.tools.SDKLog;

import org.json.JSONException;

/**
 * JavaScript交互类
 * 功能：JavaScript与Java交互类
 */
public class H5Jsbridge {
	/**
	 * Shared sink for every bridge call; it must be non-null, since no method checks it before
	 * calling.
	 */
	private OnCallBack callBack = null;
	private String jsonStr = "";
	private Activity activity;
	public H5Jsbridge(Activity acy,String str, OnCallBack cb){
		this.activity=acy;
		this.jsonStr=str;
		this.callBack=cb;
	}
	 /**
     * 获取处理数据
     */
	@JavascriptInterface
    public String getData(){
        // Returns exactly what the constructor received, so the page reads input prepared before
        // the bridge was built.
        return jsonStr;
    }
	
	
	/** 
	 * 忘记密码
	 *
	 */
	@JavascriptInterface
	public void openfindpwd (String s) throws JSONException{
		// The page's argument is discarded, so the callback only learns that this action was
		// requested.
		callBack.callback(null, "openfindpwd");
			
	}

	
	
	
    @JavascriptInterface
    public void checkPassword (String s) throws JSONException{
    	// The name passed is the exact method name with its case, so "checkPassword" and
    	// "ModifyPassword" differ in capitalisation.
    	callBack.callback(s, "checkPassword");
    }
    
    @JavascriptInterface
    public void ModifyPassword(String s) throws JSONException{
    	callBack.callback(s, "ModifyPassword");
    }
    
	
	

    /**
     * 用户协议
     *
     * @param s
     */
	@JavascriptInterface
	public void UserAgreementUrl(String s) throws JSONException {
		SDKLog.i("开始----UserAgreementUrl" + s);
		// Logs the argument but forwards null, as openfindpwd and jsCallOC also do.
		callBack.callback(null, "UserAgreementUrl");
	}

	/**
	 *  手机注册
	* @param userInfo
	 */
	@JavascriptInterface
	public void UserRegister(String userInfo) throws JSONException {
		SDKLog.i("开始----UserRegister" + userInfo);
        callBack.callback(userInfo, "UserRegister");
	}

	/**
	 *  获取手机MAC
	 * @param phone
	 */
	@JavascriptInterface
	public void GetMobileMac(String phone) throws JSONException {
		SDKLog.i("开始----GetMobileMac" + phone);
        callBack.callback(phone, "GetMobileMac");
	}

	/**
	 *  记录列表
	 * @param s
	 */
	@JavascriptInterface
	public void RecordList(String s) throws JSONException {
		SDKLog.i("开始----RecordList" + s);
        callBack.callback(s, "RecordList");
	}

	/**
	 *  记录详情
	 * @param s
	 */
	@JavascriptInterface
	public void BillDetail2(String s) throws JSONException {
		SDKLog.i("开始----BillDetail2" + s);
        callBack.callback(s, "BillDetail2");
	}
	
	/**
	 *  jsCallOC
	 * @param s
	 */
	@JavascriptInterface
	public void jsCallOC(String s) throws JSONException {
		SDKLog.i("开始----jsCallOC");
        callBack.callback(null, "jsCallOC");
	}



    /**
     * 用户登录
     * @param s
     */
	@JavascriptInterface
	public void UserLogin(String s) throws JSONException {
		callBack.callback(s, "UserLogin");
	}

	/**
	 *  H5找回密码
	 * @param s
	 */
	@JavascriptInterface
	public void HtmlPasswordRetrieval(String s) throws JSONException {
		callBack.callback(s, "HtmlPasswordRetrieval");
	}

	/**
	 *  验证MAC
	 * @param s
	 */
	@JavascriptInterface
	public void VerifyMobileMac(String s) throws JSONException {
		callBack.callback(s, "VerifyMobileMac");
	}
	/**
	 *  找回密码
	 * @param s
	 */
	@JavascriptInterface
	public void RetrievePassword(String s) throws JSONException {
		callBack.callback(s, "RetrievePassword");
	}
	/**
	 *  图片地址
	 * @param s
	 */
	@JavascriptInterface
	public void imageUrl(String s) throws JSONException {
		callBack.callback(s, "imageUrl");
	}
	/**
	 *  H5打开注册
	 * @param s
	 */
	@JavascriptInterface
	public void HtmlRegist(String s) throws JSONException {
		callBack.callback(s, "HtmlRegist");
	}
}
