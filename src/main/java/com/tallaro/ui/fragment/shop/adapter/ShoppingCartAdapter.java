/*
 * Binds shopping-cart Commodity items to rows that show title, price, item count and a
 * rounded-rectangle image. One Picasso instance is taken in the constructor and reused for every
 * row. Each field is turned into text by appending an empty string, so numbers and nulls become
 * their string form.
 */
package com.tallaro.ui.fragment.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.squareup.picasso.Picasso;
import com.tallaro.ui.mode.shop.Commodity;
import com.tallaro.widget.RoundTransformation;

import java.io.File;
import java.util.ArrayList;

public class ShoppingCartAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Commodity> mList;
	private LayoutInflater mInflater;

	/* 下载图片类 */
	private Picasso mPicasso;

	public ShoppingCartAdapter(Context c, ArrayList<Commodity> list) {
		this.mContext = c;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
		mPicasso = Picasso.with(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int item) {
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Commodity commodity = mList.get(position);
		ViewHolder viewHolder;
		// A view is inflated only when none is recycled. Otherwise the ViewHolder stored as the
		// tag of the recycled row is reused.
		if (convertView == null && mList.size() != 0) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.shopping_fragment_cart_item, null);
			viewHolder.commodityName = (TextView) convertView
					.findViewById(R.id.tv_shopping_store_name);
			viewHolder.commodityPrice = (TextView) convertView
					.findViewById(R.id.tv_shopping_store_price);
			viewHolder.commodityCounter = (TextView) convertView
					.findViewById(R.id.tv_shopping_store_counter);
			viewHolder.commodityImg = (ImageView) convertView
					.findViewById(R.id.img_shopping_cart_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Appending "" turns any value into a String, so a null title shows as the text "null".
		viewHolder.commodityName.setText(commodity.getTitle() + "");
		viewHolder.commodityPrice.setText(commodity.getPrice() + "");
		viewHolder.commodityCounter.setText(commodity.getCount() + "");
		// A null icon path only shows the placeholder; unlike the grid adapter there is no empty check.
		String path = commodity.getIconUrl();

		// A new rounded-rectangle transformation is built for each row before the image request.
		RoundTransformation round = new RoundTransformation(RoundTransformation.ImageShape.RoundRect);
		if (path == null || path.toLowerCase().startsWith("http")) { // 网络图片
			mPicasso.load(path).placeholder(R.drawable.default_bg).transform(round).into(viewHolder.commodityImg);
		} else { // 本地图片
			mPicasso.load(new File(path)).placeholder(R.drawable.default_bg).transform(round).into(viewHolder.commodityImg);
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView commodityName;
		public TextView commodityPrice;
		public TextView commodityCounter;
		public ImageView commodityImg;
	}

}
