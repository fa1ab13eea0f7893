/*
 * Adds no fields; toString prints three values inherited from Model, so its output depends on that
 * superclass.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

/**
 * 找回密码返回信息
 * 
 * 
 */
public class FindPassword extends Model {
	@Override
	public String toString() {
		return "FindPassword [baseResponse=" + baseResponse + ", application=" + application + ", mobileSerialNum="
				+ mobileSerialNum + "]";
	}
}
