/*
 * Backs a shopping-cart list: each cart item gets a row with image, prices, an editable quantity
 * and add, minus and delete buttons, and one footer row after the items shows the cart total and a
 * settlement button. Quantity changes are written to the row views, to the local database through
 * DBUtil and to the shared items list, and then setCount recomputes the footer total from that
 * list. The settlement button sends the items with a nonzero quantity through NewShopRequest with
 * this adapter as callback, and a SettlementBean reply replaces the hosting fragment with a
 * SettlementFragment. setItems must be called before the list is shown, and prices are parsed from
 * strings and divided by 100 for display.
 */
package com.tallaro.ui.newshop.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.application.BaseApplication;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.newshop.NewShopUtils;
import com.tallaro.ui.newshop.db.DBUtil;
import com.tallaro.ui.newshop.fragment.SettlementFragment;
import com.tallaro.ui.newshop.request.ARequestCallback;
import com.tallaro.ui.newshop.request.ARequestConstant;
import com.tallaro.ui.newshop.request.NewShopRequest;
import com.tallaro.ui.newshop.request.bean.SettlementBean;
import com.tallaro.ui.newshop.request.bean.ShopCarItem;

import java.util.ArrayList;

public class ShopCarAdapter extends BaseAdapter implements ARequestCallback {

	/**
	 * Shared with the caller through getItems and setItems; the click handlers change and remove
	 * its entries, and both setCount and the footer sum over it.
	 */
	private ArrayList<ShopCarItem> items;
	private Context context;
	private Fragment fragment;

	/**
	 * Created by request() and dismissed by whichever callback answers.
	 */
	private ProgressDialog mProgressDialog = null;

	public ShopCarAdapter(Context context, Fragment fragment) {
		this.fragment = fragment;
		this.context = context;
	}

