/*
 * Pays an order from the user's account balance in two server steps: a click on the code button
 * asks for an SMS code for the stored mobile number, then the confirm click sends the pay
 * password, the code and the order's fields in one pay request. The confirm button starts
 * disabled, and the text watcher enables it only while the code box holds four digits and
 * getCodeSuccess is set. Replies come back through success, failed and timeout, told apart by
 * model type or application name. A paid order shows a forced dialog whose OK notifies the trade
 * listener and removes this fragment and the cart fragment.
 */
package com.tallaro.ui.fragment.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Order;
import com.tallaro.parser.model.User;
import com.tallaro.tools.LogUtil;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.login.GetVerifyCodeTimer;
import com.tallaro.widget.HeadView;
import com.tallaro.widget.ProgressDialogView;
import com.tallaro.widget.RalnoLixDialog;

import java.util.regex.Pattern;

/**
 * 账户支付的主界面
 *
 */
public class AccountPayFragment extends BaseFragment{

	private Context mContext;
	private RelativeLayout mContainer = null;
	private EditText paypwd = null;
	private EditText msgCode = null;
	private Button getMsgCode = null;
	private Button ensure = null;
	//交易数据对象
	private Order mOrder = null;
	
	/**
	 * Built in init around the code button; it is started, with 60, only when the code reply
	 * arrives in success.
	 */
	private GetVerifyCodeTimer mGetCodeTimer;
	//判断是否可以点击确认按钮，
	//是否获取了短信验证码
	private boolean getCodeSuccess = false;
	
	private RelativeLayout mRelClearPwd;  //清除输入密码
	private RelativeLayout mRelClearVerify;  //清除输入验证码
	private RelativeLayout mRlShowOrHidden;
	private TextView mTvShowOrHidden;
	
