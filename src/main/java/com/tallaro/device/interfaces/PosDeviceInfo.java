/*
 * Serializable holder for one psam string, with a getter, a setter and a toString that prints the
 * value in quotes.
 */
package com.tallaro.device.interfaces;

import java.io.Serializable;

/**
 * POS机设备类
 * 
 */
public class PosDeviceInfo implements Serializable {

	private String psam;

	@Override
	public String toString() {
		return "PosDeviceInfo{" + "psam='" + psam + '\'' + '}';
	}

	public String getPsam() {
		return psam;
	}

	/**
	 * @param psam
	 *            the psam to set
	 */
	public void setPsam(String psam) {
		this.psam = psam;
	}
}
