/*
 * Formats a price, given as a double or a numeric string, to two decimal places, so 3 gives
 * "3.00".
 */
package com.tallaro.ui.newshop;

import java.text.DecimalFormat;

public class NewShopUtils {
	
	public static String toDoubleString(double price){
		DecimalFormat decimalFormat = new DecimalFormat( "0.00" );
		String doubleStr = decimalFormat.format(price );
		return doubleStr;
	}
	
	public static String toDoubleString(String price){
		DecimalFormat decimalFormat = new DecimalFormat( "0.00" );
		// A null or non-numeric string makes parseDouble throw.
		String doubleStr = decimalFormat.format(Double.parseDouble(price) );
		return doubleStr;
	}

}
