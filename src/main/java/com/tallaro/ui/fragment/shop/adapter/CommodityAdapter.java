/*
 * Binds a list of Commodity items to grid cells that show title, price, description and an image
 * loaded with Picasso. The list is kept by reference, so changes the caller makes to it show up
 * after the next notifyDataSetChanged. An edit flag decides whether every cell shows its delete
 * icon, and changing the flag redraws the grid. A tap on a delete icon is passed, with that cell's
 * position, to the listener set through setChildItemClickListener.
 */
package com.tallaro.ui.fragment.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.squareup.picasso.Picasso;
import com.tallaro.ui.mode.shop.Commodity;

import java.io.File;
import java.util.ArrayList;

public class CommodityAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Commodity> mList;
	private LayoutInflater mInflater;
	private boolean isEditeEnable = false;

	private OnChildItemClickListener mOnChildItemClickListener;

	public CommodityAdapter(Context c, ArrayList<Commodity> list) {
		this.mContext = c;
		this.mList = list;
		this.mInflater = LayoutInflater.from(mContext);

	}

	/**
	 * Calling notifyDataSetChanged makes each visible cell run getView again, so the delete icons
	 * appear or disappear at once instead of only on scrolled-in cells.
	 */
	public void setEditeEnable(boolean isShowDelete) {
		isEditeEnable = isShowDelete;
		notifyDataSetChanged();
	}

	public boolean isEditeEnable() {
		return isEditeEnable;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int item) {
		// The position itself is returned, boxed as an Integer, rather than the Commodity at that
		// position.
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Commodity commodity = mList.get(position);
		ViewHolder holder = null;
		// A new cell is inflated and its child views are looked up once into a ViewHolder stored
		// as the tag. A recycled convertView reuses the holder from its tag, so every cell must
		// come from this layout.
		if (convertView == null && mList.size() != 0) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.shopping_fragment_grid_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_shopping_name);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_shopping_price);
			holder.desc = (TextView) convertView
					.findViewById(R.id.tv_shopping_describe);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_shopping_item);
			holder.deleteIc = (ImageView) convertView
					.findViewById(R.id.iv_shopping_delete);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.rl_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(commodity.getTitle());
		holder.price.setText(commodity.getPrice());
		holder.desc.setText(commodity.getDesc());

		String url = commodity.getIconUrl();
		// A null or empty url skips loading, and the ImageView keeps whatever it already showed.
		if (url != null && url.length() != 0) {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				Picasso.with(mContext).load(url).into(holder.icon);
			} else {
				Picasso.with(mContext).load(new File(url)).into(holder.icon);
			}
		}

		holder.deleteIc.setVisibility(isEditeEnable ? View.VISIBLE : View.GONE);
		holder.container.setBackgroundResource(R.drawable.fragment_dialog_style);

		// The listener is replaced on every bind, so a recycled cell reports the position it shows
		// now. The click calls the listener without a null check, so setChildItemClickListener has
		// to run before the icon can be tapped.
		holder.deleteIc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnChildItemClickListener.onDeleteCommodity(position);
			}
		});
		return convertView;
	}

	public static final class ViewHolder {
		public TextView name;
		public TextView price;
		public TextView desc;
		public ImageView icon;
		public ImageView deleteIc;
		public RelativeLayout container;

	}

	public interface OnChildItemClickListener {
		void onDeleteCommodity(int position);

	}

	public void setChildItemClickListener(OnChildItemClickListener onClickListener) {
		mOnChildItemClickListener = onClickListener;
	}

}
