/*
 * Backs a plain list of cart items with one row each (image, name, quantity, price and total) and
 * no footer. Row views are reused through a tagged ViewHolder, and the delete button removes the
 * item from the in-memory list and redraws.
 */
package com.tallaro.ui.newshop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.application.BaseApplication;
import com.tallaro.ui.newshop.request.bean.ShopCarItem;

import java.util.ArrayList;

public class ShopOrderAdapter extends BaseAdapter {

	private ArrayList<ShopCarItem> items;
	private Context context;
	private Fragment fragment;

	public ShopOrderAdapter(Context context, Fragment fragment) {
		this.fragment = fragment;
		this.context = context;
		// Starts with an empty list, so getCount is 0 until setItems is called; setItems may still
		// pass null, which getCount also handles.
		this.items = new ArrayList<ShopCarItem>();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(convertView, position);
	}

	private View createView(View view, final int position) {

		final ShopCarItem item = items.get(position);
		ViewHolder holder = null;

		// A row is reused only if it carries the ViewHolder tag that findViews sets.
		if (view == null || view.getTag() == null) {
			view = View.inflate(this.context, R.layout.shop_order_item, null);
			holder = new ViewHolder();
			findViews(view, holder);
		}
		if (holder == null) {
			holder = (ViewHolder) view.getTag();
		}
		// Zero-based index followed by a separator character.
		holder.index.setText(position + "、");
		ImageLoader.getInstance().displayImage(item.getImg(), holder.img);
		holder.num.setText(item.getNum());
		// Unlike the cart and settlement lists, the price is shown as stored rather than divided
		// by 100, and the total comes from getTotalPriceString.
		holder.newPrice.setText(item.getNewPrice());
		holder.name.setText(item.getName());
		holder.count.setText(item.getTotalPriceString());
		holder.delete.setOnClickListener(new OnClickListener() {

			@Override
            public void onClick(View v) {
				// Only the in-memory list changes here, and notifyDataSetChanged then redraws the
				// rows.
				items.remove(item);
				notifyDataSetChanged();
			}
		});
		// Even and odd positions alternate backgrounds; the background is set on every bind
		// because rows are reused.
		if (position % 2 == 0) {
			view.setBackgroundResource(R.drawable.shop_cate_item_bg1);
		} else {
			view.setBackgroundResource(R.drawable.shop_cate_item_bg2);
		}
		return view;
	}

	private void findViews(View view, ViewHolder holder) {
		holder.index = (TextView) view.findViewById(R.id.soi_index);
		holder.name = (TextView) view.findViewById(R.id.soi_name);
		holder.img = (ImageView) view.findViewById(R.id.soi_img);
		holder.num = (TextView) view.findViewById(R.id.soi_num);
		holder.tran = (TextView) view.findViewById(R.id.soi_tran);
		holder.count = (TextView) view.findViewById(R.id.soi_count);
		holder.delete = (Button) view.findViewById(R.id.soi_delete_btn);
		holder.oldPrice = (TextView) view.findViewById(R.id.soi_oldprice);
		holder.newPrice = (TextView) view.findViewById(R.id.soi_newprice);

		holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		view.setTag(holder);
		BaseApplication.getInstance();
		// Row height is one sixth of the screen height, and the image is a square of screenHeight
		// / 8.8, for example 200 pixels for a height of 1760.
		int itemHeight = BaseApplication.screenHeight / 6;
		AbsListView.LayoutParams layout = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
		view.setLayoutParams(layout);
		BaseApplication.getInstance();
		BaseApplication.getInstance();
		RelativeLayout.LayoutParams imgLayout = new RelativeLayout.LayoutParams((int) (BaseApplication.screenHeight / 8.8), (int) (BaseApplication.screenHeight / 8.8));
		holder.img.setLayoutParams(imgLayout);
	}

	class ViewHolder {

		TextView index;
		TextView name;
		ImageView img;
		TextView num;
		TextView count;
		TextView tran;

		Button delete;

		TextView oldPrice;
		TextView newPrice;
	}

	public ArrayList<ShopCarItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<ShopCarItem> items) {
		this.items = items;
	}
}
