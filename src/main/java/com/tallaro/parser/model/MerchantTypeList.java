/*
 * Models a reply carrying a response code and description plus a list of nested ResultBeanBean
 * entries, each pairing an MCC id with a type name. The nested class repeats the fields of
 * MerchantType but is a separate type, so converting between them means copying field by field.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 商户类型列表
 * 
 * 
 */
public class MerchantTypeList extends Model implements Serializable {
	/**
	 * attribute
	 */
	private String resp_code;
	private String resp_desc;
	/**
	 * Null until set; the setter stores the caller's list without copying it.
	 */
	private List<ResultBeanBean> resultBean;

	public String getResp_code() {
		return resp_code;
	}

	public void setResp_code(String resp_code) {
		this.resp_code = resp_code;
	}

	public String getResp_desc() {
		return resp_desc;
	}

	public void setResp_desc(String resp_desc) {
		this.resp_desc = resp_desc;
	}

	public List<ResultBeanBean> getResultBean() {
		return resultBean;
	}

	public void setResultBean(List<ResultBeanBean> resultBean) {
		this.resultBean = resultBean;
	}

	/**
	 * Serializable, like the outer class, so a filled list can be serialized.
	 */
	public static class ResultBeanBean implements Serializable {
		/**
		 * attribute
		 */
		private String mccId;
		private String merchantTypeName;

		/**
		 * getter and setter
		 */
		public String getMccId() {
			return mccId;
		}

		public void setMccId(String mccId) {
			this.mccId = mccId;
		}

		public String getMerchantTypeName() {
			return merchantTypeName;
		}

		public void setMerchantTypeName(String merchantTypeName) {
			this.merchantTypeName = merchantTypeName;
		}
	}
}
