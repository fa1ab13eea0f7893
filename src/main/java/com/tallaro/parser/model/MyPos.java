/*
 * Holds one POS device entry with type, sub-account and binding strings, a display name and a
 * selection flag, each reached through a plain getter and setter.
 */
package com.tallaro.parser.model;

import java.io.Serializable;

public class MyPos implements Serializable{
	/**
	 * Fixed serial version; changing it makes MyPos instances serialized before the change fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -7535920681491288065L;
	//	获取POS设备
	private String posDevice;//设备类型
	private String psam;//pos子账号

	//设备类型　保存pos设备
	private boolean check;//是否选中设备
	private String deviceToken;//设备绑定信息
	private String deviceName;//设备名

	public String getPosDevice() {
		return posDevice;
	}

	public void setPosDevice(String posDevice) {
		this.posDevice = posDevice;
	}
	
	
	public String getPsam() {
		return psam;
	}

	public void setPsam(String psam) {
		this.psam = psam;
	}

	

	/**
	 * The flag is a primitive boolean, so it starts false and changes only through setCheck.
	 */
	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	
}
