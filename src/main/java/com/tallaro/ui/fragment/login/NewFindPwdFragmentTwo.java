/*
 * Second step of password recovery. It takes the phone, the code and the host mark from the
 * arguments, and lets the user type a new password with a show/hide toggle. It sends the phone,
 * password and code to retrievePassword. On a RetrievePassword success it removes the recovery
 * screens by name, choosing the set from the host mark; failures show the server's description.
 */
package com.tallaro.ui.fragment.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.bopay.hlb.pay.R;
import com.tallaro.html.H5LoginActivity;
import com.tallaro.parser.itf.Model;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;

/**
 * 找回密码第二步
 */
public class NewFindPwdFragmentTwo extends BaseFragment {
	private EditText newpwd;//新密码
	private ToggleButton showpwd;
	private Button determine;
	private String phone, code,fragment;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Arguments must be set before attaching. NewFindPwdFragment always supplies phone, code
		// and fragment.
		phone = getArguments().getString("phone");
		code = getArguments().getString("code");
		fragment=getArguments().getString("fragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_newfindpwdtwo, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		newpwd = (EditText) mView.findViewById(R.id.findpwd_et_newpwd);
		determine = (Button) mView.findViewById(R.id.findpwd_btn_ok);
		showpwd = (ToggleButton) mView.findViewById(R.id.tb_register_showpwd);
	}

	@Override
	public void initListener() {
		determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As in step one, the request is sent only when the click is allowed.
				if (NoFastClickUtils.isClickAllowed()) {
					// The raw text is tested first. Text made only of spaces passes this test but
					// is empty after trimming, so nothing is sent and no toast appears.
					if (TextUtils.isEmpty(newpwd.getText().toString())) {
						ToastUtils.showToast(mActivity,mRes.getString(R.string.login_pwd));
					} else {
						String pwd = newpwd.getText().toString().trim();
						if (!TextUtils.isEmpty(pwd)) {
							// The trimmed password must pass Utils.isLoginPwd before the request
							// goes out.
							if (!Utils.isLoginPwd(pwd)) {
								ToastUtils.showToast(mActivity,mRes.getString(R.string.error_pwd));
							} else {
								mRequest.retrievePassword(phone, pwd, code);
							}
						}
					}
				}
			}
		});
		showpwd.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}

	@Override
	public void setTitle() {
		super.setTitle("设置密码");
	}

	@Override
	public void setTips() {
	}

	@Override
	public void success(Model model) {
		if("RetrievePassword".equals(model.getModeType())){
			// The cast holds because step one only passes "login" when the activity is an
			// H5LoginActivity. The phone is then handed to that activity through setPhone.
			if("login".equals(fragment)){
				removeFragment("fragment_newfindpwd");
				removeFragment("findpwd_fragment");
				H5LoginActivity loginActivity = (H5LoginActivity) getActivity();
				loginActivity.setPhone(phone);
			}else if("center".equals(fragment)){
				removeFragment("fragment_newfindpwd");
				removeFragment("findpwd_fragment");
				removeFragment("fragment_newpudatepwd");
				removeFragment("updatepwdmanager_fragment");
			}
		}
	}

	@Override
	public void failed(String respCode, String respDesc) {
		UIControl.showTips(mActivity, respDesc,null);
	}
    /**
     * Created with the fragment, so it already exists when initListener attaches it. Checked shows
     * the password as plain text and unchecked masks it.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			if(isChecked){
				newpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				newpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		}
	};
}
