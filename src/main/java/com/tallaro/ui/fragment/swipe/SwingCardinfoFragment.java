/*
 * Collects a cardholder's name, phone number and ID number for a card number passed in through the
 * fragment arguments, checks them locally and sends them for verification. init fills the views
 * and prefills the card field, initListener wires the button and the name filter, and cardinfo
 * validates and starts the request. The base class then calls success or failed, and both close
 * the dialog cardinfo opened. Result code "1000" is reported to mOnTradeListener; any other code
 * removes this fragment and shows the returned message.
 */
package com.tallaro.ui.fragment.swipe;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.BankCardInfoValid;
import com.tallaro.parser.model.User;
import com.tallaro.tools.AllCapTransformationMethod;
import com.tallaro.tools.IDCardUtil;
import com.tallaro.tools.LogUtil;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.widget.EditTextView;
import com.tallaro.widget.EdittextListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SwingCardinfoFragment extends BaseFragment {
	/**
	 * Tag used both to notify the trade listener on success and to remove this fragment when
	 * verification is refused.
	 */
	public static final String TAG_BANKCARDINFOVALID = "bankcardinfovalid_fragment";
	private Button mFindBtn = null;
	private EditText mRealNameEt = null;
	private EditTextView mAccountEt = null;
	private EditTextView mCardNoEt = null;
	private EditTextView mCertPidEt = null;
	private RelativeLayout mContainer = null;
	
	
	private String mName;
	private String mAccount;
	/**
	 * Card number from the "cardNum" argument, null when no arguments are set; cardinfo sends this
	 * value, not the text of the card field.
	 */
	private String cardNum;
	private String mCertPid;
	private ProgressDialog mProgressDialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		   
	    Bundle bun = this.getArguments();
	    if(bun != null){
	    	cardNum = (String) bun.get("cardNum");
	    }
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.swingcardinfo, null);
		isUseProgerss = false;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void init() {
		mContainer = (RelativeLayout)mView.findViewById(R.id.findpwd_container);
		mFindBtn = (Button)mView.findViewById(R.id.findpwd);
		mRealNameEt = (EditText)mView.findViewById(R.id.findpwd_realname);
		mCardNoEt = (EditTextView)mView.findViewById(R.id.findpwd_cardno);
		mAccountEt = (EditTextView)mView.findViewById(R.id.findpwd_account);
		mCertPidEt = (EditTextView)mView.findViewById(R.id.findpwd_certpid);
		if(!TextUtils.isEmpty(cardNum)){
			mCardNoEt.setText(cardNum);
		}
		// The transformation only changes how the ID is displayed, so cardinfo uppercases the
		// stored text itself.
		mCertPidEt.setTransformationMethod(AllCapTransformationMethod.getInstans());
	}

	@Override
	public void initListener() {
		// A null listener still makes the container clickable, so taps on its empty space are
		// taken by it and do nothing.
		mContainer.setOnClickListener(null);
		mFindBtn.setOnClickListener(mOnClickListener);
		mRealNameEt.addTextChangedListener(mWatcher);
		new EdittextListener(mRealNameEt);
	}
	
	@Override
	public void setTitle() {
		setTitle(R.string.card_info_verify);
	}

	@Override
	public void setTips() {
	}

	@Override
	public void setTipsVisible() {
	}
	
	/**
	 * Strips digits from the real-name field. The setText call re-enters this watcher; that nested
	 * pass sees unchanged text and moves the cursor to the end, since setText leaves it at the
	 * start.
	 */
	private TextWatcher mWatcher = new TextWatcher() {
		String beforeStr;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			beforeStr = s.toString();
		}
		@Override
		public void afterTextChanged(Editable s) {
			String etStr = mRealNameEt.getText().toString();
			if (beforeStr.equals(etStr)) {
				mRealNameEt.setSelection(etStr.length());
			} else {
				// Each run of digits found in the text is removed, so "Li12 Wei3" has runs "12"
				// and "3" and becomes "Li Wei".
				String regex = "[0-9]+";
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(etStr);
				while (matcher.find()) {
					etStr = etStr.replaceAll(matcher.group(), "");
				}
				mRealNameEt.setText(etStr);
			}
		}
	};
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.findpwd:
				cardinfo();
				break;
			}
		}
	};
	
	
	/**
	 * Checks run as name, then phone, then ID, and the first failure shows a toast and returns
	 * before any dialog or request is made.
	 */
	protected void cardinfo() {
		this.mName = mRealNameEt.getText().toString();
		this.mAccount = mAccountEt.getText().toString();
		this.mCertPid = mCertPidEt.getText().toString().toUpperCase();
		if(TextUtils.isEmpty(mName)){
			LogUtil.toast(mActivity, mRes.getString(R.string.findpwd_realname));
			return ;
		
		}else if(mAccount == null || !Utils.isPhoneNumberValid(mAccount)){
			LogUtil.toast(mActivity, mRes.getString(R.string.charge_phone_number_is_incorrect));
			return;
		}
		else if(TextUtils.isEmpty(mCertPid) || !IDCardUtil.isIDCard(mCertPid)){
			LogUtil.toast(mActivity, mRes.getString(R.string.findpwd_cerid));
			return;
		}
		mProgressDialog = ProgressDialog.show(mActivity, "", "加载中", true, true);
		mRequest.bankCardInfoValid(User.getInstance().getToken(), User.getInstance().getMobileNo(), mAccount,cardNum,mCertPid,mName);
	}
	
	/**
	 * Clearing the field makes a second call do nothing.
	 */
	private void dismiss(){
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	
	@Override
	public void success(Model model) {
		dismiss();
		// Responses of other model types are ignored apart from closing the dialog.
		if(model.getModeType().equals("BankCardInfoValid")){
			BankCardInfoValid bankCardInfoValid = (BankCardInfoValid)model;
			if("1000".equals(bankCardInfoValid.getResultCode())){
				if(mOnTradeListener != null){
					mOnTradeListener.onItemClick(TAG_BANKCARDINFOVALID);
				}
			}else{
				removeFragment(TAG_BANKCARDINFOVALID);
				String message = bankCardInfoValid.getMessage();
				UIControl.showTips(mActivity, message, null);
			}
		}
	}

	@Override
	public void failed(String respCode, String respDesc) {
		dismiss();
		UIControl.showTips(mActivity, respDesc, null);
	}

}
