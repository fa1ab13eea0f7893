/*
 * Shows three card-reader choices as image buttons, and a tap records a Bluetooth flag ("Y" or
 * "N") and a device type code. It then removes this fragment by its "select_pos_device_fragment"
 * tag and passes both strings to the trade listener. That listener must be supplied through
 * setTradeListener before any tap. initListener depends on init having already looked up the three
 * image views.
 */
package com.tallaro.ui.fragment.pos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.HeadView;

public class SelectPosDeviceFragment extends BaseFragment {
	
	private ImageView iv_img_acly;
	private ImageView iv_img_acyp;
	private ImageView iv_img_dlly;
	
	/**
	 * Holds "Y" for the acly and dlly buttons and "N" for acyp, and is passed as the first
	 * argument to onItemClick.
	 */
	private String isBLEDevice;
	/**
	 * Holds the type code for the tapped button: acly gives "YL", dlly gives "CQ" and acyp gives
	 * "AC".
	 */
	private String deviceNameType;
	
	private OnTradeListener mTradeListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragmetn_select_pos_device, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		iv_img_acly = (ImageView) mView.findViewById(R.id.iv_img_acly);
		iv_img_dlly = (ImageView) mView.findViewById(R.id.iv_img_dlly);
		iv_img_acyp = (ImageView) mView.findViewById(R.id.iv_img_acyp);
	}

	@Override
	public void initListener() {
		iv_img_acly.setOnClickListener(mClickListener);
		iv_img_dlly.setOnClickListener(mClickListener);
		iv_img_acyp.setOnClickListener(mClickListener);
	}

	@Override
	public void setTitle() {
		mHeadView.setTitle("选择刷卡器");
		mHeadView.setVisible(HeadView.LEFT_VISIBLE);
	}

	@Override
	public void setTips() {
		
	}

	@Override
	public void success(Model model) {
		
	}

	@Override
	public void failed(String errorCode, String errorMsg) {
		
	}
	
	/**
	 * One listener serves all three buttons and tells them apart by view id.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(android.view.View v) {
			switch (v.getId()) {
			case R.id.iv_img_acly:
				isBLEDevice = "Y";
				deviceNameType = "YL";
				removeFragment("select_pos_device_fragment");
				break;
			case R.id.iv_img_dlly:
				isBLEDevice = "Y";
				deviceNameType = "CQ";
				removeFragment("select_pos_device_fragment");
				break;
			case R.id.iv_img_acyp:
				isBLEDevice = "N";
				deviceNameType = "AC";
				removeFragment("select_pos_device_fragment");
				break;
			default:
				break;
			}
			// Runs after the switch, so the listener gets the values just set, even though the
			// fragment has already been asked to remove itself.
			mTradeListener.onItemClick(isBLEDevice, deviceNameType);
		}
	};
	
	public void setTradeListener(OnTradeListener tradeListener) {
			this.mTradeListener = tradeListener;
	}
	
	@Override
	public void onPrevious() {
		super.onPrevious();
		// Back navigation removes the fragment with the same tag as a selection does, but it sends
		// nothing to the trade listener.
		removeFragment("select_pos_device_fragment");
	}

}
