/*
 * Guide screen shown as a three-page image pager with a start button that leads to login. One page
 * view per drawable in ids is inflated into mList, the adapter hands those same views to the
 * pager, and the page listener reveals the start button only on the last page. Tapping it opens
 * the login screen and finishes this one, so back does not return here.
 */
package com.tallaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bopay.hlb.pay.R;
import com.tallaro.html.H5LoginActivity;
import com.tallaro.parser.itf.Model;

import java.util.ArrayList;

/**
 * 导航页
 * 
 */
public class IndicatorActivity extends BaseActivity {
	private Button mStartBtn = null;
	private ViewPager mViewPager = null;
	private IndicatorAdapter mAdapter = null;
	private ImageView mDot1;
	private ImageView mDot2;
	private ImageView mDot3;
	private int[] ids = new int[] { R.drawable.page1_750, R.drawable.page2_750,
			R.drawable.page3_750 };
	private ArrayList<RelativeLayout> mList = new ArrayList<RelativeLayout>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indicator);
		init();
		// The adapter set in init reads mList only when the pager builds its pages, which happens
		// after onCreate has filled it.
		initPager();
		initListener();
	}

	private void init() {
		mStartBtn = (Button) findViewById(R.id.indicator_start);
		mViewPager = (ViewPager) findViewById(R.id.indicator_vp);
		mDot1 = (ImageView) findViewById(R.id.dot1);
		mDot2 = (ImageView) findViewById(R.id.dot2);

		mAdapter = new IndicatorAdapter();
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
	}

	private void initPager() {
		if (mList != null) {
			mList.clear();
		}
		for (int i = 0; i < ids.length; i++) {
			RelativeLayout v = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.indicator_item, null);
			ImageView iv = (ImageView) v.findViewById(R.id.indicator_img);
			iv.setBackgroundResource(ids[i]);
			mList.add(v);
		}
	}

	private void initListener() {
		mStartBtn.setOnClickListener(mOnClickListener);
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.indicator_start:
				startLogin();
				break;

			default:
				break;
			}
		}
	};
	
	private ViewPager.OnPageChangeListener mOnPageChangeListener=new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int index) {
			// Index 2 is the last page; the button stays hidden on the first two. The listener is
			// attached after setCurrentItem(0), so the button's starting visibility comes from the
			// layout.
			switch (index) {
			case 0:
				mStartBtn.setVisibility(View.INVISIBLE);
				break;
			case 1:
				mStartBtn.setVisibility(View.INVISIBLE);
				break;
			case 2:
				mStartBtn.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageScrollStateChanged(int index) {
		}
	};

	private void startLogin() {
		Intent intent = new Intent(this, H5LoginActivity.class);
		startActivity(intent);
		finish();
	}

	class IndicatorAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The count follows ids, and mList holds one view per id, so every position has a
			// view.
			return ids.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the key and the view are the same
			// object.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is removed from the pager but kept in mList, so returning to the page
			// re-adds the same view.
			container.removeView(mList.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mList.get(position));
			return mList.get(position);
		}

	}

	/**
	 * No requests are made here, so the response callbacks do nothing.
	 */
	@Override
	public void failed(String respCode, String respDesc) {

	}

	@Override
	public void success(Model model) {

	}

}
