/*
 * A ViewPager whose swipe paging is off until setScanScroll(true) is called. It keeps up to three
 * pages on each side of the current page alive.
 */
package com.tallaro.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
	private boolean isScroll = false;
	public NoScrollViewPager(Context context) {
		super(context);
		this.setOffscreenPageLimit(3);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOffscreenPageLimit(3);
	}

	/**
	 * 设置是否可以滚动（触屏）
	 * @param isScroll
	 */
	public void setScanScroll(boolean isScroll){
		this.isScroll = isScroll;
	}
	
    @Override 
    public boolean onTouchEvent(MotionEvent event) { 
		// While scrolling is disabled, returning false here and in onInterceptTouchEvent leaves
		// touches to the child views and ancestors instead of paging.
		return isScroll?super.onTouchEvent(event):false;
    } 
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isScroll?super.onInterceptTouchEvent(ev):false;
	}
}
