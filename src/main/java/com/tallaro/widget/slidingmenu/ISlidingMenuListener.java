/*
 * Declares two no-argument, void callbacks, open and close, for implementers to supply.
 */
package com.tallaro.widget.slidingmenu;

public interface ISlidingMenuListener {
	/**
	 * 打开。
	 */
	void open();
	/**
	 * 关闭。
	 */
	void close();
}
