/*
 * Maps a bank-card query response: a ResultBean with a result code and message, plus a list of
 * ResultBeanBean entries, one per card. Every property is a String with a plain getter and setter,
 * so codes such as bankId or cardIdx keep any leading zeros and nothing is validated. The sample
 * in the comments shows only some of the card keys; properties that are never set stay null.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.List;

public class QuickBankCardList extends Model {

	/**
	 * result : {"resultCode":"0000","message":"获取卡片成功"}
	 */

	private ResultBean result;
	/**
	 * Null until setResultBean is called; the getter returns that same list, not a copy, so
	 * changes made through it change this object.
	 */
	private List<ResultBeanBean> resultBean;

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public List<ResultBeanBean> getResultBean() {
		return resultBean;
	}

	public void setResultBean(List<ResultBeanBean> resultBean) {
		this.resultBean = resultBean;
	}


	/**
	 * Status part of the response; resultCode is a String, so the sample code 0000 keeps its four
	 * digits, where an integer type would reduce it to 0.
	 */
	public static class ResultBean {
		/**
		 * resultCode : 0000
		 * message : 获取卡片成功
		 */

		private String resultCode;
		private String message;

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getResultCode() {
			return resultCode;
		}

		public void setResultCode(String resultCode) {
			this.resultCode = resultCode;
		}
	}

	/**
	 * Implements Serializable on its own, so a single card entry can be passed through Java
	 * serialization without the enclosing response, as long as its fields stay Strings.
	 */
	public static class ResultBeanBean implements Serializable{
		/**
		 * bankCity : 530100
		 * bankProvinceId : 410000
		 * bankName : 工商银行
		 * cardType : 储蓄卡
		 * bankProvince : 省
		 * bankId : 1022
		 * bankCityId : 410100
		 * cardStart : 622223
		 * cardIdx : 632
		 * flagInfo : Y
		 */

		private String bankCity;
		/**
		 * Fields beyond those in the sample above, such as bankPhone, iconUrl and cardNo, hold
		 * values only if the response or a caller supplies them; otherwise their getters return
		 * null.
		 */
		private String bankPhone;
		private String iconUrl;
		private String customerId;
		private String bankProvinceId;
		private String bankName;
		private String branchBankName;
		private String remark1;
		private String cardType;
		private String bankProvince;
		private String bankId;
		private String remark2;
		private String bindCardType;
		private String aliasName;
		private String cardNo;
		private String bankCityId;
		private String cnaps;
		private String cardStart;
		private String cardIdx;
		private String customerName;
		/**
		 * Kept as the raw text it arrives as, Y in the sample; no conversion to boolean is done,
		 * so callers compare the string.
		 */
		private String flagInfo;
		private String remark;
		private String bindDate;

		public String getCustomerName() {
			return customerName;
		}

		public void setCustomerName(String customerName) {
			this.customerName = customerName;
		}

		public String getCnaps() {
			return cnaps;
		}

		public void setCnaps(String cnaps) {
			this.cnaps = cnaps;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getBankCity() {
			return bankCity;
		}

		public void setBankCity(String bankCity) {
			this.bankCity = bankCity;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public String getBankProvinceId() {
			return bankProvinceId;
		}

		public void setBankProvinceId(String bankProvinceId) {
			this.bankProvinceId = bankProvinceId;
		}

		public String getBankName() {
			return bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public String getRemark1() {
			return remark1;
		}

		public void setRemark1(String remark1) {
			this.remark1 = remark1;
		}

		public String getCardType() {
			return cardType;
		}

		public void setCardType(String cardType) {
			this.cardType = cardType;
		}

		public String getBankProvince() {
			return bankProvince;
		}

		public void setBankProvince(String bankProvince) {
			this.bankProvince = bankProvince;
		}

		public String getBankId() {
			return bankId;
		}

		public void setBankId(String bankId) {
			this.bankId = bankId;
		}

		public String getRemark2() {
			return remark2;
		}

		public void setRemark2(String remark2) {
			this.remark2 = remark2;
		}

		public String getFlagInfo() {
			return flagInfo;
		}

		public void setFlagInfo(String flagInfo) {
			this.flagInfo = flagInfo;
		}

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public String getBankCityId() {
			return bankCityId;
		}

		public void setBankCityId(String bankCityId) {
			this.bankCityId = bankCityId;
		}

		public String getAliasName() {
			return aliasName;
		}

		public void setAliasName(String aliasName) {
			this.aliasName = aliasName;
		}

		public String getCardStart() {
			return cardStart;
		}

		public void setCardStart(String cardStart) {
			this.cardStart = cardStart;
		}

		public String getCustomerId() {
			return customerId;
		}

		public void setCustomerId(String customerId) {
			this.customerId = customerId;
		}

		public String getCardIdx() {
			return cardIdx;
		}

		public void setCardIdx(String cardIdx) {
			this.cardIdx = cardIdx;
		}

		public String getBindCardType() {
			return bindCardType;
		}

		public void setBindCardType(String bindCardType) {
			this.bindCardType = bindCardType;
		}

		public String getBindDate() {
			return bindDate;
		}

		public void setBindDate(String bindDate) {
			this.bindDate = bindDate;
		}

		public String getBranchBankName() {
			return branchBankName;
		}

		public void setBranchBankName(String branchBankName) {
			this.branchBankName = branchBankName;
		}

		public String getBankPhone() {
			return bankPhone;
		}

		public void setBankPhone(String bankPhone) {
			this.bankPhone = bankPhone;
		}
	}
}
