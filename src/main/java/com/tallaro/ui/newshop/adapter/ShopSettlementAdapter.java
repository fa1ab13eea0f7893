/*
 * Backs the order-confirmation list: read-only rows for each item, then a footer showing the
 * totalAmount and expressAmount given to the constructor and a button that places the order. The
 * button sends all items and totalAmount through NewShopRequest.requestCreateOrder with this
 * adapter as callback. An OrderList.Order reply is turned into an Order model, which opens
 * ChargingFragment4Shop for payment. Amounts are whole numbers that are divided by 100 for
 * display.
 */
package com.tallaro.ui.newshop.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.application.BaseApplication;
import com.tallaro.parser.model.Order;
import com.tallaro.parser.model.User;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.pay.ChargingFragment4Shop;
import com.tallaro.ui.newshop.NewShopUtils;
import com.tallaro.ui.newshop.request.ARequestCallback;
import com.tallaro.ui.newshop.request.ARequestConstant;
import com.tallaro.ui.newshop.request.NewShopRequest;
import com.tallaro.ui.newshop.request.bean.OrderList;
import com.tallaro.ui.newshop.request.bean.ShopCarItem;

import java.util.ArrayList;

public class ShopSettlementAdapter extends BaseAdapter implements ARequestCallback {

	private ArrayList<ShopCarItem> items;
	private Context context;

	private boolean isStatistical = false;

	/**
	 * Given to the constructor in the same units as the item prices; they are divided by 100 for
	 * display, and totalAmount is sent unchanged with the order.
	 */
	private int totalAmount;
	private int expressAmount;

	private ProgressDialog mProgressDialog = null;
	private Fragment fragment;

	public ShopSettlementAdapter(Context context, Fragment fragment, int totalAmount, int expressAmount) {
		this.context = context;
		this.fragment = fragment;
		this.totalAmount = totalAmount;
		this.expressAmount = expressAmount;
	}

	@Override
	public int getCount() {
		// Unlike the cart, an empty list that is not null still yields one row, the footer; only
		// null gives 0.
		return items == null ? 0 : items.size() + 1;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The last position is always the footer, which is inflated anew and never reuses
		// convertView.
		if (position == getCount() - 1) {
			return createFooterView();
		}
		return createView(convertView, position);
	}

	private View createView(View view, final int position) {

		final ShopCarItem item = items.get(position);
		ViewHolder holder = null;

		// The footer has no tag, so a recycled footer fails this test and a fresh row is inflated.
		if (view == null || view.getTag() == null) {
			view = View.inflate(this.context, R.layout.shop_settlement_item, null);
			holder = new ViewHolder();
			findViews(view, holder);
		}
		if (holder == null) {
			holder = (ViewHolder) view.getTag();
		}
		// Zero-based index followed by a separator character.
		holder.index.setText(position + "、");
		holder.oldPrice.setText(NewShopUtils.toDoubleString(Double.parseDouble(item.getOldPrice()) / 100d));
		holder.newPrice.setText(NewShopUtils.toDoubleString(Double.parseDouble(item.getNewPrice()) / 100d));
		holder.name.setText(item.getName());
		holder.num.setText(item.getNum());
		// The value from getExpPrice is shown as stored, while the other amounts are divided by
		// 100.
		holder.tran.setText(item.getExpPrice());
		holder.count.setText(NewShopUtils.toDoubleString(item.getTotalPrice() / 100D));
		ImageLoader.getInstance().displayImage(item.getImg(), holder.img);
		return view;
	}

	/**
	 * 创建底部下单栏
	 */
	private View createFooterView() {
		View footView = View.inflate(this.context, R.layout.shop_settlement_footer_item, null);
		ImageButton settlement = (ImageButton) footView.findViewById(R.id.scfi_settlement);
		// The footer is inflated anew on every build, so the amounts are filled in every time.
		((TextView) footView.findViewById(R.id.scfi_price)).setText(NewShopUtils.toDoubleString(totalAmount / 100d));
		((TextView) footView.findViewById(R.id.scfi_tran)).setText(NewShopUtils.toDoubleString(expressAmount / 100d));
		isStatistical = true;

		// The footer button creates the order (request()), then payment opens.
		settlement.setOnClickListener(new OnClickListener() {

			@Override
            public void onClick(View v) {
				request();
			}
		});
		BaseApplication.getInstance();
		// The footer and rows are one sixth of the screen height, and the image is a square of
		// screenHeight / 8.8 pixels.
		int footHeight = BaseApplication.screenHeight / 6;
		AbsListView.LayoutParams layout = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, footHeight);
		footView.setLayoutParams(layout);
		return footView;
	}

	private void findViews(View view, ViewHolder holder) {
		holder.index = (TextView) view.findViewById(R.id.ssi_index);
		holder.name = (TextView) view.findViewById(R.id.ssi_name);
		holder.img = (ImageView) view.findViewById(R.id.ssi_img);
		holder.num = (TextView) view.findViewById(R.id.ssi_num);
		holder.count = (TextView) view.findViewById(R.id.ssi_count);
		holder.tran = (TextView) view.findViewById(R.id.ssi_tran);
		holder.oldPrice = (TextView) view.findViewById(R.id.ssi_oldprice);
		holder.newPrice = (TextView) view.findViewById(R.id.ssi_newprice);

		holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		view.setTag(holder);
		BaseApplication.getInstance();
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
		TextView oldPrice;
		TextView newPrice;
	}

	public ArrayList<ShopCarItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<ShopCarItem> items) {
		this.items = items;
	}

	@Override
	public void onSuccess(int flag, Object result) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Only a create-order reply carrying an OrderList.Order continues; anything else just
		// closes the dialog.
		if (flag == ARequestConstant.REQUEST_FLAG_CREATEORDER) {
			if (result instanceof OrderList.Order) {
				OrderList.Order order = (OrderList.Order) result;

				Fragment chargingFragment = new ChargingFragment4Shop();
				Order orderModel = new Order();
				// The model carries the server's order id, the mobile number from User and the
				// reply's totalAmount as a string; for example 3750 becomes "3750".
				orderModel.setOrderId(order.orderid);
				orderModel.setMobileNo(User.getInstance().getMobileNo());
				orderModel.setOrderAmt(order.totalAmount + "");
				Bundle args = new Bundle();
				args.putSerializable("order", orderModel);
				args.putBoolean("isFromChargFragment", true);
				chargingFragment.setArguments(args);
				// The payment fragment replaces this one inside new_shop_layout, and the
				// transaction goes on the back stack so that back returns here.
				fragment.getFragmentManager().beginTransaction().addToBackStack("").replace(R.id.new_shop_layout, chargingFragment).addToBackStack(null).commit();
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
		// Retry sends the create-order request again, with a new progress dialog.
		UIControl.showRetry((Activity) context, new OnClickListener() {

			@Override
			public void onClick(View v) {
				request();
			}
		});
	}

	private void request() {
		// The dialog is not cancelable (last argument false), so the screen waits until a callback
		// dismisses it.
		mProgressDialog = ProgressDialog.show(context, "", "正在下单...", true, false);
		// Sends every item, including any with a quantity of 0, together with the constructor's
		// totalAmount.
		NewShopRequest.requestCreateOrder(this, ARequestConstant.REQUEST_FLAG_CREATEORDER, OrderList.Order.class, items, totalAmount);
	}
}
