/*
 * Describes one held product record for a user: two String identifiers, a String flag and three
 * Integer quantities. It is a plain serializable Model, built by the seven-argument constructor or
 * by setters, and toString gives all seven fields for logs.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 持有理财产品
 * 
 * 
 */
public class Chylccp extends Model implements Serializable {

	/**
	 * attribute
	 */
	private String userid; // 用户ID
	private String lccpChyNo; // 持有编号
	private String lccpChyId; // 持有ID
	private Integer lccpChyNum; // 持有份数
	private Integer lccpChyAmt; // 持有金额
	/**
	 * The field name starts with an upper-case L, while the getter, setter and constructor
	 * parameter use lccpShyAmt, and toString prints it as LccpShyAmt. Code that reads field names
	 * by reflection therefore sees a different name from the JavaBeans property lccpShyAmt.
	 */
	private Integer LccpShyAmt; // 持有总收益
	private String lccpFlag; // 持有标志

	/**
	 * construct
	 */
	public Chylccp() {

	}

	/**
	 * construct
	 * 
	 * @param userid
	 *            用户ID
	 * @param lccpChyNo
	 *            持有编号
	 * @param lccpChyId
	 *            持有ID
	 * @param lccpChyNum
	 *            持有份数
	 * @param lccpChyAmt
	 *            持有金额
	 * @param lccpShyAmt
	 *            持有总收益
	 * @param lccpFlag
	 *            持有标志
	 */
	public Chylccp(String userid, String lccpChyNo, String lccpChyId,
			Integer lccpChyNum, Integer lccpChyAmt, Integer lccpShyAmt,
			String lccpFlag) {
		this.userid = userid;
		this.lccpChyNo = lccpChyNo;
		this.lccpChyId = lccpChyId;
		this.lccpChyNum = lccpChyNum;
		this.lccpChyAmt = lccpChyAmt;
		// The three Integer arguments sit side by side, so swapping two of them still compiles and
		// stores the values in the wrong fields.
		this.LccpShyAmt = lccpShyAmt;
		this.lccpFlag = lccpFlag;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getLccpChyNo() {
		return lccpChyNo;
	}

	public void setLccpChyNo(String lccpChyNo) {
		this.lccpChyNo = lccpChyNo;
	}

	public String getLccpChyId() {
		return lccpChyId;
	}

	public void setLccpChyId(String lccpChyId) {
		this.lccpChyId = lccpChyId;
	}

	public Integer getLccpChyNum() {
		return lccpChyNum;
	}

	public void setLccpChyNum(Integer lccpChyNum) {
		this.lccpChyNum = lccpChyNum;
	}

	public Integer getLccpChyAmt() {
		return lccpChyAmt;
	}

	public void setLccpChyAmt(Integer lccpChyAmt) {
		this.lccpChyAmt = lccpChyAmt;
	}

	public Integer getLccpShyAmt() {
		return LccpShyAmt;
	}

	public void setLccpShyAmt(Integer lccpShyAmt) {
		// No this. prefix is needed here because the parameter differs from the field in the case
		// of its first letter.
		LccpShyAmt = lccpShyAmt;
	}

	public String getLccpFlag() {
		return lccpFlag;
	}

	public void setLccpFlag(String lccpFlag) {
		this.lccpFlag = lccpFlag;
	}

	@Override
	public String toString() {
		return "Chylccp [userid=" + userid + ", lccpChyNo=" + lccpChyNo
				+ ", lccpChyId=" + lccpChyId + ", lccpChyNum=" + lccpChyNum
				+ ", lccpChyAmt=" + lccpChyAmt + ", LccpShyAmt=" + LccpShyAmt
				+ ", lccpFlag=" + lccpFlag + "]";
	}

}
