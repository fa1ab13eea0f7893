/*
 * Feeds a ListView with found POS devices, showing each ChannelModel's title in one row. Row views
 * are reused through a ViewHolder stored as the view's tag.
 */
package com.tallaro.ui.fragment.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.model.ChannelModel;

import java.util.List;

public class SearchSelectPosAdapter extends BaseAdapter {
	private Context mContext;
	private List<ChannelModel> mChannelModels;

	/**
	 * Keeps the caller's list reference rather than a copy, so entries the caller adds show up
	 * after notifyDataSetChanged() without a new adapter.
	 */
	public SearchSelectPosAdapter(Context context, List<ChannelModel> channelModels) {
		mContext = context;
		mChannelModels = channelModels;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row in that case.
		return (null == mChannelModels ? 0 : mChannelModels.size());
	}

	@Override
	public ChannelModel getItem(int position) {
		return (null == mChannelModels ? null : mChannelModels.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_search_select_pos, null);
            holder.tv_pos_name = (TextView) convertView
                    .findViewById(R.id.tv_pos_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChannelModel item = getItem(position);
        holder.tv_pos_name.setText(item.getChannelTitle());

		return convertView;
	}

	  static class ViewHolder {
	        TextView tv_pos_name;
	    }
}
