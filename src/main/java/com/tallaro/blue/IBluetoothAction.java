/*
 * Contract for starting and cancelling a Bluetooth device scan.
 */
package com.tallaro.blue;

public interface IBluetoothAction {
	/**
	 * 开始搜索设备
	 */
	public void startDiscovery();

	/**
	 * 取消搜索设备
	 */
	public void cancelDiscovery();


}
