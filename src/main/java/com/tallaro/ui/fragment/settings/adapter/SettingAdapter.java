/*
 * Supplies one list row per ChannelItem, showing the item's title and an icon whose resource id is
 * stored as a string. Rows are recycled through a holder kept in each row's tag, so inflation and
 * view lookups happen only when a new row is created.
 */
package com.tallaro.ui.fragment.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.model.Channel;

import java.util.List;

/**
 * 设置 fragment adapter
 */
public class SettingAdapter extends BaseAdapter {

	private List<Channel.ChannelItem> mlist = null;
	private Context mContext = null;

	/** 返回 adapter 元素的个数 */
	@Override
	public int getCount() {
		return mlist.size();
	}

	public SettingAdapter(Context context, List<Channel.ChannelItem> mlist) {
		mContext = context;
		this.mlist = mlist;
	}

	/** 返回一个 adapter 指定给位置的 数据 */
	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	/** 返回一个指定的位置上的 row id */
	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids follow positions when the list changes.
		return position;
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set.
	 **/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 通过ViewHolder获取Item上的控件
		AccountHolder holder;
		// A new row is inflated and gets its holder as the tag. A recycled row reuses that holder,
		// so the tag must always be an AccountHolder.
		if (convertView == null) {
			holder = new AccountHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.setting_name);
			holder.image = (ImageView) convertView.findViewById(R.id.setting_icon);
			convertView.setTag(holder);
		} else {
			holder = (AccountHolder) convertView.getTag();
		}
		Channel.ChannelItem item = mlist.get(position);
		if (item != null) {
			String icon = item.getChannelIcon();
			// The icon string must hold a decimal resource id. Any other text makes parseInt throw
			// NumberFormatException.
			holder.image.setImageResource(Integer.parseInt(icon));
		}
		holder.title.setText(item.getChannelTitle());
		return convertView;
	}

	class AccountHolder {
		TextView title;
		ImageView image;
	}
}
