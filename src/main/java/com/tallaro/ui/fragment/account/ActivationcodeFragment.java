/*
 * Takes an activation code, normalises it and sends it with userAgencyModify. A reply whose result
 * map has resultCode "0000" reports "1" to the listener, removes this fragment and shows a success
 * tip. Any other code shows the server's message instead.
 */
package com.tallaro.ui.fragment.account;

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
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;

import java.util.Map;

public class ActivationcodeFragment extends BaseFragment implements View.OnClickListener{
	private Button mBtn;
	private EditText mEt;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activationcode_fragment, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void init() {
		mEt = (EditText)mView.findViewById(R.id.activationcode);
		mBtn = (Button)mView.findViewById(R.id.ok);
	}

	@Override
	public void initListener() {
		mBtn.setOnClickListener(this);
	}

	@Override
	public void setTitle() {
		
	}

	@Override
	public void setTips() {
		
	}

	@Override
	public void success(Model model) {
		switch (model.getModeType()) {
		case "UserAgencyModify":
			// The result entry is cast without checking, so the reply must carry a map under
			// "result".
			Map<String,String> map = (Map)model.getMap().get("result");
			String statu = map.get("resultCode");
			if("0000".equals(statu)){
				// mOnTradeListener must have been set by whoever added this fragment before the
				// code is sent.
				mOnTradeListener.onItemClick("1");
				removeFragment("ActivationcodeFragment");
				UIControl.showTips(mActivity, "激活邀请码成功", null);
			}else{
				UIControl.showTips(mActivity, map.get("message"), null);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void failed(String respCode, String respDesc) {
		UIControl.showTips(mActivity, respDesc, null);
	}

	@Override
	public void onClick(View v) {
		String activationcode;
		switch (v.getId()) {
		case R.id.ok:
			// The input is trimmed, then inner spaces are removed, then it is upper-cased; for
			// example " ab 12c " becomes "AB12C". An empty result is rejected locally and no
			// request is sent.
			activationcode = mEt.getText().toString().trim().replaceAll(" ", "").toUpperCase();
			if(TextUtils.isEmpty(activationcode)){
				ToastUtils.showToast(getActivity(), "邀请码不能为空");
			}else{
				request();
				mRequest.userAgencyModify(activationcode);
			}
			
			break;

		default:
			break;
		}
		
	}

}
