/*
 * Describes one product with eleven fields. Six are String texts (id, name, info, rate,
 * description and a date-named value) and five are Integer values (sold count, total count, unit
 * price, term and income). It is a serializable Model built by the eleven-argument constructor or
 * by setters, and toString prints every field in declaration order.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 理财产品
 * 
 * 
 */
public class Lccp extends Model implements Serializable {

	/**
	 * Changing this value makes earlier serialized instances fail to deserialize with
	 * InvalidClassException. Leaving it unchanged lets objects serialized before a field change
	 * still load, with any new fields set to their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String lccpId; // 理财产品ID
	private String lccpName; // 理财产品名称
	private String lccpInfo; // 理财产品信息
	private Integer lccpSaleNum; // 已卖出份额
	private Integer lccpNums; // 理财产品份额
	/**
	 * The rate is kept as text, not as a number, so callers must parse it before any arithmetic.
	 */
	private String lccpRate; // 产品利率
	/**
	 * Integer fields are null until set, and unboxing one that was never set throws
	 * NullPointerException.
	 */
	private Integer lccpAmt; // 单价
	private Integer lccpDate; // 产品期限
	private Integer lccpShyuAmt; // 投资收益
	private String lccpShm; // 理财产品描述
	private String lccpMjjsDate; // 理财每日净收益

	/**
	 * Leaves every field null, ready to be filled through the setters.
	 */
	public Lccp(){
		
	}
	/**
	 * construct
	 * 
	 * @param lccpId
	 *            理财产品ID
	 * @param lccpName
	 *            理财产品名称
	 * @param lccpInfo
	 *            理财产品信息
	 * @param lccpSaleNum
	 *            已卖出份额
	 * @param lccpNums
	 *            理财产品份额
	 * @param lccpRate
	 *            产品利率
	 * @param lccpAmt
	 *            单价
	 * @param lccpDate
	 *            产品期限
	 * @param lccpShyuAmt
	 *            投资收益
	 * @param lccpShm
	 *            理财产品描述
	 * @param lccpMjjsDate
	 *            理财每日净收益
	 */
	public Lccp(String lccpId, String lccpName, String lccpInfo, Integer lccpSaleNum,
			Integer lccpNums, String lccpRate, Integer lccpAmt, Integer lccpDate,
			Integer lccpShyuAmt, String lccpShm, String lccpMjjsDate) {
		// Arguments map one to one by position. lccpSaleNum and lccpNums are adjacent Integers,
		// and so are lccpAmt, lccpDate and lccpShyuAmt, so swapping a pair compiles and stores the
		// values in the wrong fields.
		this.lccpId = lccpId;
		this.lccpName = lccpName;
		this.lccpInfo = lccpInfo;
		this.lccpSaleNum = lccpSaleNum;
		this.lccpNums = lccpNums;
		this.lccpRate = lccpRate;
		this.lccpAmt = lccpAmt;
		this.lccpDate = lccpDate;
		this.lccpShyuAmt = lccpShyuAmt;
		this.lccpShm = lccpShm;
		this.lccpMjjsDate = lccpMjjsDate;
	}

	public String getLccpId() {
		return lccpId;
	}

	public void setLccpId(String lccpId) {
		this.lccpId = lccpId;
	}

	public String getLccpInfo() {
		return lccpInfo;
	}

	public void setLccpInfo(String lccpInfo) {
		this.lccpInfo = lccpInfo;
	}

	public String getLccpName() {
		return lccpName;
	}

	public void setLccpName(String lccpName) {
		this.lccpName = lccpName;
	}

	public Integer getLccpSaleNum() {
		return lccpSaleNum;
	}

	public void setLccpSaleNum(Integer lccpSaleNum) {
		this.lccpSaleNum = lccpSaleNum;
	}

	public Integer getLccpNums() {
		return lccpNums;
	}

	public void setLccpNums(Integer lccpNums) {
		this.lccpNums = lccpNums;
	}

	public String getLccpRate() {
		return lccpRate;
	}

	public void setLccpRate(String lccpRate) {
		this.lccpRate = lccpRate;
	}

	public Integer getLccpAmt() {
		return lccpAmt;
	}

	public void setLccpAmt(Integer lccpAmt) {
		this.lccpAmt = lccpAmt;
	}

	public Integer getLccpDate() {
		return lccpDate;
	}

	public void setLccpDate(Integer lccpDate) {
		this.lccpDate = lccpDate;
	}

	public Integer getLccpShyuAmt() {
		return lccpShyuAmt;
	}

	public void setLccpShyuAmt(Integer lccpShyuAmt) {
		this.lccpShyuAmt = lccpShyuAmt;
	}

	public String getLccpShm() {
		return lccpShm;
	}

	public void setLccpShm(String lccpShm) {
		this.lccpShm = lccpShm;
	}

	public String getLccpMjjsDate() {
		return lccpMjjsDate;
	}

	public void setLccpMjjsDate(String lccpMjjsDate) {
		this.lccpMjjsDate = lccpMjjsDate;
	}

	@Override
	public String toString() {
		return "Lccp [lccpId=" + lccpId + ", lccpName=" + lccpName + ", lccpInfo=" + lccpInfo
				+ ", lccpSaleNum=" + lccpSaleNum + ", lccpNums=" + lccpNums + ", lccpRate="
				+ lccpRate + ", lccpAmt=" + lccpAmt + ", lccpDate=" + lccpDate + ", lccpShyuAmt="
				+ lccpShyuAmt + ", lccpShm=" + lccpShm + ", lccpMjjsDate=" + lccpMjjsDate + "]";
	}

}
