/*
 * Turns an EditText into a six-cell PIN box. init restricts input to digits, caps the text at six
 * characters, hides the cursor and background, and adds a watcher. onDraw replaces EditText's own
 * drawing with cell borders and one dot per character. The watcher redraws on each change and
 * passes the text to the listener whenever it is exactly six characters long.
 */
package com.tallaro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位密码输入框：画出 6 个格子，每输入一位显示一个圆点，输满 6 位时回调 OnInputFinishListener。
 */
public class PwdEditText extends EditText {

	public interface OnInputFinishListener {
		void onInputFinish(String password);
	}

	protected static final int PWD_LENGTH = 6;
	private OnInputFinishListener mListener;
	private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDot = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PwdEditText(Context context) {
		super(context);
		init();
	}

	public PwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PwdEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The length cap keeps the text at PWD_LENGTH or fewer characters, so onDraw never draws
		// more dots than cells.
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
		setCursorVisible(false);
		setBackgroundColor(Color.TRANSPARENT);
		mBorder.setStyle(Paint.Style.STROKE);
		mBorder.setColor(Color.GRAY);
		mBorder.setStrokeWidth(2);
		mDot.setColor(Color.BLACK);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A redraw is needed because the dots come from the text length, not from
				// EditText's own text drawing.
				invalidate();
				// Fires on every change that leaves six characters, so deleting one digit and
				// retyping it calls the listener again.
				if (s.length() == PWD_LENGTH && mListener != null) {
					mListener.onInputFinish(s.toString());
				}
			}
		});
	}

	public void setOnInputFinishListener(OnInputFinishListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Cells split the width evenly: 300 px gives 50 px cells. Each border is inset 1 px so
		// that neighbouring strokes don't overlap.
		float cell = w / (float) PWD_LENGTH;
		for (int i = 0; i < PWD_LENGTH; i++) {
			canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, h - 1, mBorder);
		}
		int len = getText() == null ? 0 : getText().length();
		// The dot radius is an eighth of the smaller of cell width and height: 50 x 40 cells give
		// r = 5.
		float r = Math.min(cell, h) / 8f;
		for (int i = 0; i < len; i++) {
			canvas.drawCircle(i * cell + cell / 2, h / 2f, r, mDot);
		}
	}
}
