/*
 * Adds nothing to PwdEditText: its three constructors pass straight through, so it keeps the
 * six-cell drawing, digit-only input and finish callback.
 */
package com.tallaro.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支付密码输入框：6 个格子的密码框，配合 CustomKeyboardHelper 的数字键盘使用（不弹出系统键盘）。
 */
public class InputPwdEditText extends PwdEditText {

	public InputPwdEditText(Context context) {
		super(context);
	}

	public InputPwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InputPwdEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
