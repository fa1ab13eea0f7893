/*
 * Receives a bridge payload, which may be null, and the name of the calling bridge method.
 */
package com.tallaro.htmlJsbridge;

import org.json.JSONException;

/**
 * 回调接口
 */
public interface OnCallBack {
	void callback(String data,String functionName) throws JSONException;
}