	/**
	 * True while the password is shown as plain text. The show/hide click flips it, and the focus
	 * listener reads it to pick the input type.
	 */
	private boolean isCheckedNow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an "order" argument mOrder stays null, yet the confirm click reads its id,
		// amount, merchant and product.
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("order")) {
			mOrder = (Order) bundle.getSerializable("order");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.accountpay_fragment, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		mContext = mView.getContext();
		HeadView hv=new HeadView(mContext);
		hv.setTitle(mRes.getString(R.string.account_pay_zhanghuyue));
		mContainer = (RelativeLayout) mView.findViewById(R.id.accountpay_container);
		paypwd = (EditText) mView.findViewById(R.id.account_pay_pwd);
		mRelClearPwd = (RelativeLayout) mView.findViewById(R.id.accountpay_rel_pwd_clear);
		msgCode = (EditText) mView.findViewById(R.id.account_msgcode);
		mRelClearVerify = (RelativeLayout) mView.findViewById(R.id.accountpay_rel_verify_clear);
		mRlShowOrHidden = (RelativeLayout) mView.findViewById(R.id.accountpay_rel_pwdshow);
		mTvShowOrHidden = (TextView) mView.findViewById(R.id.accountpay_tv_pwd_show);
		getMsgCode = (Button) mView.findViewById(R.id.account_getmsgcode);
		ensure = (Button) mView.findViewById(R.id.account_ensure);
		// Stays disabled until mTextChangedListener sees a four-digit code after a code request.
		ensure.setEnabled(false);
		mGetCodeTimer = new GetVerifyCodeTimer(mContext,getMsgCode,60,1);
		
		msgCode.addTextChangedListener(mTextChangedListener);
	}

	@Override
	public void initListener() {
		//清除视图
		Utils.setupClearBtn(paypwd, mRelClearPwd);
		Utils.setupClearBtn(msgCode, mRelClearVerify);
		//空点击监听，拦截点击
		mContainer.setOnClickListener(null);
		getMsgCode.setOnClickListener(mOnClickListener);
		ensure.setOnClickListener(mOnClickListener);
		
		mRlShowOrHidden.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both branches need non-null text, and each click switches between shown and
				// hidden.
				if (!isCheckedNow && paypwd.getText() != null) {
					mTvShowOrHidden.setBackgroundResource(R.drawable.login_abc_press);
					isCheckedNow = true;
					
					paypwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					// The input type follows the transformation, as the PASSWORD variation would
					// mask the text again. The focus listener repeats this same mapping, so change
					// both together.
					paypwd.setInputType(InputType.TYPE_CLASS_TEXT+InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					
				} else if (isCheckedNow && paypwd.getText() != null) {
					isCheckedNow = false;
					mTvShowOrHidden.setBackgroundResource(R.drawable.login_abc_normal);
					
					paypwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					paypwd.setInputType(InputType.TYPE_CLASS_TEXT+InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				//将光标移至文字末尾
				@SuppressWarnings("static-access")
				Editable ea = paypwd.getText();
				paypwd.setSelection(ea.length()); 
			}
		});
		
		paypwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear area shows only while the field has focus, and each time focus comes
				// back the input type is set again from isCheckedNow.
				if (hasFocus && paypwd.getText() != null) {
					mRelClearPwd.setVisibility(View.VISIBLE);
					if (isCheckedNow) {
						paypwd.setInputType(InputType.TYPE_CLASS_TEXT+InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					} else {
						paypwd.setInputType(InputType.TYPE_CLASS_TEXT+InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
				} else {
					mRelClearPwd.setVisibility(View.GONE);
				}
			}
		});
	}
	
	// 点击事件
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Continues only when the click is allowed.
			if (!NoFastClickUtils.isClickAllowed()) {
				return;
			}
			switch (v.getId()) {
			case R.id.account_getmsgcode:
				// This is set on the click itself, before the password check and before any reply;
				// success sets it again when the GetMobileMac reply arrives.
				getCodeSuccess = true;
				//判断获取验证码时，密码输入框是否为空
				if (paypwd.getText() != null) {

					if (paypwd.getText().toString().equals("")) {
						LogUtil.toast(mActivity,
								mRes.getString(R.string.account_paypwd_cannotnull));
						return;
					}
				}
				// isBland is not declared in this class. Once it is set here, nothing in this
				// class clears it, so later clicks send no further code request.
				if (!isBland) {
					isBland = true;
					getVerifyCode();
				} 
				break;
			case R.id.account_ensure:
				// The password is checked again here because the watcher only looks at the code
				// field.
				String pwd = paypwd.getText().toString();
				if (TextUtils.isEmpty(pwd)) {
					LogUtil.toast(mActivity,mRes.getString(R.string.account_paypwd_cannotnull));
					return;
				}
				String code = msgCode.getText().toString();
				if (TextUtils.isEmpty(code)) {
					LogUtil.toast(mActivity,mRes.getString(R.string.account_paypwd_msgcode_cannotnull));
					return;
				}

				// The pay reply arrives in success as type JFPalAcctPay, or in timeout under the
				// same application name.
				request();
				// The arguments are sent in this order: token, mobile number, password, code, the
				// fixed "00", order id, formatted amount, merchant id, product id.
				mRequest.palAcctPay(User.getInstance().getToken(),
						User.getInstance().getMobileNo(), pwd, code, "00",
						mOrder.getOrderId(),
						Utils.orderFormat(mOrder.getOrderAmt()),
						mOrder.getMerchantId(), mOrder.getProductId());
				break;
			}
		}
		
	};
	
	//对确认按钮进行判断
	//当验证码为4位数字，且已经获取短信验证码时，‘确认’按钮可点击
	private TextWatcher mTextChangedListener = new TextWatcher() {
		String regexStr = "^[0-9]{4}$";
		Pattern pattern = Pattern.compile(regexStr);
		
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Spaces are removed before matching, so "12 34" passes as four digits while "123" or
			// "12345" keep the button disabled.
			String string = s.toString().replaceAll(" ", "");
			boolean matches = pattern.matcher(string).matches();
			if(matches && getCodeSuccess){
				ensure.setEnabled(true);
			}else{
				ensure.setEnabled(false);
			}
		}
	};

	private void getVerifyCode() {
		request();
		// The reply to this request comes back as model type GetMobileMac, which starts the
		// countdown.
		mRequest.verifyCode(User.getInstance().getMobileNo(), "JFPalAcctPay");
	}

	@Override
	public void setTips() {
	}

	@Override
	public void setTipsVisible() {
	}

	@Override
	public void setTitle() {
		super.setTitle(R.string.credit_repayment_accountpay);
	}

	@Override
	public void success(Model model) {
		String type = model.getModeType();
		// Starts the countdown on the code button only after the server confirms that the code was
		// sent.
		if ("GetMobileMac".equals(type)) {
			getCodeSuccess = true;
			UIControl.showTips(mActivity, mRes.getString(R.string.register_verifycode_success), null);
			mGetCodeTimer.startTimer(60);
		} else if ("JFPalAcctPay".equals(type)) {
			UIControl.showForceTips(mActivity, "交易成功", new RalnoLixDialog.OnDialogListener() {

				@Override
				public void other() {
				}

				@Override
				public void ok() {
					if (mOnTradeListener != null) {
						mOnTradeListener.onItemClick();
					}
					// Fragments are removed by their tags, so these strings must match the tags
					// they were added with.
					removeFragment("accountpay_fragment");
					removeFragment("tag_shopping_cart_fragment");
				}

				@Override
				public void cancel() {
				}
			});
		}
	}

	@Override
	public void failed(String respCode, String respDesc) {
		// Only the server's description is shown; neither getCodeSuccess nor isBland changes.
		UIControl.showTips(mActivity, respDesc, null);
	}
	
	@Override
	public void timeout(String application) {
		// The progress dialog is closed for every timeout, but only the pay request gets the
		// forced timeout dialog; other requests go to the base handler.
		ProgressDialogView.getInstance(mActivity).dismiss();
		if ("JFPalAcctPay".equals(application)) {
			showTimeout();
		} else {
			super.timeout(application);
		}
	}

	private void showTimeout() {
		UIControl.showForceTips(mActivity, "请求超时", new RalnoLixDialog.OnDialogListener() {

			@Override
			public void other() {
			}

			@Override
			public void ok() {
				// OK removes the fragment tagged handsign_fragment and then reports a left click
				// to the trade listener.
				removeFragment("handsign_fragment");
				if (mOnTradeListener != null) {
					mOnTradeListener.onLeftClick();
				}
			}

			@Override
			public void cancel() {
			}
		});
	}

}
