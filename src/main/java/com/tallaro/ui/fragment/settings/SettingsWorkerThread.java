/*
 * Thread subclass whose run only calls Thread.run and adds no work.
 */
package com.tallaro.ui.fragment.settings;

class SettingsWorkerThread extends Thread{
	
	@Override
	public void run() {
		super.run();
	}
}
