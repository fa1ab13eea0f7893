/*
 * Binds a list of home categories to rows, each showing a running number, an image loaded through
 * the Universal Image Loader singleton, and the category name. The constructor keeps the caller's
 * list reference rather than a copy, so later changes to that list appear after the adapter is
 * told its data changed.
 */
package com.tallaro.ui.newshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.ui.newshop.request.bean.HomeCategory;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {

	private List<HomeCategory.CateInfo> mCateInfsList;
	private Context mContext;

	public CategoryListAdapter(Context context, List<HomeCategory.CateInfo> cateInfsList) {
		this.mCateInfsList = cateInfsList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView never calls getView, which indexes the
		// list without a null check.
		return mCateInfsList != null ? mCateInfsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mCateInfsList == null ? null : mCateInfsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are inflated once and their views cached in the tag; a recycled row only rebinds
		// text and image.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.shop_home_category_item, null);

			holder.id = (TextView) convertView
					.findViewById(R.id.category_item_id);
			holder.img = (ImageView) convertView
					.findViewById(R.id.category_item_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.category_item_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Shows the 1-based row index, so the first category displays "1"; the number comes from
		// the position, not from the category itself.
		holder.id.setText(""+(position+1));
		// The image is set on every bind, so a recycled row's old image is replaced by the request
		// for the current category.
		ImageLoader.getInstance().displayImage(mCateInfsList.get(position).image, holder.img);
		holder.name.setText(mCateInfsList.get(position).cateName);

		return convertView;
	}

	class ViewHolder {
		TextView id;
		ImageView img;
		TextView name;
	}

}
