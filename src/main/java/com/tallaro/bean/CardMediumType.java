/*
 * Card medium kinds, each with a two-digit code and a description. The setters change the enum
 * constant itself, so an update is seen by every user of that constant for the rest of the
 * process.
 */
package com.tallaro.bean;

import java.io.Serializable;

/**
 * 卡介质
 *
 */
public enum CardMediumType implements Serializable {
	//"00" 磁条卡
	MAGNETIC_STRIPE_CARD("00", "磁条卡"), 
	//"01" IC卡
	IC("01", "IC卡"), 
	//"02" 双介质:IC卡+磁条卡
	DOUBLE_MEDIUM("02", "双介质:IC卡+磁条卡");
	
	private String cardTypeFlag;
	private String describe;

	CardMediumType(String cardTypeFlag, String describe) {
		this.cardTypeFlag = cardTypeFlag;
		this.describe = describe; 
	}
	
	public String getCardTypeFlag() {
		return cardTypeFlag;
	}

	public void setCardTypeFlag(String cardTypeFlag) {
		this.cardTypeFlag = cardTypeFlag;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	@Override
	public String toString() {
		return "CardMediumType{" +
				"cardTypeFlag='" + cardTypeFlag + '\'' +
				", describe='" + describe + '\'' +
				'}';
	}
}
