/*
 * Response model carrying one counter fee value as a string, set and returned unchanged.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

public class WithdrawalFee extends Model{
	
	private String counterFee;
	  
	public String getCounterFee() {
		return counterFee;
	}

	public void setCounterFee(String counterFee) {
		this.counterFee = counterFee;
	}

}
