/*
 * Holds three String values, fee, transfee and a mobile number, exposed only through getters and
 * setters. Amounts stay as text and are null until set.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

/**
 * 扫描二维码返回手续费
 * 
 * 
 */
public class Fee extends Model {
	/**
	 * attribute
	 */
	private String fee;
	private String mobileNo;
	private String transfee;

	/**
	 * construct
	 */
	public Fee() {
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getTransfee() {
		return transfee;
	}

	public void setTransfee(String transfee) {
		this.transfee = transfee;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}
}
