/*
 * A settings row that inflates setting_item into itself and offers setters for its label text and
 * for an icon loaded from a path or URL.
 */
package com.tallaro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.squareup.picasso.Picasso;

/**
 * 
 * 类的描述： 个人中心设置项,显示图标和设置名称
 */
public class SettleItemView extends RelativeLayout {

	private Context mContext = null;
	private ImageView mIcon = null;
	private TextView mText = null;

	public SettleItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public SettleItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public SettleItemView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		// Inflated with this as root and attached, so the layout's children become this view's
		// children and findViewById below finds them.
		LayoutInflater.from(mContext).inflate(R.layout.setting_item, this);
		mIcon = (ImageView) findViewById(R.id.setting_icon);
		mText = (TextView) findViewById(R.id.setting_name);
	}

	public void setSettleName(String name) {
		mText.setText(name);
	}

	public void setUserIcon(String path) {
		// Picasso loads in the background; ic_icon shows while loading and stays if the load
		// fails.
		Picasso.with(mContext)
				.load(path)
				.placeholder(R.drawable.ic_icon)
				.error(R.drawable.ic_icon)
				.into(mIcon);
	}
}
