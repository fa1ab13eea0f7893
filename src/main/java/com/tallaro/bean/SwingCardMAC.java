/*
 * Plain holder for the MAC value and the random number returned with it after a card swipe; the
 * no-argument constructor leaves both null until they are set.
 */
package com.tallaro.bean;

/**
 * 刷卡返回的MAC值及MAC随机数
 *
 */

public class SwingCardMAC {
	String macValue;
	String macRadom;
	
	public SwingCardMAC() {
	
	}

	public SwingCardMAC(String macValue, String macRadom) {
		this.macValue = macValue;
		this.macRadom = macRadom;
	}
	
	public String getMacRadom() {
		return macRadom;
	}
	public void setMacRadom(String macRadom) {
		this.macRadom = macRadom;
	}
	public String getMacValue() {
		return macValue;
	}
	public void setMacValue(String macValue) {
		this.macValue = macValue;
	}

	@Override
	public String toString() {
		return "SwingCardMAC{" +
				"macValue='" + macValue + '\'' +
				", macRadom='" + macRadom + '\'' +
				'}';
	}
}
