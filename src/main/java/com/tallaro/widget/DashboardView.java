/*
 * Draws a gauge made of a grey background arc, an orange arc covering the fraction mRealTimeValue
 * / mMaxValue, a needle at the end of that arc, and mRealValue as text below the centre. The
 * setters store their values and call invalidate, and onDraw works out every size from the smaller
 * side of the view on each frame.
 */
package com.tallaro.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 仪表盘：一段 240° 的圆弧刻度（0-最大值），指针停在实时值上，中间显示文字值。
 * setRealTimeValue 可带动画移动指针。
 */
public class DashboardView extends View {

	/**
	 * Canvas angles run clockwise from 3 o'clock, so the arc starts at lower left and the 240°
	 * sweep ends at 30°, lower right, leaving a 120° gap at the bottom.
	 */
	private static final float START_ANGLE = 150f;
	private static final float SWEEP_ANGLE = 240f;

	private int mMaxValue = 100;
	private float mRealTimeValue;
	private String mRealValue = "";
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public DashboardView(Context context) {
		super(context);
	}

	public DashboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DashboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 设置刻度最大值 */
	public void setValue(int maxValue) {
		// Clamped to at least 1 so the ratio in onDraw never divides by zero.
		mMaxValue = Math.max(1, maxValue);
		invalidate();
	}

	/** 设置中间显示的文字 */
	public void setRealvalue(String value) {
		mRealValue = value == null ? "" : value;
		invalidate();
	}

	/** 设置指针值，animate 为 true 时在 duration 毫秒内从当前值移过去 */
	public void setRealTimeValue(float value, boolean animate, long duration) {
		if (!animate) {
			mRealTimeValue = value;
			invalidate();
			return;
		}
		// Starts from the current pointer value, which may be part-way through an earlier
		// animation.
		ValueAnimator animator = ValueAnimator.ofFloat(mRealTimeValue, value);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame stores the value and redraws, so getRealTimeValue returns
				// intermediate values while an animation runs.
				mRealTimeValue = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	public float getRealTimeValue() {
		return mRealTimeValue;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// The stroke is a twentieth of the smaller side, and the radius subtracts a full stroke to
		// keep the arc inside the view. For a 400 px view that gives a stroke of 20 and a radius
		// of 180.
		float stroke = size / 20f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = size / 2f - stroke;
		mOval.set(cx - r, cy - r, cx + r, cy + r);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE, false, mPaint);
		// Clamped to the range 0 to 1: a value of 75 with a maximum of 100 gives 0.75, a 180°
		// sweep. Negative values or values above the maximum pin the needle at one end.
		float ratio = Math.max(0f, Math.min(1f, mRealTimeValue / mMaxValue));
		mPaint.setColor(Color.rgb(0xff, 0x8c, 0x00));
		canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE * ratio, false, mPaint);
		// For a ratio of 0.75 the angle is 150 + 180 = 330°, toward the upper right.
		double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * ratio);
		mPaint.setStrokeWidth(stroke / 3);
		// The needle is 0.8 of the radius long, drawn in the current orange at a third of the
		// stroke width.
		canvas.drawLine(cx, cy, (float) (cx + r * 0.8 * Math.cos(angle)), (float) (cy + r * 0.8 * Math.sin(angle)), mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextSize(size / 8f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// The text baseline sits 0.6 of the radius below the centre, inside the gap at the bottom
		// of the arc.
		canvas.drawText(mRealValue, cx, cy + r * 0.6f, mPaint);
	}
}
