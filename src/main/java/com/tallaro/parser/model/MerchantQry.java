/*
 * Models a merchant query reply: a response code and description as Strings, plus one nested
 * ResultBeanBean holding the merchant's name, type name, MCC id, address, tag, licence and two
 * image strings. Both levels are Serializable and expose only getters and setters, with no
 * constructors that take arguments.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 商户信息
 * 
 * 
 */
public class MerchantQry extends Model implements Serializable {
	/**
	 * attribute
	 */
	private String resp_code;
	private String resp_desc;
	/**
	 * A single nested object, unlike MerchantTypeList whose resultBean is a list; it stays null
	 * until set.
	 */
	private ResultBeanBean resultBean;

	public String getResp_code() {
		return resp_code;
	}

	public void setResp_code(String resp_code) {
		this.resp_code = resp_code;
	}

	public ResultBeanBean getResultBean() {
		return resultBean;
	}

	public void setResultBean(ResultBeanBean resultBean) {
		this.resultBean = resultBean;
	}

	public String getResp_desc() {
		return resp_desc;
	}

	public void setResp_desc(String resp_desc) {
		this.resp_desc = resp_desc;
	}

	/**
	 * Static nested class, so it holds no reference to an outer MerchantQry and can be created on
	 * its own. It implements Serializable so the outer object can still be serialized while this
	 * field is set.
	 */
	public static class ResultBeanBean implements Serializable {
		/**
		 * attribute
		 */
		private String img2;
		private String img1;

		private String merchantName;
		/**
		 * Underscored names such as merchant_Type_Name carry into the getter and setter names
		 * unchanged.
		 */
		private String merchant_Type_Name;
		private String mccId;
		private String merchantAddres;
		private String merchanttag;
		private String businessLicence;

		public String getImg2() {
			return img2;
		}

		public void setImg2(String img2) {
			this.img2 = img2;
		}

		public String getImg1() {
			return img1;
		}

		public void setImg1(String img1) {
			this.img1 = img1;
		}

		public String getMerchanttag() {
			return merchanttag;
		}

		public void setMerchanttag(String merchanttag) {
			this.merchanttag = merchanttag;
		}

		public String getMerchantAddres() {
			return merchantAddres;
		}

		public void setMerchantAddres(String merchantAddres) {
			this.merchantAddres = merchantAddres;
		}

		public String getMccId() {
			return mccId;
		}

		public void setMccId(String mccId) {
			this.mccId = mccId;
		}

		public String getMerchantName() {
			return merchantName;
		}

		public void setMerchantName(String merchantName) {
			this.merchantName = merchantName;
		}

		public String getMerchant_Type_Name() {
			return merchant_Type_Name;
		}

		public void setMerchant_Type_Name(String merchant_Type_Name) {
			this.merchant_Type_Name = merchant_Type_Name;
		}

		public String getBusinessLicence() {
			return businessLicence;
		}

		public void setBusinessLicence(String businessLicence) {
			this.businessLicence = businessLicence;
		}
	}
}
