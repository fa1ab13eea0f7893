/*
 * Shows transaction bill entries as rows with a service name, a time and a signed amount. setData
 * swaps in a new list and redraws. In getView the entry's type decides both the colour and how the
 * fee is applied: "+" subtracts the fee from the amount, and "-" adds it.
 */
package com.tallaro.ui.fragment.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.model.TxBillList;

import java.util.ArrayList;
import java.util.List;

public class TransactionDetaildAdapter extends BaseAdapter {

	private Activity mActivity = null;
	/**
	 * Starts empty, so getCount returns 0 until setData supplies a list.
	 */
	private List<TxBillList.ListBean> mList = new ArrayList<TxBillList.ListBean>();

	public TransactionDetaildAdapter(Activity mContext) {
		this.mActivity = mContext;
	}

	public void setData(List<TxBillList.ListBean> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		DealRecordHolder holder;
		if (null == convertView) {
			holder = new DealRecordHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.item_transactiondetail, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(holder);
		} else {
			holder = (DealRecordHolder) convertView.getTag();
		}

		if (mList != null && mList.size() > 0) {
			TxBillList.ListBean listBean = mList.get(i);
			holder.time.setText(listBean.getDatetime());
			holder.name.setText(listBean.getServName());
			// Incoming entries show the net amount after the fee. For example, amount "100.00"
			// with fee "0.60" is shown as "+ 99.40".
			if("+".equals(listBean.getType())){
				holder.money.setTextColor(mActivity.getResources().getColor(R.color.state_color));
				// The result is rounded to two decimals by String.format in the default locale.
				float f = Float.parseFloat(listBean.getAmount())-Float.parseFloat(listBean.getFee());
				String money = String.format("%.2f", f);
				holder.money.setText(listBean.getType() + " " + money);
			}else if("-".equals(listBean.getType())){
				float f = Float.parseFloat(listBean.getAmount())+Float.parseFloat(listBean.getFee());
				String money = String.format("%.2f", f);
				holder.money.setTextColor(mActivity.getResources().getColor(R.color.withdraw_detail_color));
				holder.money.setText(listBean.getType() + " " + money);
			}
		}
		return convertView;
	}

	class DealRecordHolder {
		TextView name;
		TextView time;
		TextView money;
	}
}
