/*
 * Device models that a Newland controller can be initialised for.
 */
package com.tallaro.device.pospay.newland.impl;

/**
 * 设备型号
 */
public enum NLDeviceType {
	ME11,
	ME15,
	ME15B,

	ME30,
	ME31;
}
