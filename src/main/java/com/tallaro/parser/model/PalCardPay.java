/*
 * Groups the card, IC-chip, merchant and order strings of a transfer request and the text returned
 * for it. Every field starts as null and changes only through its setter. toString joins the
 * transfer fields with several fields declared in Model.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

/**
 * 卡卡转账
 */
public class PalCardPay extends Model {

	private String ICCardSerial = null;
	private String cardInfo = null;
	private String ICCardInfo = null;
	private String cardPassword = null;
	private String productId = null;
	private String ICCardValidDate = null;
	private String token = null;
	private String merchantId = null;
	private String mobileNo = null;
	/**
	 * The amount is a String, so no unit, scale or numeric range is checked here; callers must
	 * parse it.
	 */
	private String orderAmt = null;
	private String orderId = null;
	
	
	private String printInfo = null;

	public String getICCardSerial() {
		return ICCardSerial;
	}

	/**
	 * The parameter is iCCardSerial and the field is ICCardSerial, so the assignment works without
	 * a this prefix; renaming the parameter to match the field would turn this line into a
	 * self-assignment.
	 */
	public void setICCardSerial(String iCCardSerial) {
		ICCardSerial = iCCardSerial;
	}


	public String getCardInfo() {
		return cardInfo;
	}

	public void setCardInfo(String cardInfo) {
		this.cardInfo = cardInfo;
	}

	public String getICCardInfo() {
		return ICCardInfo;
	}

	/**
	 * Same case-only name difference as setICCardSerial: the lower-case i in the parameter is what
	 * keeps this assignment aimed at the field.
	 */
	public void setICCardInfo(String iCCardInfo) {
		ICCardInfo = iCCardInfo;
	}

	public String getCardPassword() {
		return cardPassword;
	}

	public void setCardPassword(String cardPassword) {
		this.cardPassword = cardPassword;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getICCardValidDate() {
		return ICCardValidDate;
	}

	/**
	 * Again the parameter differs from the field only by its first letter; keep them distinct or
	 * add this before the field.
	 */
	public void setICCardValidDate(String iCCardValidDate) {
		ICCardValidDate = iCCardValidDate;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		// Also prints baseResponse, application, mobileSerialNum and modelType, which are declared
		// in Model rather than here; any field that is still null prints as the text null.
		return "PalCardPay [ICCardSerial=" + ICCardSerial + ", cardInfo=" + cardInfo + ", ICCardInfo=" + ICCardInfo + ", cardPassword=" + cardPassword + ", productId=" + productId
				+ ", ICCardValidDate=" + ICCardValidDate + ", token=" + token + ", merchantId=" + merchantId + ", mobileNo=" + mobileNo + ", orderAmt=" + orderAmt + ", orderId="
				+ orderId + ", baseResponse=" + baseResponse + ", application=" + application + ", mobileSerialNum=" + mobileSerialNum + ", modelType=" + modelType + "]";
	}

	public String getPrintInfo() {
		return printInfo;
	}

	public void setPrintInfo(String printInfo) {
		this.printInfo = printInfo;
	}
	
}
