/*
 * Wraps a list of Lccp products with a branch name and a count in a serializable Model. The count
 * and the list are stored separately, and nothing here keeps lccpnum equal to retdate.size(), so
 * readers should not assume they match.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 理财产品列表
 * 
 * 
 */
public class LccpList extends Model implements Serializable {

	private static final long serialVersionUID = 1L;
	private String branchname; // 分支机构
	private Integer lccpnum; // 理财产品总数
	private List<Lccp> retdate; // 返回内容

	/**
	 * construct
	 */
	public LccpList() {

	}

	/**
	 * construct
	 * 
	 * @param branchname
	 *            分支机构
	 * @param lccpnum
	 *            理财产品长度
	 * @param retdate
	 *            返回内容
	 */
	public LccpList(String branchname, Integer lccpnum, List<Lccp> retdate) {
		this.branchname = branchname;
		this.lccpnum = lccpnum;
		// The given list is stored by reference, not copied; a null list stays null and getRetdate
		// returns it as is.
		this.retdate = retdate;
	}

	public String getBranchname() {
		return branchname;
	}

	public void setBranchname(String branchname) {
		this.branchname = branchname;
	}

	public Integer getLccpnum() {
		return lccpnum;
	}

	public void setLccpnum(Integer lccpnum) {
		this.lccpnum = lccpnum;
	}

	public List<Lccp> getRetdate() {
		return retdate;
	}

	public void setRetdate(List<Lccp> retdate) {
		this.retdate = retdate;
	}

	@Override
	public String toString() {
		return "LccpList [branchname=" + branchname + ", lccpnum=" + lccpnum + ", retdate="
				+ retdate + "]";
	}

}
