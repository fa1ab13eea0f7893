/*
 * Pairs an order id String with an Integer amount in a serializable Model that is filled through
 * setters and printed by toString.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 理财产品订单
 * 
 * 
 */
public class FinancingOrder extends Model implements Serializable {

	/**
	 * attribute
	 */
	private String financingorderId;
	/**
	 * Integer, so the amount is null until set and has no fractional part; unboxing an unset value
	 * throws NullPointerException.
	 */
	private Integer financingAmount;

	/**
	 * construct
	 */
	public FinancingOrder() {

	}

	/**
	 * getter and setter
	 */
	public String getFinancingorderId() {
		return financingorderId;
	}

	public void setFinancingorderId(String financingorderId) {
		this.financingorderId = financingorderId;
	}

	public Integer getFinancingAmount() {
		return financingAmount;
	}

	public void setFinancingAmount(Integer financingAmount) {
		this.financingAmount = financingAmount;
	}

	@Override
	public String toString() {
		return "FinancingOrder [financingorderId=" + financingorderId + ", financingAmount="
				+ financingAmount + "]";
	}

}
