/*
 * Carries one transaction type's display name, id and service name, plus a check flag and three
 * remark strings, as plain mutable properties with no validation; every field stays null, or false
 * for the flag, until its setter runs.
 */
package com.tallaro.parser.model;

public class SweepType {
	private String transname;  //交易类型名称
	private String transid;    //交易类型id
	private String servName;   //服务名
	private boolean isCheck;
	private String remark2;
	private String remark3;
	private String remark5;
	public String getRemark3() {
		return remark3;
	}
	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}
	public String getRemark5() {
		return remark5;
	}
	public void setRemark5(String remark5) {
		this.remark5 = remark5;
	}
	/**
	 * The boolean getter uses the is-prefix, so the bean property is named check, which matches
	 * setCheck rather than the field name isCheck.
	 */
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean check) {
		isCheck = check;
	}
	public String getRemark2() {
		return remark2;
	}
	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}
	public String getTransname() {
		return transname;
	}
	public void setTransname(String transname) {
		this.transname = transname;
	}
	public String getTransid() {
		return transid;
	}
	public void setTransid(String transid) {
		this.transid = transid;
	}
	public String getServName() {
		return servName;
	}
	public void setServName(String servName) {
		this.servName = servName;
	}
}
