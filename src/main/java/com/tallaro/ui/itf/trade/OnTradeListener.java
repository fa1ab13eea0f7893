/*
 * Callback for trade item clicks with string arguments and left/right clicks.
 */
package com.tallaro.ui.itf.trade;

public interface OnTradeListener {
	public void onItemClick(String ...strings);
	public void onLeftClick();
	public void onRightClick();
}
