/*
 * Holds one user's figures as a serializable Model: a String user id and four Integer values. They
 * are filled either through the five-argument constructor or through the no-argument constructor
 * plus setters, and read back through the getters. toString lists all five fields in declaration
 * order for logging.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 日供期限金额
 * 
 * 
 */
public class Chxzichan extends Model implements Serializable {

	/**
	 * attribute
	 */
	private String userid; // 用户ID
	/**
	 * Boxed Integer rather than int, so each amount stays null until set; code that unboxes one
	 * must check for null first.
	 */
	private Integer zzchAmt; // 总资产
	private Integer zhhAmt; // 可用金额
	private Integer lccpAmt; // 理财产品数
	private Integer lccpZshyAmt; // 理财产品注释

	/**
	 * construct
	 */
	public Chxzichan() {

	}

	/**
	 * construct
	 * 
	 * @param userid
	 *            用户ID
	 * @param zzchAmt
	 *            总资产
	 * @param zhhAmt
	 *            可用金额
	 * @param lccpAmt
	 *            理财产品数
	 * @param lccpZshyAmt
	 *            理财产品注释
	 */
	public Chxzichan(String userid, Integer zzchAmt, Integer zhhAmt,
			Integer lccpAmt, Integer lccpZshyAmt) {
		// Stores each argument as given with no checks, so a null argument leaves the matching
		// field null.
		this.userid = userid;
		this.zzchAmt = zzchAmt;
		this.zhhAmt = zhhAmt;
		this.lccpAmt = lccpAmt;
		this.lccpZshyAmt = lccpZshyAmt;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public Integer getZzchAmt() {
		return zzchAmt;
	}

	public void setZzchAmt(Integer zzchAmt) {
		this.zzchAmt = zzchAmt;
	}

	public Integer getZhhAmt() {
		return zhhAmt;
	}

	public void setZhhAmt(Integer zhhAmt) {
		this.zhhAmt = zhhAmt;
	}

	public Integer getLccpAmt() {
		return lccpAmt;
	}

	public void setLccpAmt(Integer lccpAmt) {
		this.lccpAmt = lccpAmt;
	}

	public Integer getLccpZshyAmt() {
		return lccpZshyAmt;
	}

	public void setLccpZshyAmt(Integer lccpZshyAmt) {
		this.lccpZshyAmt = lccpZshyAmt;
	}

	@Override
	public String toString() {
		return "Chxzichan [userid=" + userid + ", zzchAmt=" + zzchAmt
				+ ", zhhAmt=" + zhhAmt + ", lccpAmt=" + lccpAmt
				+ ", lccpZshyAmt=" + lccpZshyAmt + "]";
	}

}
