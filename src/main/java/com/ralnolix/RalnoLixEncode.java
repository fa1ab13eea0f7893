package com.ralnolix;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Singleton wrapper over the native RalnoLixEncode library; the static block loads it once when
 * the class is first used.
 */
public class RalnoLixEncode {
	static {
		System.loadLibrary("RalnoLixEncode");
	}
	private static RalnoLixEncode instance;
	
	/**
	 * Lazy and unsynchronized, so two threads calling at once on first use could each create an
	 * instance.
	 */
	public static RalnoLixEncode getInstance() {
		if (instance == null) {
			instance = new RalnoLixEncode();
		}
		return instance;
	}
	
	/**
	 * 
	 * @param data 带密码的磁道信息
	 * @param account 卡号
	 * @param type 编码类型（1 或 2），其他值返回 null
	 * @return 编码结果
	 */
	@SuppressLint("SimpleDateFormat") public String encode(String data, String account, int type) {
		String html = null;
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = format.format(new Date());
		// Type 2 layout: eight zeros, two-digit data length, data, 14-digit timestamp, account.
		// Example: data of length 7 gives "07".
		if (type == 2) {
			String a = "00000000";
			String b = data.length() + "";
			// Pads single-digit lengths only; a length of 100 or more yields three digits and
			// shifts every later field.
			if (b.length() == 1) {
				b = "0" + b;
			}
			html = a + b + data + date + account;
			return encode(html, type);
		} else if (type == 1) {
			String a = "FFFFFFFF";
			String b = "";
			// Type 1 keeps the last 16 account characters; a shorter account is left-padded with
			// zeros to 16.
			if (account.length() >= 16) {
				b = account.substring(account.length() - 16);
			} else {
				for (int i = 0; i < 16 - account.length(); i++) {
					b += "0";
				}
				b += account;
			}			
			html = a + b + data + date;
			return encode(html, type);
		}
		
		return null;
	}
	
	/**
	 * 刷信用卡+cvv2+有效期+手机号
	 */
	public String encode(String name,String IDCard,String cardNo, String vaild, String cvv2, String phone)
	{
		// A validity date that is null or not 4 characters, or a cvv2 that is not 3, is sent as an
		// empty field between the separators.
		if(vaild==null||vaild.length()!=4)
		{
			vaild="";
		}
		if(cvv2==null||cvv2.length()!=3)
		{
			cvv2="";
		}
		int pin_enc_typ=3;
		
		
		String str1="00000000";
		// The name is sent as hex of its bytes in the platform default charset, so the result
		// depends on that charset.
		String str4=str1 
	                 +"&"+hexStringToBytes(name).toUpperCase()
		             +"&"+IDCard
		             +"&"+cardNo
		             +"&"+vaild
		             +"&"+cvv2
		             +"&"+phone;
		
		return encode(str4,pin_enc_typ);
	}
	
	/**
	 * 将字符串转成十六进制表示的ASCII码
	 * @param s 待转换的字符串
	 * @return 十六进制字符串
	 */
	private String hexStringToBytes(String s) {
		// Each byte becomes two hex digits, e.g. 0x0A gives "0a"; the caller upper-cases the
		// result.
		byte[] buf = s.getBytes();
		String destination = "";
		for (int i = 0; i < buf.length; i++) {
			StringBuilder sb = new StringBuilder(2);
			String ch = Integer.toHexString(buf[i] & 0xFF);
			if(ch.length()==1){
				sb.append('0');
			}
			sb.append(ch);
			destination += sb.toString();
		}
		return destination;
	}
	private byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    } 
	native public String encode(String html, int type);
}
