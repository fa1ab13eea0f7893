/*
 * Callback that receives one boolean flag saying whether the menu may open.
 */
package com.tallaro.ui.fragment.interfaces;

/**
 * 是否显示抽屉
 */
public interface OnMenuOpenFlag {
	public void setMenuOpenFlag(boolean flag);
}
