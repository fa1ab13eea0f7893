/*
 * Serializable shop item model that keeps every field as a string, with price and amount
 * normalized to two decimal places through a shared DecimalFormat.
 */
package com.tallaro.ui.mode.shop;

import java.io.Serializable;
import java.text.DecimalFormat;

public class Commodity implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The pattern "0.00" always gives two fraction digits, so "5" becomes "5.00" and "0.5" becomes
	 * "0.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private String commodityID = null;
	private String icon = null;
	private String title = null;
	private String price = "";
	/**
	 * The raw default is "1", but getAmount reports it as "1.00" because the getter reformats it.
	 */
	private String amount = "1";
	private String desc = null;
	/**
	 * Unlike amount, count is stored and returned exactly as given, with no formatting.
	 */
	private String count = "1";
	private String iconUrl = "";
	private boolean isEditIcon = false;

	public String getCommodityID() {
		return commodityID;
	}

	public void setCommodityID(String commodityID) {
		this.commodityID = commodityID;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		if(price != null && !price.equals("")){
			// Reformatting on read gives the same result for values already stored by setPrice; a
			// value that is not a number makes parseDouble throw NumberFormatException.
			return df.format(Double.parseDouble(price));
		}else{
			return price;
		}
	}

	public void setPrice(String price) {
		// Null and empty strings are stored untouched; anything else must parse as a double or the
		// setter throws.
		if(price != null && !price.equals("")){
			this.price = df.format(Double.parseDouble(price));
		}else{
			this.price = price;
		}
	}

	public String getAmount() {
		if(amount != null && !amount.equals("")){
			return df.format(Double.parseDouble(amount));
		}else{
			return amount;
		}
	}

	public void setAmount(String amount) {
		if(amount != null && !amount.equals("")){
			this.amount = df.format(Double.parseDouble(amount));
		}else{
			this.amount = amount;
		}
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	@Override
	public String toString() {
		return "Commodity [commodityID=" + commodityID + ", icon=" + icon
				+ ", title=" + title + ", price=" + price + ", amount="
				+ amount + ", desc=" + desc + ", count=" + count
				+ ", iconUrl=" + iconUrl + "]";
	}

	public boolean isEditIcon() {
		return isEditIcon;
	}

	public void setEditIcon(boolean isEditIcon) {
		this.isEditIcon = isEditIcon;
	}
}