	public ArrayList<ShopCarItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<ShopCarItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// With no items there is no footer either, so an empty or unset cart shows nothing at all.
		if (items == null || items.size() == 0) {
			return 0;
		}
		// one extra row for the footer
		return items.size() + 1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The last position is always the footer, which is inflated fresh on each call and never
		// reuses convertView.
		if (position == getCount() - 1) {
			return createFooterView();
		}
		return createView(convertView, position);
	}

	private View createView(View view, final int position) {

		final ShopCarItem item = items.get(position);
		ViewHolder holder = null;

		// The footer view never gets a tag, so a recycled footer passed in as convertView fails
		// this test and a new row is inflated instead of being cast to ViewHolder.
		if (view == null || view.getTag() == null) {
			view = View.inflate(this.context, R.layout.shop_car_item, null);
			holder = new ViewHolder();
			findViews(view, holder);
		}
		if (holder == null) {
			holder = (ViewHolder) view.getTag();
		}
		// Listeners are attached again and the holder's item is reassigned on every bind, so a
		// recycled row acts on the item it now shows.
		holder.item = item;
		// Shows the zero-based position.
		holder.index.setText("" + position);

		holder.add.setTag(holder);

		ImageLoader.getInstance().displayImage(item.getImg(), holder.img, BaseFragment.getOptions(R.drawable.trade_defaultbg));
		holder.add.setOnClickListener(new OnClickListener() {

			@Override
            public void onClick(View v) {
				ViewHolder vh = (ViewHolder) v.getTag();

				String numStr = vh.num.getText().toString();
				// The price is read back from the displayed new price, which is already divided by
				// 100, so the row total below is in display units.
				double price = Double.parseDouble(vh.newPrice.getText().toString());
				// An empty quantity field resets to 1 and writes "1" to the database, the
				// in-memory item and the footer total.
				if (numStr.length() == 0) {
					vh.num.setText("1");
					vh.count.setText(NewShopUtils.toDoubleString(price));
					DBUtil.updateById(vh.item.getId(), "1");
					vh.item.setNum("1");
					setCount();
				} else {
					// The quantity stops at 99, so a press at 99 changes nothing.
					if ("99".equals(numStr)) {

					} else {
						int num = Integer.parseInt(numStr) + 1;
						vh.num.setText("" + num);
						vh.count.setText(NewShopUtils.toDoubleString(num * price));
						DBUtil.updateById(vh.item.getId(), "" + num);

						// The in-memory item must change too, because setCount sums over items and
						// not over the row views.
						ShopCarItem expPrice = items.get(position);
						expPrice.setNum(String.valueOf(num));
						items.set(position, expPrice);
						setCount();
					}
				}
			}
		});

		holder.rm.setTag(holder);
		holder.rm.setOnClickListener(new OnClickListener() {

			@Override
            public void onClick(View v) {
				ViewHolder vh = (ViewHolder) v.getTag();
				String numStr = vh.num.getText().toString();

				// Minus only acts above 1, so it never takes a quantity below 1; empty text or a
				// quantity of 1 leaves everything unchanged.
				if (!TextUtils.isEmpty(numStr) && Integer.parseInt(numStr) > 1) {
					double price = Double.parseDouble(vh.newPrice.getText().toString());
					if (numStr.length() == 0) {
						vh.num.setText("1");
						vh.count.setText(NewShopUtils.toDoubleString(price));
						DBUtil.updateById(vh.item.getId(), "1");
					} else {
						if ("0".equals(numStr) || "00".equals(numStr)) {

						} else {
							int num = Integer.parseInt(numStr) - 1;

							vh.num.setText("" + num);
							vh.count.setText(NewShopUtils.toDoubleString(num * price));
							DBUtil.updateById(vh.item.getId(), "" + num);

							ShopCarItem expPrice = items.get(position);
							expPrice.setNum(String.valueOf(num));
							items.set(position, expPrice);
							setCount();
						}
					}
				}
			}
		});
		holder.num.setText(item.getNum());
		// Stored prices are divided by 100 for display; findViews has already set the
		// strike-through on oldPrice.
		holder.oldPrice.setText(NewShopUtils.toDoubleString(Double.parseDouble(item.getOldPrice()) / 100d));
		holder.newPrice.setText(NewShopUtils.toDoubleString(Double.parseDouble(item.getNewPrice()) / 100d));
		holder.name.setText(item.getName());
		holder.count.setText(NewShopUtils.toDoubleString(item.getTotalPrice() / 100D));
		holder.delete.setOnClickListener(new OnClickListener() {

			@Override
            public void onClick(View v) {
				// Deletes from both the list and the database; notifyDataSetChanged rebuilds the
				// rows and the footer, which sums the remaining items again, and removing the last
				// item drops the footer because getCount falls to 0.
				items.remove(item);
				DBUtil.deleteById(item.getId());
				notifyDataSetChanged();
			}
		});
		return view;
	}

	/**
	 * 修改底部总价价格
	 */
	protected void setCount() {
		// Looks up the footer's total in the whole activity, so it only updates while the footer
		// is attached; otherwise the null check skips it and the footer shows a fresh sum when it
		// is next built.
		TextView countPriceTextView = (TextView) ((Activity) context).findViewById(R.id.scfi_price);
		double countPrice = 0;
		for (ShopCarItem shopCarItem : items) {
			int num = Integer.parseInt(shopCarItem.getNum());
			int newPrice = Integer.parseInt(shopCarItem.getNewPrice());
			countPrice += num * newPrice;
		}
		if (countPriceTextView != null) {
			countPriceTextView.setText(NewShopUtils.toDoubleString(countPrice / 100D));
		}
	}

	/**
	 * 创建底部下单栏
	 */
	private View createFooterView() {
		View footView = View.inflate(this.context, R.layout.shop_car_footer_item, null);
		ImageButton settlement = (ImageButton) footView.findViewById(R.id.scfi_settlement);
		double temp = 0;
		for (ShopCarItem item : items) {
			// Sums each item's getTotalPrice in stored units; the division by 100 comes
			// afterwards.
			temp += item.getTotalPrice();
		}

		TextView countPriceText = (TextView) footView.findViewById(R.id.scfi_price);
		countPriceText.setText(NewShopUtils.toDoubleString(temp / 100D));
		settlement.setOnClickListener(new OnClickListener() {

			@Override
            public void onClick(View v) {
				request();
			}
		});
		BaseApplication.getInstance();
		// The footer and the item rows are each one sixth of the screen height read from
		// BaseApplication.
		int footHeight = BaseApplication.screenHeight / 6;
		AbsListView.LayoutParams layout = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, footHeight);
		footView.setLayoutParams(layout);
		return footView;
	}

	private void findViews(View view, ViewHolder holder) {
		holder.index = (TextView) view.findViewById(R.id.sci_index);
		holder.name = (TextView) view.findViewById(R.id.sci_name);
		holder.img = (ImageView) view.findViewById(R.id.sci_img);
		holder.add = (ImageButton) view.findViewById(R.id.sci_add);
		holder.rm = (ImageButton) view.findViewById(R.id.sci_rm);
		holder.num = (EditText) view.findViewById(R.id.sci_num);
		holder.count = (TextView) view.findViewById(R.id.sci_count);
		holder.delete = (Button) view.findViewById(R.id.sci_delete_btn);
		holder.oldPrice = (TextView) view.findViewById(R.id.sci_oldprice);
		holder.newPrice = (TextView) view.findViewById(R.id.sci_newprice);

		// Adds the strike-through once, when the row is created, rather than on every bind.
		holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// The tag set here is what lets createView recognise this view as a reusable row later.
		view.setTag(holder);
		BaseApplication.getInstance();
		int itemHeight = BaseApplication.screenHeight / 6;
		AbsListView.LayoutParams layout = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
		view.setLayoutParams(layout);
		BaseApplication.getInstance();
		BaseApplication.getInstance();
		// The image is a square of screenHeight / 8.8 pixels (for example 200 for a height of
		// 1760) and is stretched with FIT_XY.
		RelativeLayout.LayoutParams imgLayout = new RelativeLayout.LayoutParams((int) (BaseApplication.screenHeight / 8.8), (int) (BaseApplication.screenHeight / 8.8));
		holder.img.setLayoutParams(imgLayout);
		holder.img.setScaleType(ScaleType.FIT_XY);
	}

	/**
	 * Adds num * d to the number currently shown in the footer total, treating empty text as 0.
	 */
	private void changeCountPrice(int num, double d) {
		TextView countPrice = (TextView) ((Activity) this.context).findViewById(R.id.scfi_price);
		if (countPrice != null) {
			String s = countPrice.getText().toString();
			if (s.length() == 0) {
				s = "0";
			}
			double newPrice = Double.parseDouble(s) + num * d;
			countPrice.setText(NewShopUtils.toDoubleString(newPrice));
			countPrice.invalidate();
		}
	}

	class ViewHolder {
		TextView index;
		TextView name;
		ImageView img;
		EditText num;
		ImageButton add;
		ImageButton rm;
		TextView count;
		Button delete;
		TextView oldPrice;
		TextView newPrice;

		/**
		 * Points at the item currently bound, so the add and minus handlers use its id for DBUtil.
		 */
		ShopCarItem item;
	}

	/**
	 * On each text change it writes the sum of num * newPrice over items to the footer text, and
	 * beforeTextChanged stores the old quantity in before whenever the old text is not empty.
	 */
	class MyTextWatcher implements TextWatcher {

		private TextView textView;
		private String newPrice;
		private int before;

		public MyTextWatcher(TextView textView, String newPrice) {
			this.textView = textView;
			this.newPrice = newPrice;
		}

		@Override
        public void afterTextChanged(Editable s) {

			TextView countPriceTextView = (TextView) ((Activity) context).findViewById(R.id.scfi_price);
			double countPrice = 0;
			for (ShopCarItem shopCarItem : items) {
				int num = Integer.parseInt(shopCarItem.getNum());
				int newPrice = Integer.parseInt(shopCarItem.getNewPrice());
				countPrice += num * newPrice;
			}
			if (countPriceTextView != null) {
				countPriceTextView.setText(NewShopUtils.toDoubleString(countPrice));
			}
		}

		@Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (s.length() > 0) {
				this.before = Integer.parseInt(s.toString());
			}
		}

		@Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	}

	@Override
	public void onSuccess(int flag, Object result) {
		// The dialog is closed first, whatever the outcome.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Only a settlement reply that carries a SettlementBean moves on; any other flag or result
		// type is ignored once the dialog is closed.
		if (flag == ARequestConstant.REQUEST_FLAG_SETTLEMENT) {
			if (result instanceof SettlementBean) {
				SettlementBean bean = (SettlementBean) result;

				Fragment sf = new SettlementFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("totalAmount", bean.totalAmount);
				bundle.putInt("expressAmount", bean.expressAmount);
				// The next screen gets the same nonzero-quantity list that was sent, together with
				// the server's amounts.
				bundle.putSerializable("list", remove());
				sf.setArguments(bundle);
				// Putting the transaction on the back stack under "ShopCar" lets back return to
				// this cart.
				fragment.getFragmentManager().beginTransaction().addToBackStack("ShopCar").replace(R.id.new_shop_layout, sf).commit();
			}
		}
	}

	@Override
	public void onFail(int flag, String message) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		UIControl.showTips((Activity) context, message, null);
	}

	@Override
	public void onError(int flag, String code) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Retry repeats the whole request, which opens a new progress dialog.
		UIControl.showRetry((Activity) context, new OnClickListener() {

			@Override
			public void onClick(View v) {
				request();
			}
		});
	}

	/**
	 * Builds a new list and leaves items unchanged, dropping every entry whose getNumInt is 0.
	 */
	private ArrayList<ShopCarItem> remove() {
		ArrayList<ShopCarItem> list = new ArrayList<ShopCarItem>();
		for (ShopCarItem i : items) {
			if (i.getNumInt() != 0) {
				list.add(i);
			}
		}
		return list;
	}

	private void request() {
		// The dialog is cancelable (last argument true), and the reply comes back through
		// onSuccess, onFail or onError on this adapter.
		mProgressDialog = ProgressDialog.show(context, "", "加载中", true, true);
		NewShopRequest.requestSettlement(this, ARequestConstant.REQUEST_FLAG_SETTLEMENT, SettlementBean.class, remove());
	}

}
