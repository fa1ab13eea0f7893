/*
 * Shows a KeyboardView built from the given keyboard XML in place of the system input method for
 * registered EditTexts. registerEditText hooks focus and touch so that either one opens it.
 * showCustomKeyboard makes the field the single current target, hides the system keyboard, and on
 * first use adds one KeyboardView to the bottom of the activity's content frame, reusing it
 * afterwards. Key presses go to mListener, which edits whichever field was shown last.
 */
package com.tallaro.widget.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 自定义数字键盘：在页面底部显示 xml 描述的键盘，代替系统输入法向注册的输入框输入。
 * 键码 -5 删除一位，-3 完成（收起键盘），其余键码作为字符输入。
 */
public class CustomKeyboardHelper {

	private final Activity mActivity;
	private final int mKeyboardXml;
	private KeyboardView mKeyboardView;
	private EditText mTarget;

	public CustomKeyboardHelper(Activity activity, int keyboardXml) {
		mActivity = activity;
		mKeyboardXml = keyboardXml;
	}

	/**
	 * 注册输入框：点击或获得焦点时显示本键盘，系统键盘不再弹出。
	 * @param showNow true 时注册后立即显示键盘
	 */
	public void registerEditText(final EditText editText, boolean showNow) {
		// Stops focus from bringing up the system keyboard on this field.
		editText.setShowSoftInputOnFocus(false);
		// Replaces any focus listener the field already had.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showCustomKeyboard(editText);
				} else if (mTarget == editText) {
					hideCustomKeyboard();
				}
			}
		});
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A tap on a field that already has focus causes no focus change, so ACTION_UP
				// shows the keyboard again, for example after the cancel key hid it.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					editText.requestFocus();
					showCustomKeyboard(editText);
				}
				// Returning false lets the EditText still handle the touch itself, such as placing
				// the cursor.
				return false;
			}
		});
		if (showNow) {
			editText.requestFocus();
			showCustomKeyboard(editText);
		}
	}

	public void showCustomKeyboard(EditText editText) {
		mTarget = editText;
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		// The view is created once per helper; later calls only make it visible again.
		if (mKeyboardView == null) {
			mKeyboardView = new KeyboardView(mActivity, null);
			mKeyboardView.setKeyboard(new Keyboard(mActivity, mKeyboardXml));
			mKeyboardView.setPreviewEnabled(false);
			mKeyboardView.setOnKeyboardActionListener(mListener);
			// The content frame is a FrameLayout, so these params with BOTTOM gravity lay the
			// keyboard over the bottom of the page.
			ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
			content.addView(mKeyboardView, lp);
		}
		mKeyboardView.setVisibility(View.VISIBLE);
		mKeyboardView.setEnabled(true);
	}

	public boolean isCustomKeyboardVisible() {
		return mKeyboardView != null && mKeyboardView.getVisibility() == View.VISIBLE;
	}

	public void hideCustomKeyboard() {
		if (mKeyboardView != null) {
			mKeyboardView.setVisibility(View.GONE);
			mKeyboardView.setEnabled(false);
		}
	}

	private final KeyboardView.OnKeyboardActionListener mListener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			if (mTarget == null) {
				return;
			}
			Editable editable = mTarget.getText();
			// This can be -1 when the field has no selection.
			int start = mTarget.getSelectionStart();
			if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (editable != null && editable.length() > 0) {
					// With the cursor at 0 or unset, the last character is removed: "1234" with
					// start 0 becomes "123".
					int at = start > 0 ? start : editable.length();
					editable.delete(at - 1, at);
				}
			} else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
				hideCustomKeyboard();
			} else if (editable != null) {
				// The key code is inserted as one char at the cursor, or appended when there is
				// none; code 49 inserts "1".
				editable.insert(start >= 0 ? start : editable.length(), Character.toString((char) primaryCode));
			}
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeUp() {
		}
	};
}
