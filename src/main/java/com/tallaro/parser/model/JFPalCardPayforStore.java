/*
 * Carries a single String, printInfo, which stays null until setPrintInfo is called; it adds
 * nothing else to Model.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

/**
 * 付给商户支付金额返回信息
 * 
 * 
 */
public class JFPalCardPayforStore extends Model {
	/**
	 * attribute
	 */
	private String printInfo = null; // 小票打印信息

	/**
	 * construct
	 */
	public JFPalCardPayforStore() {

	}

	/**
	 * getter and setter
	 */
	public String getPrintInfo() {
		return printInfo;
	}

	public void setPrintInfo(String printInfo) {
		this.printInfo = printInfo;
	}
}
