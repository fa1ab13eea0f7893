/*
 * Second step of changing the login password. It reads the new password, checks its length and
 * format, and sends it together with the old password from the first step through
 * getModifyPassword. On a "ModifyPassword" reply it shows a success tip and removes this screen
 * and the earlier password screens by tag. Failures are shown as a toast.
 */
package com.tallaro.ui.fragment.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;

public class NewUpdatePwdFragmentTwo extends BaseFragment {
	private EditText newpwd;
	private Button update;
	private String oldpwd;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The arguments must be set before the fragment attaches, as NewUpdatePwdFragment does;
		// without them getArguments() returns null and this line throws.
		oldpwd = getArguments().getString("oldpwd");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater
				.inflate(R.layout.account_fragment_newupdatepwdtwo, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		newpwd = (EditText) mView.findViewById(R.id.et_card_no);
		update = (Button) mView.findViewById(R.id.bt_update);
	}

	@Override
	public void initListener() {
		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
                String Newpwd = newpwd.getText().toString().trim();
				if(TextUtils.isEmpty(newpwd.getText().toString())){
					ToastUtils.showToast(mActivity,mRes.getString(R.string.login_pwd));
					return;
				}
				if (TextUtils.isEmpty(Newpwd)) {
					ToastUtils.showToast(mActivity,mRes.getString(R.string.login_pwd));
					return;
				}
				// Length is measured after trimming: "12345" is rejected, while "abc123" goes on
				// to the isLoginPwd check.
				if((Newpwd.length()<6)||Newpwd.length()>15){
					ToastUtils.showToast(mActivity, "请输入6-15位数字字母组合");
					return;
				}

				if(!Utils.isLoginPwd(Newpwd)){
					ToastUtils.showToast(mActivity,mRes.getString(R.string.error_pwd));
					return;
				}
				request();
				// oldpwd is the value the first step already had confirmed by checkPassword.
				mRequest.getModifyPassword(oldpwd, Newpwd);
			}
		});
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
		if ("ModifyPassword".equals(model.getModeType())) {
			UIControl.showTips(mActivity, "修改成功", null);
			// This screen's own tag matches the one used when it was added; the two further tags
			// clear the earlier screens of the password flow, so the user returns past all of
			// them.
			removeFragment("fragment_newpudatepwdtwo");
			removeFragment("fragment_newpudatepwd");
			removeFragment("updatepwdmanager_fragment");
		}

	}

	@Override
	public void failed(String respCode, String respDesc) {
		ToastUtils.showToast(mActivity, respDesc);
	}

}
