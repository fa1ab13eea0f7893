/*
 * Carries the values exchanged between the phone and a Bluetooth POS unit for one operation, all
 * as Strings: an operation type code, device id, psamId, mobile number and response code. It is a
 * serializable Model built by the five-argument constructor or by setters, and toString prints
 * every field.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 手机与蓝牙pos交互
 * 
 * 
 * */
public class MyBLEPos extends Model implements Serializable {

	/**
	 * The code is kept as a String and not checked against the listed values, so any text passes
	 * through.
	 */
	private String optType;// 1.签到，2.充值，3.消费，4.消费撤销，5.退货，6.余额查询充值

	private String deviceId;// 设备Id（签到时为本机的Mac地址，其他业务返回给APP的值）

	private String psamId;// Psam卡号（本地获取传给客户端）

	private String mobileNo; // 用于注册的手机号

	private String responseCode;// 应答返回码

	public MyBLEPos() {

	}

	public MyBLEPos(String optType, String deviceId, String psamId, String mobileNo,
			String responseCode) {
		// Calls Model's no-argument constructor explicitly; Java would insert the same call if
		// this line were absent.
		super();
		this.optType = optType;
		this.deviceId = deviceId;
		this.psamId = psamId;
		this.mobileNo = mobileNo;
		this.responseCode = responseCode;
	}

	public String getOptType() {
		return optType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPsamId() {
		return psamId;
	}

	public void setPsamId(String psamId) {
		this.psamId = psamId;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	@Override
	public String toString() {
		return "MyBLEPos [optType=" + optType + ", deviceId=" + deviceId + ", psamId=" + psamId
				+ ", mobileNo=" + mobileNo + ", responseCode=" + responseCode + "]";
	}

}
