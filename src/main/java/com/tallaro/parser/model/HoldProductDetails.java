/*
 * Holds per-product daily details: a date and Integer amount for the daily profit or loss, plus
 * flag, amount, date and state for a trade in progress. All values are plain fields with
 * accessors, with no constructor taking arguments and no toString override.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

/**
 * 持有产品详情
 * 
 * 
 */
public class HoldProductDetails extends Model {
	/**
	 * attribute
	 */
	private String dailyProfitAndLossDate;// 收益日期
	private Integer dailyProfitAndLossMoney;// 收益金额
	private String tradeFlag;// 在途标志(申购,赎回)
	private Integer tradeMoney;// 在途金额
	private String tradeDate;// 申请日期
	/**
	 * Stored as a String code with no validation, so any value outside those listed above passes
	 * through unchanged.
	 */
	private String tradeState;// 交易状态（1：未确认；2：交易失败；3：已提交）

	public String getDailyProfitAndLossDate() {
		return dailyProfitAndLossDate;
	}

	public void setDailyProfitAndLossDate(String dailyProfitAndLossDate) {
		this.dailyProfitAndLossDate = dailyProfitAndLossDate;
	}

	public Integer getDailyProfitAndLossMoney() {
		return dailyProfitAndLossMoney;
	}

	public void setDailyProfitAndLossMoney(Integer dailyProfitAndLossMoney) {
		this.dailyProfitAndLossMoney = dailyProfitAndLossMoney;
	}

	public String getTradeFlag() {
		return tradeFlag;
	}

	public void setTradeFlag(String tradeFlag) {
		this.tradeFlag = tradeFlag;
	}

	public Integer getTradeMoney() {
		return tradeMoney;
	}

	public void setTradeMoney(Integer tradeMoney) {
		this.tradeMoney = tradeMoney;
	}

	public String getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	public String getTradeState() {
		return tradeState;
	}

	public void setTradeState(String tradeState) {
		this.tradeState = tradeState;
	}
}
