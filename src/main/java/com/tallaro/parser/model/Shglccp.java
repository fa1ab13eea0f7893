/*
 * Holds four Integer values, lccpId, lccpNum, lccpAmt and orderId, set through the full
 * constructor or the setters, and toString prints all four.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

public class Shglccp extends Model implements Serializable {
	private Integer lccpId;
	private Integer lccpNum;
	private Integer lccpAmt;
	private Integer orderId;
	
	/**
	 * Leaves every field null; unboxing one before it is set throws NullPointerException.
	 */
	public Shglccp() {
	}
	
	/**
	 * All four parameters are Integer, so a call that swaps two of them still compiles; arguments
	 * must follow the order lccpId, lccpNum, lccpAmt, orderId.
	 */
	public Shglccp(Integer lccpId, Integer lccpNum, Integer lccpAmt,
			Integer orderId) {
		this.lccpId = lccpId;
		this.lccpNum = lccpNum;
		this.lccpAmt = lccpAmt;
		this.orderId = orderId;
	}
	
	public Integer getOrderId() {
		return orderId;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
	
	public Integer getLccpId() {
		return lccpId;
	}
	public void setLccpId(Integer lccpId) {
		this.lccpId = lccpId;
	}
	public Integer getLccpNum() {
		return lccpNum;
	}
	public void setLccpNum(Integer lccpNum) {
		this.lccpNum = lccpNum;
	}
	public Integer getLccpAmt() {
		return lccpAmt;
	}
	public void setLccpAmt(Integer lccpAmt) {
		this.lccpAmt = lccpAmt;
	}
	
	@Override
	public String toString() {
		return "Shglccp [lccpId=" + lccpId + ", lccpNum=" + lccpNum + ", lccpAmt=" + lccpAmt + ", orderId=" + orderId
				+ "]";
	}
	
}
