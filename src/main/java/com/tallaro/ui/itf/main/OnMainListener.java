/*
 * Callback for the main screen's left click and checked right click.
 */
package com.tallaro.ui.itf.main;

public interface OnMainListener {
	public void onLeftClick();
	public void onRightClick(boolean isChecked);
}
