/*
 * Holds one transaction detail record as ten String fields with plain accessors, and toString
 * prints all of them. Amount, fee and the code fields stay text, so a code such as 01 keeps its
 * leading zero and nothing is converted.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

public class RecordDetail extends Model implements Serializable {
	/**
	 * Fixed serial version; instances serialized earlier still deserialize only while this stays
	 * 1L.
	 */
	private static final long serialVersionUID = 1L;
	
	//账单详情
	private String amount;//交易金额,单位分
	private String fee;//手续费
	/**
	 * status and payType hold two-digit codes as text, so comparisons must use the string form
	 * such as 01, not the number 1.
	 */
	private String status;//交易当前状态,01成功,02失败
	private String payType;//付款类型，01:借记卡02:贷记卡03:银行存折04:现金
	private String localDate;//交易日期
	private String localTime;
	private String transName;//终端交易类型
	private String payUserName;//付款人用户名
	private String receiptsUserName;//收款人用户名，或收款单位
	private String imgURL;

	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getLocalDate() {
		return localDate;
	}
	public void setLocalDate(String localDate) {
		this.localDate = localDate;
	}	
	public String getTransName() {
		return transName;
	}
	public void setTransName(String transName) {
		this.transName = transName;
	}
	public String getPayUserName() {
		return payUserName;
	}
	public void setPayUserName(String payUserName) {
		this.payUserName = payUserName;
	}
	public String getReceiptsUserName() {
		return receiptsUserName;
	}
	public void setReceiptsUserName(String receiptsUserName) {
		this.receiptsUserName = receiptsUserName;
	}
	/**
	 * A static accessor that returns the serial version constant and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	public void setLocalTime(String time) {
		this.localTime = time;
	}
	
	
	public String getLocalTime() {
		return localTime;
	}
	
	
	
	
	public String getImgURL() {
		return imgURL;
	}
	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}
	@Override
	public String toString() {
		return "RecordDetail [amount=" + amount + ", fee=" + fee + ", status=" + status + ", payType=" + payType + ", localDate=" + localDate + ", localTime=" + localTime + ", transName="
				+ transName + ", payUserName=" + payUserName + ", receiptsUserName=" + receiptsUserName + ", imgURL=" + imgURL + "]";
	}
	
	
	
	
}
