/*
 * Groups a user id with a list of MyMoney entries in a serializable Model; toString embeds the
 * list through the list's own toString.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 持有产品
 * 
 * 
 */
public class HoldProduct extends Model implements Serializable {

	/**
	 * attribute
	 */
	private String userid; // 用户ID
	private List<MyMoney> list;

	/**
	 * construct
	 */
	public HoldProduct() {

	}

	/**
	 * construct
	 * 
	 * @param userid
	 *            用户ID
	 * @param list
	 */
	public HoldProduct(String userid, List<MyMoney> list) {
		// Keeps the caller's list reference rather than a copy, so later changes to that list show
		// through getList.
		this.userid = userid;
		this.list = list;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public List<MyMoney> getList() {
		return list;
	}

	public void setList(List<MyMoney> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "HoldProduct [userid=" + userid + ", list=" + list + "]";
	}

}
