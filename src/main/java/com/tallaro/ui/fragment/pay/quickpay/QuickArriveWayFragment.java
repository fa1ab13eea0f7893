/*
 * Shows the choices a user can pick for a payment, each in its own ListView: quick-pay services,
 * scan modes, scan pay types and arrival ways. It hands the picked row back through
 * mOnTradeListener. Each list comes from the fragment arguments in onCreate, and init shows and
 * wires a ListView only when its list is non-null and non-empty. Rows are reported as string
 * parameters to onItemClick, and a leading "1", "2" or "3" tells the scan mode, pay type and
 * arrival lists apart. The quick-pay list sends its service code and name with no tag.
 */
package com.tallaro.ui.fragment.pay.quickpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.ScanArrivalType;
import com.tallaro.parser.model.ScanTransMode;
import com.tallaro.parser.model.ScanTransType;
import com.tallaro.parser.model.TransTypeList;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.pay.quickpay.adapter.AccountTypeAdapter;
import com.tallaro.ui.fragment.pay.quickpay.adapter.PayTypeAdapter;
import com.tallaro.ui.fragment.pay.quickpay.adapter.QuickArriveWayAdapter;
import com.tallaro.ui.fragment.pay.quickpay.adapter.SweepAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择到账方式
 */
public class QuickArriveWayFragment extends BaseFragment{

	private ListView lvQuickType;   // 快捷支付方式
	private ListView lvScanType;	// 扫码方式
	private ListView lvPayType;	// 支付类型
	private ListView lvToAccount;	// 到账方式

	/**
	 * Unlike the three scan lists, this one starts as an empty list rather than null; init treats
	 * null and empty alike and skips the list.
	 */
	private List<TransTypeList.ResultBeanBean> transTypeLists = new ArrayList<TransTypeList.ResultBeanBean>();
	private List<ScanTransMode.ResultBeanBean> scanTransMode;
	private List<ScanTransType.ResultBeanBean> scanTransType;
	private List<ScanArrivalType.ResultBeanBean> scanArrivalType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments is used without a null check, so this fragment has to be created with an
		// arguments bundle; a missing key just leaves the matching list at its default.
		Bundle bun = getArguments();
		if (bun.containsKey("transTypeLists")) {
			transTypeLists = (List<TransTypeList.ResultBeanBean>) bun.getSerializable("transTypeLists");
		}
		if (bun.containsKey("scanTransMode")) {
			scanTransMode = (List<ScanTransMode.ResultBeanBean>) bun.getSerializable("scanTransMode");
		}
		if (bun.containsKey("scanTransType")) {
			scanTransType = (List<ScanTransType.ResultBeanBean>) bun.getSerializable("scanTransType");
		}
		if (bun.containsKey("scanArrivalType")) {
			scanArrivalType = (List<ScanArrivalType.ResultBeanBean>) bun.getSerializable("scanArrivalType");
		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The layout is inflated into mView before delegating; init finds all four ListViews in
		// it.
		mView = inflater.inflate(R.layout.quick_arriveway, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void init() {
		lvQuickType = (ListView) mView.findViewById(R.id.lv_quick_arriveway);
		lvScanType = (ListView) mView.findViewById(R.id.lv_scan_type);
		lvPayType = (ListView) mView.findViewById(R.id.lv_pay_type);
		lvToAccount = (ListView) mView.findViewById(R.id.lv_toaccount);

		// Each of the four blocks follows the same rule: only a non-empty list makes its ListView
		// visible and gets an adapter and a click listener.
		if (transTypeLists != null && transTypeLists.size() > 0) {
			lvQuickType.setVisibility(View.VISIBLE);
			QuickArriveWayAdapter quickAdapter = new QuickArriveWayAdapter(mActivity, transTypeLists);
			lvQuickType.setAdapter(quickAdapter);
			lvQuickType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Quick-pay rows send (servCode, servName) with no leading tag, so the
					// receiver gets two parameters here, against three or more from the other
					// lists.
					mOnTradeListener.onItemClick(transTypeLists.get(position).getServCode(), transTypeLists.get(position).getServName());
				}
			});
		}
		if (scanTransMode != null && scanTransMode.size() > 0) {
			lvScanType.setVisibility(View.VISIBLE);
			SweepAdapter sweepAdapter = new SweepAdapter(mActivity, scanTransMode);
			lvScanType.setAdapter(sweepAdapter);
			lvScanType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Scan mode rows send "1" plus transid and transname; for example, tapping row
					// 0 sends ("1", scanTransMode.get(0).getTransid(),
					// scanTransMode.get(0).getTransname()).
					mOnTradeListener.onItemClick("1", scanTransMode.get(position).getTransid(), scanTransMode.get(position).getTransname());
				}
			});
		}
		if (scanTransType != null && scanTransType.size() > 0) {
			lvPayType.setVisibility(View.VISIBLE);
			PayTypeAdapter payTypeAdapter = new PayTypeAdapter(mActivity, scanTransType);
			lvPayType.setAdapter(payTypeAdapter);
			lvPayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Pay type rows send "2" plus servName, remark3 and remark5, four parameters
					// in all.
					mOnTradeListener.onItemClick("2", scanTransType.get(position).getServName(), scanTransType.get(position).getRemark3(),
							scanTransType.get(position).getRemark5());
				}
			});
		}
		if (scanArrivalType != null && scanArrivalType.size() > 0) {
			lvToAccount.setVisibility(View.VISIBLE);
			AccountTypeAdapter accountTypeAdapter = new AccountTypeAdapter(mActivity, scanArrivalType);
			lvToAccount.setAdapter(accountTypeAdapter);
			lvToAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Arrival rows send "3" plus productid, merchantid, paytool, arrivalname and
					// paytype, six parameters in all; position indexes the same list the adapter
					// was built from.
					mOnTradeListener.onItemClick("3", scanArrivalType.get(position).getProductid(), scanArrivalType.get(position).getMerchantid(),
							scanArrivalType.get(position).getPaytool(), scanArrivalType.get(position).getArrivalname(), scanArrivalType.get(position).getPaytype());
				}
			});
		}

	}

	@Override
	public void initListener() {

	}

	@Override
	public void setTitle() {
		super.setTitle(R.string.the_way_to_the_account);
	}

	@Override
	public void setTips() {

	}

	/**
	 * No requests are issued from this fragment, so both result callbacks are left empty.
	 */
	@Override
	public void success(Model model) {

	}

	@Override
	public void failed(String respCode, String respDesc) {

	}

}
