/*
 * Feedback screen. init finds the text field, counter and submit button and passes the field,
 * counter and a limit of 300 to Utils.setTextWatcher. Submitting trims the text and, if anything
 * is left, sends it with the current user's mobile number through mRequest. The reply comes back
 * through success or failed, which show a tip. A "CommentsFeedBack" success also removes the
 * fragment.
 */
package com.tallaro.ui.fragment.settings;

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
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;

/**
 * 问题反馈
 * 
 */
public class FeedBackFragment extends BaseFragment implements View.OnClickListener{

	/** 意见 */
	private EditText mEtFeefback;
	
	/** 字数统计 */
	private TextView mTvCounter;
	
	/** 提交*/
	private Button mBtnSubmit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// init looks up its views in mView, so the layout is stored there before delegating to the
		// base class.
		mView = inflater.inflate(R.layout.feedback_fragment, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		mEtFeefback = (EditText) mView.findViewById(R.id.feedback_et_desc);
		mTvCounter = (TextView) mView.findViewById(R.id.feedback_tv_Counter);
		mBtnSubmit = (Button) mView.findViewById(R.id.feedback_btn_submit);
		
		Utils.setTextWatcher(mActivity, mEtFeefback, mTvCounter, 300);
	}

	@Override
	public void initListener() {
		mBtnSubmit.setOnClickListener(this);
	}

	@Override
	public void setTitle() {
		super.setTitle(R.string.setting_suggestion);
	}

	@Override
	public void setTips() {
	}

	@Override
	public void success(Model model) {
		// Only replies of model type "CommentsFeedBack" are handled. The remove uses the same tag
		// SettingFragment gave when adding this fragment.
		if(model.getModeType().equals("CommentsFeedBack")){
			UIControl.showTips(mActivity,(String)model.getMap().get("message"), null);
			removeFragment("FeedBackFragment");
		}
	}

	@Override
	public void failed(String respCode, String respDesc) {
		// The server's description is shown whatever respCode is.
		UIControl.showTips(mActivity, respDesc, null);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.feedback_btn_submit:
			// Trimming makes whitespace-only input count as empty, which triggers the prompt
			// instead of a request.
			String feedBack = mEtFeefback.getText().toString().trim();
			if(!TextUtils.isEmpty(feedBack)){
				mRequest.commentsFeedBack(User.getInstance().getMobileNo(), feedBack);
			}else{
				UIControl.showTips(mActivity, "请输入意见", null);
			}
			break;
		}
	}
}
