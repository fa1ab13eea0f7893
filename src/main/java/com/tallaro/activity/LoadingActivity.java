/*
 * Startup screen that restores the saved token and mobile number into the User singleton and, when
 * both are present, queries user info before moving on through GotoActivity. Without both values
 * it moves on at once.
 */
package com.tallaro.activity;

import android.os.Bundle;

import com.bopay.hlb.pay.R;
import com.tallaro.application.BaseApplication;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.itf.ModelType;
import com.tallaro.parser.model.User;
import com.tallaro.parser.model.UserAgreement;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.ui.update.GotoActivity;

/**
 * 启动页
 *
 */
public class LoadingActivity extends BaseActivity implements ModelType {
	private BaseApplication mApp = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		mApp = (BaseApplication) getApplication();
		init();

		// Stored values are copied only when present, so a null in storage leaves any value
		// already in User.
		if(null!=SharedPreferenceUtil.getInstance(this).loadToken()){
			User.getInstance().setToken(SharedPreferenceUtil.getInstance(this).loadToken());
		}
		if(null!=SharedPreferenceUtil.getInstance(this).loadName()){
			User.getInstance().setMobileNo(SharedPreferenceUtil.getInstance(this).loadName());
		}
		if(null!=User.getInstance().getMobileNo()&&null!=User.getInstance().getToken()){
			mRequest.userInfoQuery(User.getInstance().getToken(), User.getInstance().getMobileNo());
		}
		else {
            new GotoActivity(this).start();
		}

	}

	private void init() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void success(Model model) {
		// A UserAgreement reply clears the application's POS device before moving on.
		final String modelType=model.getModeType();
		if("UserAgreement".equals(modelType)){
			UserAgreement userAgree = (UserAgreement) model;
			mApp.setPosDevice(null);
		}
		new GotoActivity(this).start();
	}

	/**
	 * A failed query or a transport error still moves on, so startup does not stall there; the
	 * error override also replaces the base class's tip.
	 */
	@Override
	public void failed(String respCode, String respDesc) {
		new GotoActivity(this).start();
	}
	
	@Override
	public void error(String error_msg, boolean timeout) {
		new GotoActivity(this).start();
	}
}
