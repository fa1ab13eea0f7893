package com.tallaro.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验：18 位号码检查地区码、出生日期和末位校验码，15 位旧号码检查地区码和出生日期。
 */
public class IDCardUtil {

	private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
	/** 省级行政区划代码的前两位 */
	private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

	public static boolean isIDCard(String id) {
		if (id == null) {
			return false;
		}
		id = id.trim().toUpperCase();
		String birth;
		if (id.matches("\\d{17}[0-9X]")) {
			birth = id.substring(6, 14);
		} else if (id.matches("\\d{15}")) {
			birth = "19" + id.substring(6, 12);
		} else {
			return false;
		}
		if (!PROVINCES.contains("," + id.substring(0, 2) + ",")) {
			return false;
		}
		if (!isDate(birth)) {
			return false;
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHT[i];
			}
			return CHECK[sum % 11] == id.charAt(17);
		}
		return true;
	}

	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		f.setLenient(false);
		try {
			Date d = f.parse(yyyyMMdd);
			return d.getTime() <= System.currentTimeMillis()
					&& Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
		} catch (ParseException e) {
			return false;
		}
	}
}
