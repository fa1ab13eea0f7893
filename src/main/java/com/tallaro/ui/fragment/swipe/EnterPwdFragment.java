/*
 * Collects a password through a custom numeric keyboard attached to the EditText, with a tappable
 * eye that switches between hidden and visible text. onNext checks the entered text and hands it
 * to mOnTradeListener. Text of one to five characters is rejected with a toast, empty text is
 * replaced by a fixed filler, and longer text is sent as typed. isClick lets only one submission
 * through until the view is destroyed.
 */
package com.tallaro.ui.fragment.swipe;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.tools.LogUtil;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.widget.keyboard.CustomKeyboardHelper;

public class EnterPwdFragment extends BaseFragment {

	private EditText mEt = null;
	private RelativeLayout mSitchPwdRl;
	private ImageView mEyeIv;
	private boolean mIsShwoPwd;
	private CustomKeyboardHelper mCustomKeyboardHelper;
	/**
	 * Set once a password has been submitted and cleared in onDestroyView, so onNext ignores
	 * repeated presses until the view is rebuilt.
	 */
	private boolean isClick = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.trade_fragment_enterpwd, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	isClick = false;
    	// The helper is created in init. If its keyboard is still showing when the view goes away,
    	// it is hidden here.
    	if(mCustomKeyboardHelper.isCustomKeyboardVisible()){
			mCustomKeyboardHelper.hideCustomKeyboard();
		}
    }
    
    @Override
    public void init() {
    	
    	// The helper must exist before registerEditText ties the numeric keyboard layout to the
    	// password field.
    	mCustomKeyboardHelper = new CustomKeyboardHelper(mActivity, R.xml.keyboardnumber);
    	mEt = (EditText) mView.findViewById(R.id.enterpwd_et);
    	mCustomKeyboardHelper.registerEditText(mEt, true);
    	
    	mSitchPwdRl = (RelativeLayout) mView.findViewById(R.id.rl_switch_pwd);
        mEyeIv = (ImageView) mView.findViewById(R.id.iv_eye);
    }
    
    @Override
    public void initListener() {
        mSitchPwdRl.setOnClickListener(mOnClickListener);
    }
    
    @Override
    public void setTitle() {
        setTitle("输入密码");
        setRightText(R.string.finish);
    }
    
    @Override
    public void setTips() {

    }
    
    @Override
	public void setTipsVisible() {

	}
    
    @Override
    public void success(Model model) {

    }

    @Override
    public void failed(String respCode, String respDesc) {

    }
    
    @Override
	public void request(String... params) {

	}
    
    private void swithPwd() {
        // mIsShwoPwd starts false, so the first tap switches to visible text with the my_lock
        // icon, and the next tap goes back to hidden text with my_close.
        if (mIsShwoPwd) {
            mIsShwoPwd = false;
            mEyeIv.setImageResource(R.drawable.my_close);
            mEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
        } else {
            mIsShwoPwd = true;
            mEyeIv.setImageResource(R.drawable.my_lock);
            mEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
        }
        Editable text = mEt.getText();
        // After the input type changes, the cursor is put back at the end of the current text.
        mEt.setSelection(text.length());
    }
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_switch_pwd:
                    swithPwd();
                    break;
            }
        }
    };

    @Override
    public void onNext() {
		super.onNext();
		// Once a password has been submitted, later onNext calls return early and send nothing.
		if (true == isClick) {
			return;
		} 
		
		String pwd = mEt.getText().toString();
		// For example, "123" shows the length toast and sends nothing, "" falls through to the
		// filler below, and "123456" or anything longer is sent unchanged.
		if(pwd.length() > 0 && pwd.length() < 6){
    		LogUtil.toast(mActivity, mRes.getString(R.string.login_pwd_len_tips));
    		return;
    	}
		// An empty password is sent as a fixed filler value
		if(TextUtils.isEmpty(pwd)){
			pwd = "FFFFFFFFFFFFFFFF";
		}
		// The flag is set before the null check on the listener, so even when no listener is
		// present later presses are ignored.
		isClick = true;
		if (mOnTradeListener != null) {
            mOnTradeListener.onItemClick(pwd);
        }
	}
}
