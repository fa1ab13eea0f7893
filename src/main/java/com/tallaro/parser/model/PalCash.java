/*
 * Holds the string fields of a withdrawal request and its result, such as the cash type, card
 * index, amount, date, status and fee. All start null and the setters store values unchanged.
 * toString lists every field in declaration order.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 提现接口
 */
public class PalCash extends Model implements Serializable{
	private String cashType = null;
	private String password = null;
	private String token = null;
	/**
	 * cardIdx and cardTag are plain text; QuickBankCardList.ResultBeanBean also carries a cardIdx
	 * String.
	 */
	private String cardIdx = null;
	private String cardTag = null;
	private String mobileMac = null;
	private String mobileNo = null;
	/**
	 * cashAmt and fee are Strings; no unit, scale or numeric check is applied here, so callers
	 * must parse them.
	 */
	private String cashAmt = null;
	private String date = null;
	private String withdrawalStatus = null;
	private String fee = null;
	
	public String getCashType() {
		return cashType;
	}
	public void setCashType(String cashType) {
		this.cashType = cashType;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getCardIdx() {
		return cardIdx;
	}
	public void setCardIdx(String cardIdx) {
		this.cardIdx = cardIdx;
	}
	public String getCardTag() {
		return cardTag;
	}
	public void setCardTag(String cardTag) {
		this.cardTag = cardTag;
	}
	public String getMobileMac() {
		return mobileMac;
	}
	public void setMobileMac(String mobileMac) {
		this.mobileMac = mobileMac;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getCashAmt() {
		return cashAmt;
	}
	public void setCashAmt(String cashAmt) {
		this.cashAmt = cashAmt;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getWithdrawalStatus() {
		return withdrawalStatus;
	}
	public void setWithdrawalStatus(String withdrawalStatus) {
		this.withdrawalStatus = withdrawalStatus;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	@Override
	public String toString() {
		// Unlike PalCardPay.toString, this prints only the fields declared in this class and
		// nothing from Model.
		return "PalCash [cashType=" + cashType + ", password=" + password + ", token=" + token + ", cardIdx=" + cardIdx + ", cardTag=" + cardTag + ", mobileMac=" + mobileMac
				+ ", mobileNo=" + mobileNo + ", cashAmt=" + cashAmt + ", date=" + date + ", withdrawalStatus=" + withdrawalStatus + ", fee=" + fee + "]";
	}
	
}
