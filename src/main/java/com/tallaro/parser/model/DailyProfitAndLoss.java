/*
 * Carries one day's profit-or-loss figure as a nullable Double, together with its date held as an
 * unparsed String. Both values are set and read only through the accessors.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 日盈亏界面
 * 
 * 
 */
public class DailyProfitAndLoss extends Model implements Serializable {

	/**
	 * attribute
	 */
	private Double dailyProfitAndLossMoney;
	/**
	 * Kept as text; no format is checked or parsed here.
	 */
	private String profitAndLossDate;

	/**
	 * construct
	 */
	public DailyProfitAndLoss() {

	}

	/**
	 * getter and setter
	 */
	public String getProfitAndLossDate() {
		return profitAndLossDate;
	}

	public void setProfitAndLossDate(String profitAndLossDate) {
		this.profitAndLossDate = profitAndLossDate;
	}

	public Double getDailyProfitAndLossMoney() {
		return dailyProfitAndLossMoney;
	}

	public void setDailyProfitAndLossMoney(Double dailyProfitAndLossMoney) {
		this.dailyProfitAndLossMoney = dailyProfitAndLossMoney;
	}
}
