/*
 * First step of password recovery: the user requests an SMS code for a phone number and then
 * submits the code to be checked. The phone number is captured when the code is requested and
 * reused for the check, while the code field is read on submit. A success whose model type is not
 * GetMobileMac opens NewFindPwdFragmentTwo with the phone, the code and a "fragment" value that
 * names the host. Failures show the server's description.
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
import com.tallaro.html.H5LoginActivity;
import com.tallaro.parser.itf.Model;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

/**
 * 找回密码第一步
 */
public class NewFindPwdFragment extends BaseFragment implements View.OnClickListener {
	private EditText phone, code;//手机号码，验证码
	private String phonenumber, code1;//手机号码，验证码
	private Button verifycode, next;
	private GetVerifyCodeTimer mGetCodeTimer;//短信验证码

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_newfindpwd, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		phone = (EditText) mView.findViewById(R.id.et_card_no);
		code = (EditText) mView.findViewById(R.id.findpwd_et_verifycode);
		verifycode = (Button) mView.findViewById(R.id.findpwd_btn_verifycode);
		next = (Button) mView.findViewById(R.id.findpwd_btn_ok);
		// Same 60-second countdown as on the login verification screen. Type 1 restores the common
		// button drawable when it ends.
		mGetCodeTimer = new GetVerifyCodeTimer(mActivity,verifycode, 60,1);
	}

	@Override
	public void initListener() {
		verifycode.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	public void setTitle() {
		super.setTitle("找回密码");
	}

	@Override
	public void setTips() {

	}

	@Override
	public void success(Model model) {
		if (!"GetMobileMac".equals(model.getModeType())) {
			NewFindPwdFragmentTwo newRegisterFragmentTwo = new NewFindPwdFragmentTwo();
			newRegisterFragmentTwo.setOnTradeListener(new FindTradeListener("fragment_newfindpwd"));
			Bundle bundle = new Bundle();
			bundle.putString("phone", phonenumber);
			bundle.putString("code", code1);
			// Inside H5LoginActivity, step two goes into login_container and is marked "login";
			// otherwise it goes into center_frame and is marked "center". Step two uses this mark
			// to choose which screens to remove after the reset.
			if (getActivity() instanceof H5LoginActivity) {
				bundle.putString("fragment", "login");
				newRegisterFragmentTwo.setArguments(bundle);
				// Added under the name fragment_newfindpwd, the same name later passed to
				// removeFragment by the listener and by step two.
				addFragment(newRegisterFragmentTwo, R.id.login_container, "fragment_newfindpwd");
			} else {
				bundle.putString("fragment", "center");
				newRegisterFragmentTwo.setArguments(bundle);
				addFragment(newRegisterFragmentTwo, R.id.center_frame, "fragment_newfindpwd");
			}
		}
	}

	@Override
	public void failed(String respCode, String respDesc) {
		UIControl.showTips(mActivity, respDesc, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.findpwd_btn_verifycode://获取验证码
				// Kept in a field so the later check uses the number the code was sent to.
				phonenumber = phone.getText().toString().trim();
				if (!Utils.isPhoneNumberValid(phonenumber)) {
					ToastUtils.showToast(getActivity(),mRes.getString(R.string.login_account_tips));
				} else {
					mGetCodeTimer.startTimer(60);
					mRequest.getloginPwdCode(phonenumber);
				}
				break;
			case R.id.findpwd_btn_ok://下一步
				// The check goes ahead only when the click is allowed.
				if (NoFastClickUtils.isClickAllowed()) {
					// code1 is kept in a field because success passes it on to step two.
					code1 = code.getText().toString().trim();
					if (Utils.isPhoneNumberValid(phonenumber) && !TextUtils.isEmpty(code1)) {
						mRequest.checkloginPwdCode(phonenumber, code1);
					} else {
						ToastUtils.showToast(mActivity,"手机号或验证码不能为空");
					}
				}
				break;
		}
	}


	/**
	 * Given to step two. Its left-click handler removes the fragment added under
	 * fragment_newfindpwd, while right clicks and item clicks do nothing.
	 */
	class FindTradeListener implements OnTradeListener {
		String tag;

		private FindTradeListener(String t) {
			tag = t;
		}

		@Override
		public void onLeftClick() {
			removeFragment("fragment_newfindpwd");
		}

		@Override
		public void onRightClick() {

		}

		@Override
		public void onItemClick(String... str) {
		}
	}
}
