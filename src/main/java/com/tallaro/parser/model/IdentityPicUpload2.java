/*
 * Keeps two String flags for an upload result and offers a lazily created shared instance
 * alongside its public constructor. toString also prints four fields inherited from Model.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

/**
 * 商户资料上传解析类
 * 
 * 
 */
public class IdentityPicUpload2 extends Model {
	/**
	 * 实体类
	 */
	private static IdentityPicUpload2 IDENTITY = null;
	/**
	 * attribute
	 */
	private String authenFlag = null; // 认证标志
	private String imgSign = null; // 图片标志

	/**
	 * construct
	 */
	public IdentityPicUpload2() {

	}

	/**
	 * getter
	 * 
	 * @return instance
	 */
	public static IdentityPicUpload2 getInstance() {
		// The first call creates the instance and every later call returns that same object, so
		// values set through it persist across callers. new IdentityPicUpload2() still yields
		// separate objects.
		if (null == IDENTITY) {
			IDENTITY = new IdentityPicUpload2();
		}
		return IDENTITY;
	}

	/**
	 * getter and setter
	 */
	public String getAuthenFlag() {
		return authenFlag;
	}

	public void setAuthenFlag(String authenFlag) {
		this.authenFlag = authenFlag;
	}

	public String getImgSign() {
		return imgSign;
	}

	public void setImgSign(String imgSign) {
		this.imgSign = imgSign;
	}

	@Override
	public String toString() {
		return "IdentityPicUpload2 [authenFlag=" + authenFlag + ", imgSign=" + imgSign
				+ ", baseResponse=" + baseResponse + ", application=" + application
				+ ", mobileSerialNum=" + mobileSerialNum + ", modelType=" + modelType + "]";
	}
}
