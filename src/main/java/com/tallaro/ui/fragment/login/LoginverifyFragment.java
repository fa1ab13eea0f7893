/*
 * Screen for entering an SMS code sent to the phone number passed in the arguments under "phone".
 * Setup starts a 60-second countdown and requests a code at once; the code button repeats this,
 * and the register button sends the typed code to be checked. A success of type VerifyMobileMac
 * saves the phone, reports "successverify" to the trade listener and removes this screen. Any
 * other success shows a sent-message tip, and a failure ends the countdown.
 */
package com.tallaro.ui.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.tools.SharePreferenceSdk;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;

/**
 * 填写验证码
 */
public class LoginverifyFragment extends BaseFragment implements View.OnClickListener {
	private Button register, mCodeBtn;//注册按钮
	private EditText etcode;
	private String phone;//手机号码
	private String code;
	private GetVerifyCodeTimer mGetCodeTimer;  //倒计时


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bun = getArguments();
		if (bun != null && bun.containsKey("phone")) {
			phone = bun.getString("phone");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// init looks up every view in mView, which is inflated here.
		mView = inflater.inflate(R.layout.loginverifyfragment, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		register = (Button) mView.findViewById(R.id.register);
		mCodeBtn = (Button) mView.findViewById(R.id.findpwd_verifycode_btn);
		etcode = (EditText) mView.findViewById(R.id.register_account);
		mGetCodeTimer = new GetVerifyCodeTimer(getActivity(), mCodeBtn, 60,1);
		// Without a phone number no code is requested and the countdown does not start; only a
		// toast is shown.
		if (!TextUtils.isEmpty(phone)) {
			etcode.setMaxEms(4);
			mGetCodeTimer.startTimer(60);
			mRequest.getMobileMac(phone);
		} else {
			ToastUtils.showToast(mActivity,mRes.getString(R.string.account_not_empty));
		}
	}

	@Override
	public void initListener() {
		mCodeBtn.setOnClickListener(this);
		register.setOnClickListener(this);
	}

	@Override
	public void setTitle() {
		super.setTitle("填写验证码");
	}

	@Override
	public void setTips() {

	}

	@Override
	public void success(Model model) {
		if ("VerifyMobileMac".equals(model.getModeType())) {
			// Records the verified phone under the mobleNoverify setting before the listener is
			// told and this screen is removed.
			SharePreferenceSdk.setCfg(mActivity, "mobleNoverify", phone, phone);
			mOnTradeListener.onItemClick("successverify");
			removeFragment("LoginverifyFragment");
		}else{
			UIControl.showTips(mActivity, "发送短信成功", null);
		}
	}

	@Override
	public void failed(String respCode, String respDesc) {
		// stopTimer(0) makes the next timer run re-enable the code button, so the user can ask for
		// a new code.
		mGetCodeTimer.stopTimer(0);
		UIControl.showTips(mActivity, "验证码错误，请重试", null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.findpwd_verifycode_btn:
				// 获取验证码
				if (!TextUtils.isEmpty(phone)) {
					mGetCodeTimer.startTimer(60);
					mRequest.getMobileMac(phone);
					// Clears any code typed for the earlier message.
					etcode.setText("");
				}
				break;
			case R.id.register:
				// Quick repeated taps are dropped by isFastDoubleClick, so no check is sent for
				// them.
				if (!Utils.isFastDoubleClick()) {
					code = etcode.getText().toString();
					if (TextUtils.isEmpty(code)) {
						ToastUtils.showToast(mActivity,"验证码不能为空");
					} else {
						mRequest.checkLoginCode(phone, code);
					}
				}
				break;
		}
	}
}
