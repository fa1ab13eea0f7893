/*
 * First step of changing the login password. The user enters the current password, which is
 * checked locally and then sent with checkPassword. A "CheckPassword" reply opens
 * NewUpdatePwdFragmentTwo with that password in its "oldpwd" argument. The forgot-password link
 * opens NewFindPwdFragment instead, and both child screens get a MyUpdatePayPwd whose left click
 * removes them.
 */
package com.tallaro.ui.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.User;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.login.NewFindPwdFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

public class NewUpdatePwdFragment extends BaseFragment implements
		View.OnClickListener {
	private EditText loginpwd;
	private TextView retrievepwd;
	private Button next;
	/**
	 * Set when Next is tapped and read later in success, so the next step receives the same value
	 * that was sent for checking.
	 */
	private String oldpwd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater
				.inflate(R.layout.account_fragment_newupdatepwd, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		loginpwd = (EditText) mView.findViewById(R.id.et_card_no);
		retrievepwd = (TextView) mView.findViewById(R.id.tv_pwd);
		next = (Button) mView.findViewById(R.id.bt_next);

	}

	@Override
	public void initListener() {
		retrievepwd.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	public void setTitle() {
		super.setTitle("修改登录密码");
	}

	@Override
	public void setTips() {
	}

	@Override
	public void success(Model model) {
		if ("CheckPassword".equals(model.getModeType())) {
			NewUpdatePwdFragmentTwo fragmentpwd = new NewUpdatePwdFragmentTwo();
			Bundle bundle = new Bundle();
			bundle.putString("oldpwd", oldpwd);
			fragmentpwd.setArguments(bundle);
			fragmentpwd
					.setOnTradeListener(new MyUpdatePayPwd(
							"fragment_newpudatepwdtwo"));
			addFragment(fragmentpwd, R.id.center_frame,
					"fragment_newpudatepwdtwo");
		}
	}

	@Override
	public void failed(String respCode, String respDesc) {
		UIControl.showTips(mActivity, respDesc, null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_pwd:
			NewFindPwdFragment fragment = new NewFindPwdFragment();
			fragment.setOnTradeListener(new MyUpdatePayPwd("findpwd_fragment"));
			addFragment(fragment, R.id.center_frame, "findpwd_fragment");
			break;
		case R.id.bt_next:
			// The stored value is trimmed, so "  abc123  " is checked and passed on as "abc123".
			oldpwd = this.loginpwd.getText().toString().trim();
			if(TextUtils.isEmpty(loginpwd.getText().toString())){
				ToastUtils.showToast(mActivity,mRes.getString(R.string.login_pwd));
				break;
			}
			if (TextUtils.isEmpty(oldpwd)) {
				ToastUtils.showToast(mActivity,mRes.getString(R.string.login_pwd));
				break;
			}
			// A password failing Utils.isLoginPwd shows the error_pwd toast and no request is
			// sent.
			if(!Utils.isLoginPwd(oldpwd)){
				ToastUtils.showToast(mActivity,mRes.getString(R.string.error_pwd));
				break;
			}
			// The server reply arrives in success or failed.
			mRequest.checkPassword(User.getInstance().getMobileNo(), oldpwd);
			break;
		default:
			break;
		}

	}

	/**
	 * The tag given here must equal the one used in addFragment, so that the left click removes
	 * that same screen.
	 */
	private class MyUpdatePayPwd implements OnTradeListener {
		private String tag;

		public MyUpdatePayPwd(String tag) {
			this.tag = tag;
		}

		@Override
		public void onLeftClick() {
			removeFragment(tag);
		}

		@Override
		public void onRightClick() {
		}

		@Override
		public void onItemClick(String... params) {
		}
	}

}
