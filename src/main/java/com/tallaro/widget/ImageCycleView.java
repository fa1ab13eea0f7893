/*
 * Builds a banner carousel in code: a full-size ViewPager with a row of dot views laid over its
 * bottom edge. setImageResources takes the URL list and listener, rebuilds one dot per URL and a
 * new adapter, and restarts the timer. The pager's page-change listener recolours the dots. The
 * mCycle runnable on a main-thread handler flips one page every CYCLE_DELAY ms and re-posts
 * itself. restartCycle posts it only when the view is attached and there are at least two URLs.
 */
package com.tallaro.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 广告轮播：ViewPager 显示图片，底部圆点指示当前页，显示在窗口上时每 3 秒自动翻页。
 * 图片由 ImageCycleViewListener.displayImage 加载，点击回调 onImageClick。
 */
public class ImageCycleView extends FrameLayout {

	public interface ImageCycleViewListener {
		void displayImage(int position, ImageView imageView);

		void onImageClick(int position, View imageView);
	}

	private static final long CYCLE_DELAY = 3000;

	private final ViewPager mPager;
	private final LinearLayout mDots;
	private ArrayList<String> mUrls = new ArrayList<String>();
	private ImageCycleViewListener mListener;
	/**
	 * Bound to the main looper, so mCycle changes the pager's page on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set by the attach and detach callbacks. restartCycle checks it, so calling setImageResources
	 * before the view is attached does not start the timer.
	 */
	private boolean mAttached;

	private final Runnable mCycle = new Runnable() {
		@Override
		public void run() {
			if (mUrls.size() > 1) {
				// Wraps back to page 0 after the last page: with 3 URLs, (2 + 1) % 3 = 0.
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mUrls.size(), true);
			}
			// Re-posts itself every time it runs; only restartCycle and onDetachedFromWindow
			// remove it and stop the loop.
			mHandler.postDelayed(this, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		// Views without an id take no part in saving and restoring instance state.
		mPager.setId(View.generateViewId());
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		mDots.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = dp(8);
		addView(mDots, lp);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/** 设置要轮播的图片地址 */
	public void setImageResources(ArrayList<String> urls, ImageCycleViewListener listener) {
		// A null list becomes empty, so getCount returns 0 and no dots or timer appear. The
		// caller's list is kept by reference, not copied.
		mUrls = urls == null ? new ArrayList<String>() : urls;
		mListener = listener;
		mDots.removeAllViews();
		for (int i = 0; i < mUrls.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp(6), dp(6));
			p.leftMargin = p.rightMargin = dp(3);
			mDots.addView(dot, p);
		}
		// A new adapter on each call makes the pager rebuild its pages from the new list.
		mPager.setAdapter(new CycleAdapter());
		// The first dot is highlighted to match a fresh adapter's page 0.
		selectDot(0);
		// Restarting the timer means the first automatic flip comes a full delay after new images
		// are set.
		restartCycle();
	}

	/**
	 * Gives every dot a new oval drawable on each call: the dot whose index equals position is
	 * white and the rest are gray. A position outside the dot range leaves all the dots gray.
	 */
	private void selectDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == position ? Color.WHITE : Color.GRAY);
			mDots.getChildAt(i).setBackground(d);
		}
	}

	private void restartCycle() {
		// Removing first keeps at most one pending runnable, so repeated calls do not speed up the
		// carousel.
		mHandler.removeCallbacks(mCycle);
		if (mAttached && mUrls.size() > 1) {
			mHandler.postDelayed(mCycle, CYCLE_DELAY);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttached = true;
		restartCycle();
	}

	@Override
	protected void onDetachedFromWindow() {
		mAttached = false;
		// Without this removal the handler would keep flipping pages and holding the runnable, and
		// through it this view, after detach.
		mHandler.removeCallbacks(mCycle);
		super.onDetachedFromWindow();
	}

	private int dp(int v) {
		// Converts dp to pixels with rounding: dp(6) is 12 px at density 2.0 and 9 px at density
		// 1.5.
		return Math.round(v * getResources().getDisplayMetrics().density);
	}

	private class CycleAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so comparing identity
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The click reports the final position captured when this page was created.
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onImageClick(position, v);
					}
				}
			});
			container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Image loading is left entirely to the listener; without one, the page stays an empty
			// ImageView.
			if (mListener != null) {
				mListener.displayImage(position, iv);
			}
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
