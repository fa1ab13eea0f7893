/*
 * Binds the account balance views, draws a CircleView sized from the screen width, and opens the
 * withdrawal details screen. Tapping ll_withdrawal or rl_d_withdrawal adds a
 * NewWithdrawalInfoFragment that carries the text of mTvDMoney as "money". A MyWithdrawFragment
 * listener closes that screen again by its tag.
 */
package com.tallaro.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.application.BaseApplication;
import com.tallaro.parser.itf.Model;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.CircleView;

public class MyAccountFragment extends BaseFragment implements View.OnClickListener{
	private RelativeLayout mRlWithdrawal;
	private RelativeLayout mRlDWithdrawal;
	private LinearLayout ll_withdrawal;
	private TextView mTvWithdrawlMoney;
	private TextView mTvTMoney;
	private TextView mTvDMoney;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.my_account, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void init() {
		mRlWithdrawal = (RelativeLayout)mView.findViewById(R.id.rl_withdrawal);
		mRlDWithdrawal = (RelativeLayout)mView.findViewById(R.id.rl_d_withdrawal);
	    ll_withdrawal = (LinearLayout)mView.findViewById(R.id.ll_withdrawal);
		mTvWithdrawlMoney = (TextView) mView.findViewById(R.id.tv_money);
		mTvTMoney = (TextView) mView.findViewById(R.id.tv_banlance_t);
		mTvDMoney = (TextView) mView.findViewById(R.id.tv_banlance_d);
		CircleView circle = (CircleView)mView.findViewById(R.id.cv);
		
		int width = BaseApplication.screenWidth;
		// Only the first argument is derived: half of BaseApplication.screenWidth, for example 540
		// on a screen 1080 pixels wide.
		circle.setData(width/2, 315, 291, 50);
	}

	@Override
	public void initListener() {
		mRlDWithdrawal.setOnClickListener(this);
		ll_withdrawal.setOnClickListener(this);
	}

	@Override
	public void setTitle() {
		super.setTitle(R.string.account_myaccount);
		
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

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ll_withdrawal:
			case R.id.rl_d_withdrawal:
				Bundle b = new Bundle();
				NewWithdrawalInfoFragment f = new NewWithdrawalInfoFragment();
				// The amount is passed as the displayed text, not as a parsed number, so whatever
				// mTvDMoney shows reaches the next screen, including an empty string.
				String money = mTvDMoney.getText().toString();
	    		b.putString("money", money);
				f.setArguments(b);
				// The listener removes a fragment by the tag it is given, so this tag must match
				// the one used in addFragment below.
				f.setOnTradeListener(new MyWithdrawFragment("newwithdrawalinfo_fragment"));
				addFragment(f, R.id.center_frame, "newwithdrawalinfo_fragment");
				break;
			default:
				break;
		}
	}

	/**
	 * Closes the fragment registered under the stored tag when the child screen reports a left
	 * click or an item click; right clicks do nothing.
	 */
	class MyWithdrawFragment implements OnTradeListener {

		private String tag = null;
		
		public MyWithdrawFragment(String tag){
			this.tag = tag;
		}
		@Override
		public void onItemClick(String... message) {
			removeFragment(tag);
		}

		@Override
		public void onLeftClick() {
			removeFragment(tag);
		}

		@Override
		public void onRightClick() {
			
		}
		
	}
}
