/*
 * Holds an MCC id and a merchant type name as Strings. This is the same pair as
 * MerchantTypeList.ResultBeanBean, but as a standalone Model; both fields start null.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

/**
 * 商户类型
 * 
 * 
 */
public class MerchantType extends Model {
	/**
	 * attribute
	 */
	private String mccId;
	private String merchantTypeName;

	/**
	 * construct
	 */
	public MerchantType() {

	}

	/**
	 * getter
	 */
	public String getMccId() {
		return mccId;
	}

	public String getMerchantTypeName() {
		return merchantTypeName;
	}

	/**
	 * setter
	 */
	public void setMccId(String mccId) {
		this.mccId = mccId;
	}

	public void setMerchantTypeName(String merchantTypeName) {
		this.merchantTypeName = merchantTypeName;
	}
}
