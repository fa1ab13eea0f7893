/*
 * Lists the banks supported for payment, taken from the list argument, or shows the
 * no_tradingrecord placeholder when there are none. fromFragment is passed straight to
 * QuickSupportlistAdapter. No requests are made here, so the result callbacks are empty.
 */
package com.tallaro.ui.fragment.pay.quickpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.TranCardList;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.pay.quickpay.adapter.QuickSupportlistAdapter;

import java.util.List;

/**
 * 银行支持列表
 */
public class QuickPaySupportBankFragment extends BaseFragment{

	private ListView lv;
	private List<TranCardList.ResultBeanBean> list;
	private String fromFragment;
	private LinearLayout no_tradingrecord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bun = getArguments();
		if (bun != null) {
			if (bun.containsKey("list")) {
				list = (List<TranCardList.ResultBeanBean>) bun.getSerializable("list");
			}
			if (bun.containsKey("fromFragment")) {
				fromFragment = bun.getString("fromFragment");
			}

		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.quickpay_support_bank, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void init() {
		lv = (ListView) mView.findViewById(R.id.lv);
		no_tradingrecord = (LinearLayout) mView
				.findViewById(R.id.no_tradingrecord);
		// A null or empty list hides the ListView and shows the placeholder; otherwise the
		// reverse, so exactly one of the two is visible.
		if (list == null || list.size() == 0) {
			lv.setVisibility(View.GONE);
			no_tradingrecord.setVisibility(View.VISIBLE);
		} else {
			lv.setVisibility(View.VISIBLE);
			// fromFragment is null when that argument is absent and is handed to the adapter
			// unchanged.
			QuickSupportlistAdapter adapter = new QuickSupportlistAdapter(
					mActivity, list, fromFragment);
			lv.setAdapter(adapter);
			
			no_tradingrecord.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListener() {
	}

	@Override
	public void setTitle() {
		super.setTitle(R.string.bank_support_list);
	}
	@Override
	public void setTips() {
		
	}
	@Override
	public void success(Model model) {
		
	}

	@Override
	public void failed(String respCode, String respDesc) {
		
	}

}
