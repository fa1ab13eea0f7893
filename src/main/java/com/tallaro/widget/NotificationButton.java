/*
 * Draws a red badge over the image's top-right corner after the normal image drawing.
 * setNotificationNumber stores the count and invalidates, so onDraw redraws.
 */
package com.tallaro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带未读提示的图标：number 为 -1 时不显示；为 0 时右上角显示一个红点；大于 0 时红点里显示数字。
 */
public class NotificationButton extends ImageView {

	private int mNumber = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NotificationButton(Context context) {
		super(context);
	}

	public NotificationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotificationButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setNotificationNumber(int number) {
		mNumber = number;
		invalidate();
	}

	public int getNotificationNumber() {
		return mNumber;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mNumber < 0) {
			return;
		}
		// The radius is a tenth of the width for a bare dot and a sixth when a number must fit,
		// and never under 4 px. A 60 px wide view gets r = 6 or r = 10.
		float r = Math.max(4, (mNumber == 0 ? getWidth() / 10f : getWidth() / 6f));
		// Placing the centre one radius in from each edge makes the circle touch the top and right
		// edges.
		float cx = getWidth() - r;
		float cy = r;
		mPaint.setColor(Color.RED);
		canvas.drawCircle(cx, cy, r, mPaint);
		if (mNumber > 0) {
			mPaint.setColor(Color.WHITE);
			mPaint.setTextSize(r * 1.2f);
			mPaint.setTextAlign(Paint.Align.CENTER);
			String text = mNumber > 99 ? "99+" : String.valueOf(mNumber);
			// Shifting by half of (descent + ascent), which is negative, centres the glyphs
			// vertically on cy. Counts over 99 are drawn as "99+".
			canvas.drawText(text, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		}
	}
}
