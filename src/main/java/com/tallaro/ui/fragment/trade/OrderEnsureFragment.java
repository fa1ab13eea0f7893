/*
 * Collects a user's card and identity details to pay one order without a physical card swipe,
 * sends the payment request and handles each response. onCreate reads the order, an optional bank
 * card and the name of the calling screen from the arguments, and init fills the name and ID
 * fields from the User singleton. The OK button goes one of two ways. Callers named
 * "addcard_fragment" or "perfectcard_fragment" take the quick-card flow: apply, then an optional
 * SMS step, then confirm, each driven by success() switching on the response's model type. Any
 * other caller validates the form and sends a single hstConfirm request.
 */
package com.tallaro.ui.fragment.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bopay.hlb.pay.R;
import com.ralnolix.RalnoLixEncode;
import com.tallaro.device.model.CardInfoModel;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.NoCardBase;
import com.tallaro.parser.model.NoCardSMSCode;
import com.tallaro.parser.model.Order;
import com.tallaro.parser.model.User;
import com.tallaro.tools.LogUtil;
import com.tallaro.tools.Luhn;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.login.GetVerifyCodeTimer;
import com.tallaro.ui.fragment.swipe.OnSwingCardListener;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.ui.mode.trade.BankCard;
import com.tallaro.widget.ProgressDialogView;
import com.tallaro.widget.RalnoLixDialog;

import java.util.regex.Pattern;

/**
 * 无卡付订单确定
 * 
 */
public class OrderEnsureFragment extends BaseFragment implements OnSwingCardListener {
	private Button mOk = null;
	/* 刷卡的金额信息 */
	private Order mOrder = null;
	/**
	 * Bank card passed in under the "card" argument; read only in the quick-card branch of the OK
	 * handler.
	 */
	private BankCard card = null;
	private RelativeLayout mContainer = null;
	/**
	 * Tag of the screen that opened this one, read from the "fromfragment" argument. It selects
	 * the payment flow and which extra screens are removed after a quick-card result or failure.
	 */
	private String fromfragment=null;
	private EditText mBankNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each key is optional, so any missing key leaves its field null.
		Bundle bun = getArguments();
		if (bun != null && bun.containsKey("order")) {
			mOrder = (Order) bun.getSerializable("order");
		}
		if (bun != null && bun.containsKey("card")) {
			card = (BankCard) bun.getSerializable("card");
		}
		if (bun != null && bun.containsKey("fromfragment")) {
			fromfragment = (String) bun.getSerializable("fromfragment");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates into the shared mView field, which init() searches for widgets. It then returns
		// whatever the base class's onCreateView returns.
		mView = inflater.inflate(R.layout.fragment_order_ensure, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		mUserRealName= (TextView) mView.findViewById(R.id.et_realname);
		mIDCard= (EditText) mView.findViewById(R.id.et_id_card);
		mBankNo = (EditText) mView.findViewById(R.id.et_cardno);
		mCardvaliday = (EditText) mView.findViewById(R.id.et_cardvaliday);
		mSafetyCode = (EditText) mView.findViewById(R.id.et_safety_code);
		mPphone = (EditText) mView.findViewById(R.id.et_phone);
		mVerifycode= (EditText) mView.findViewById(R.id.register_verifycode);
		mCodeBtn= (Button) mView.findViewById(R.id.register_verifycode_btn);
		mOk = (Button) mView.findViewById(R.id.orderensure_ok);
		initData();
	}

	private TextView mUserRealName;
	private EditText mIDCard;
	private EditText mCardvaliday;
	private EditText mSafetyCode;
	private EditText mPphone;
	private EditText mVerifycode;
	private GetVerifyCodeTimer mGetCodeTimer;
	/**
	 * An empty or null real name or ID from the User singleton is shown as an empty field rather
	 * than left unset.
	 */
	private void initData() {
		User user = User.getInstance();
		String username=null;
		if(TextUtils.isEmpty(user.getRealName()))
			username="";
		else
			username=user.getRealName();
		SDKLog.d("getRealName : "+username);
		mUserRealName.setText(username);
		// The timer is bound to the verify-code button; getVerifyCode starts it after each SMS
		// request.
		mGetCodeTimer = new GetVerifyCodeTimer(mActivity, mCodeBtn, 60, 1);
		String certpid;
		if(TextUtils.isEmpty(user.getCertPid()))
			certpid="";
		else
			certpid = user.getCertPid();
		mIDCard.setText(certpid);

	}

	@Override
	public void initListener() {
		mOk.setOnClickListener(mOnClickListener);
		mCodeBtn.setOnClickListener(mOnClickListener);
	}

	@Override
	public void setTitle() {
		super.setTitle(R.string.order_ensure_title);
	}

	@Override
	public void setTips() {

	}

	@Override
	public void setTipsVisible() {

	}	
	private Button mCodeBtn;
	/**
	 * Accepts exactly six ASCII digits: "123456" passes, while "12345", "1234567" and "12a456"
	 * fail; null or empty returns false before any regex runs.
	 */
	private boolean isVerifycodeStr(String verifycodeTemp) {
		if(TextUtils.isEmpty(verifycodeTemp)){
			return false;
		}else{
			Pattern pattern = Pattern.compile("^[0-9]{6}$");
			return pattern.matcher(verifycodeTemp).matches();
		}
	}


	@Override
	public void success(Model model) {
		// Dispatches on the response's model type, so one callback drives every request this
		// screen sends. Unmatched types do nothing.
		String modeType = model.getModeType();

		if ("QuickBankCardApply"
				.equals(model.getModeType())) {

			NoCardBase temp = (NoCardBase) model;
			// A smsConfirm of "1" means the apply step wants an SMS code, so a message request is
			// sent and the QuickBankCardMsg branch later asks for the code. Any other value
			// confirms at once with an empty code.
			if (temp.getSmsConfirm().equals("1")) {

				// QUICK_BANKCARD_MSG
				ProgressDialogView.getInstance(mActivity).setCanceledOnTouchOutside(false);
				request();
				mRequest.quickBankCardMsg(User.getInstance().getToken(), User
								.getInstance().getMobileNo(), mOrder.getOrderId());

			} else {

				// QUICK_BANKCARD_CONFIRM
				ProgressDialogView.getInstance(mActivity).setCanceledOnTouchOutside(false);
				request();
				mRequest.quickBankCardConfirm(User.getInstance().getToken(), User
								.getInstance().getMobileNo(), "",
								mOrder.getOrderId());
			}
		} 
		else if ("QuickBankCardConfirm"
				.equals(model.getModeType())) {
			// The final quick-card result. The server's description is shown, and the screens are
			// removed only after the user presses OK.
			UIControl.showForceTips(mActivity, model.getBaseResponse()
					.getRespDesc(), new RalnoLixDialog.OnDialogListener() {

				@Override
				public void other() {

				}

				@Override
				public void ok() {
					// Marks that a confirm has completed, which changes how the code dialog treats
					// an empty entry. The removal order depends on the caller: from the
					// perfect-card screen both perfect-card and add-card are closed. The card list
					// and order screens are always closed, then the trade listener is notified
					// before the shopping cart is removed.
					hasCode = true;
					// 无卡支付成功后 要finish卡列表 和卡详情
					if(fromfragment.equals("addcard_fragment")){
						removeFragment("addcard_fragment");
					}else if(fromfragment.equals("perfectcard_fragment")){
						removeFragment("perfectcard_fragment");
						removeFragment("addcard_fragment");
					}
					removeFragment("nocardlist_fragment");
					removeFragment("order_fragment");
					if(mOnTradeListener!=null){
						mOnTradeListener.onItemClick();
					}
					removeFragment("tag_shopping_cart_fragment");
				}

				@Override
				public void cancel() {
				}
			});
		} 
		else if ("QuickBankCardMsg"
				.equals(model.getModeType())) {
			// Asks for the SMS code in a dialog; OK sends quickBankCardConfirm with the typed code
			// and this order's ID.
			UIControl.showEditTextDialog(mActivity, "输入验证码", mRes.getString(R.string.hit_string_verify_code),
					false, new RalnoLixDialog.OnActionListener() {

						@Override
						public void doActionOk(String content) {

							// Before any confirm has completed (hasCode false), the inner check
							// runs and shows a toast for an empty code. After that, an empty entry
							// does nothing at all.
							if ((hasCode && content.length() > 0) || !hasCode) {

								if (content != null && !content.equals("")) {
									Utils.hideSystemKeyboard(mActivity);
									request();
									ProgressDialogView.getInstance(mActivity).setCanceledOnTouchOutside(false);
									mRequest.quickBankCardConfirm(User
											.getInstance().getToken(), User
											.getInstance().getMobileNo(),
											content, mOrder.getOrderId());

								} else {
									Toast.makeText(mActivity, "验证码不能为空",
											Toast.LENGTH_SHORT).show();
								}

							}
						}

						@Override
						public void doActionCancel() {
							// Cancelling the code dialog closes the same screens as a failure,
							// without sending a confirm.
							if(fromfragment.equals("addcard_fragment")){
								removeFragment("addcard_fragment");
							}else if(fromfragment.equals("perfectcard_fragment")){
								removeFragment("perfectcard_fragment");
								removeFragment("addcard_fragment");
							}
							removeFragment("nocardlist_fragment");
							removeFragment("order_fragment");
						}
					});

		}else if("SendValidCode".equals(modeType)){
			NoCardSMSCode noCardSMSCode=(NoCardSMSCode)model;
			// "0000" is the only result code treated as a sent code; any other code shows the
			// server's message instead.
			if("0000".equals(noCardSMSCode.getResultCode())) {
				UIControl.showTips(mActivity, mRes.getString(R.string.register_verifycode_success), null);
				mVerifycode.requestFocus();
			}else
				UIControl.showTips(mActivity, noCardSMSCode.getMessage(), null);
		}else if("HstConfirm".equals(modeType)){
			SDKLog.d("无卡支付交易成功>>>>>>>"+ "HST_CONFIRM" + " ："+model.toString());
            // On OK both this screen and the order screen are closed.
            UIControl.showTips(mActivity, mRes.getString(R.string.successful_trade), new RalnoLixDialog.OnDialogListener() {

				@Override
				public void other() {}
				@Override
				public void ok() {
					// 两步都要关闭
					removeFragment("orderensure_fragment");
					removeFragment("order_fragment");
				}

				@Override
				public void cancel() {}
			});
		}

	}

	//加锁标志位
	private boolean isEnable = true;
	@Override
	public void failed(String respCode, String respDesc) {
		// Clears the lock set before hstConfirm so the OK button works again after an error.
		isEnable = true;

		UIControl.showForceTips(mActivity, respDesc,
				new RalnoLixDialog.OnDialogListener() {

					@Override
					public void other() {

					}

					@Override
					public void ok() {
						// Same screen cleanup as a cancelled code dialog, run only after the error
						// dialog's OK. The string literal comes first, so a null fromfragment
						// matches neither branch.
						if("addcard_fragment".equals(fromfragment)){
							removeFragment("addcard_fragment");
						}else if("perfectcard_fragment".equals(fromfragment)){
							removeFragment("perfectcard_fragment");
							removeFragment("addcard_fragment");
						}
						removeFragment("nocardlist_fragment");
						removeFragment("order_fragment");
					}

					@Override
					public void cancel() {
					}
				});

	}

	@Override
	public void timeout(String application) {
		// Unlocks the button and hides the progress dialog before choosing how to report the
		// timeout.
		isEnable = true;
		ProgressDialogView.getInstance(mActivity).dismiss();
		// Only a timed-out quick-card confirm gets the custom dialog; every other request falls
		// back to the base handling.
		if ("QuickBankCardConfirm".equals(application)) {
			showTimeout();
		} else {

			super.timeout(application);
		}
	}

	private void showTimeout() {

		UIControl.showForceTips(mActivity, "请求超时",
				new RalnoLixDialog.OnDialogListener() {

					@Override
					public void other() {

					}

					@Override
					public void ok() {
						// Closing after a confirm timeout removes "handsign_fragment" and tells
						// the trade listener to go back.
						removeFragment("handsign_fragment");
						if(mOnTradeListener!=null){
							mOnTradeListener.onLeftClick();
						}
					}

					@Override
					public void cancel() {
					}
				});
	}

	private String mBankNoStr;
	private String mCardvalidayStr;
	private String mSafetyCodeStr;
	private String mPphoneStr;
	private String mVerifycodeStr;
	private String mIDCardStr;
	private String mUserRealNameStr;
	private String mTtradeCardvalidayStr;
	private EditText mTtradeCardvaliday;
	/**
	 * Starts false and is set true only in the QuickBankCardConfirm success dialog.
	 */
	private boolean hasCode = false;

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.orderensure_ok:
				// isEnable is false only while an hstConfirm request is pending, so repeated taps
				// send at most one.
				if(!isEnable){
					return;
				}

				if("addcard_fragment".equals(fromfragment)
						||"perfectcard_fragment".equals(fromfragment)){

					// Encodes the six card fields in a fixed order: name, ID number, card number,
					// validity, back number, mobile. Any null field becomes "" so the encoder
					// always gets six strings.
					String payinfo = RalnoLixEncode.getInstance().encode(
							card.getName() == null ? "" : card.getName(),
							card.getIdcardno() == null ? "" : card
									.getIdcardno(),
							card.getCardno() == null ? "" : card.getCardno(),
							card.getCardvaliday() == null ? "" : card
									.getCardvaliday(),
							card.getCardbackno() == null ? "" : card
									.getCardbackno(),
							card.getMobileno() == null ? "" : card.getMobileno());

					ProgressDialogView.getInstance(mActivity).setCanceledOnTouchOutside(false);
					request();
					// Starts the quick-card flow. Its QuickBankCardApply response is handled in
					// success().
					mRequest.quickBankCardApply(User.getInstance().getToken(),
							User.getInstance().getMobileNo(), payinfo,
							"quickPayment",
							card.getBindId() == null ? "" : card.getBindId(),
							mOrder.getOrderId(), mOrder.getOrderAmt(), mOrder.getMerchantId(),mOrder.getProductId());

				}else{
					// Concatenating with "" takes a String snapshot of each field's text at click
					// time.
					mSafetyCodeStr = "" + mSafetyCode.getText();
					mCardvalidayStr = ""
							+ mCardvaliday.getText();
					mVerifycodeStr = "" + mVerifycode.getText();
					mPphoneStr = "" + mPphone.getText();
					mIDCardStr = "" + mIDCard.getText();
					mBankNoStr = "" + mBankNo.getText();
					mUserRealNameStr = "" + mUserRealName.getText();
					// Checks run in a fixed order and stop at the first failure with one toast:
					// safety code, validity, six-digit SMS code, phone number, then bank card
					// number.
					if (TextUtils.isEmpty(mSafetyCodeStr)) {
						Toast.makeText(mActivity,
								mRes.getString(R.string.check_safety_code),
								Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(mCardvalidayStr)) {
						Toast.makeText(mActivity,
								mRes.getString(R.string.check_cardvaliday),
								Toast.LENGTH_SHORT).show();
					} else if (!isVerifycodeStr(mVerifycodeStr)) {
						Toast.makeText(mActivity,
								mRes.getString(R.string.register_verifycode),
								Toast.LENGTH_SHORT).show();
					}
					else if (!Utils.isPhoneNumberValid(mPphoneStr)) {
						LogUtil.toast(mActivity,mRes.getString(R.string.please_input_11_mobile_number));
					} else if( !TextUtils.isEmpty(mBankNoStr)
							&&new Luhn(mBankNoStr).check()) {
						// Reached only when the card number is non-empty and passes the Luhn
						// check, after every earlier field has passed.
						ProgressDialogView.getInstance(mActivity).setCanceledOnTouchOutside(false);
						request();
						// Set just before sending; failed() and timeout() set it back to true.
						isEnable = false;
						mRequest.hstConfirm(
								mOrder.getOrderId(), mOrder.getOrderAmt(),
								mPphoneStr, mIDCardStr,
								mBankNoStr,mUserRealNameStr,mSafetyCodeStr,mCardvalidayStr,mVerifycodeStr,
								mOrder.getProductId(), mOrder.getMerchantId());
					} else {
							// Covers both an empty card number and one that fails the Luhn check.
							Toast.makeText(mActivity,mRes.getString(R.string.enter_valid_bank_card), Toast.LENGTH_SHORT).show();
						}

					}
				break;
			case R.id.register_verifycode_btn:
				getVerifyCode();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onSwipeFinished(CardInfoModel model, String pwd) {
	}

	@Override
	public void onShoppingSwipeFinished(CardInfoModel model, String pwd) {
	}

	/**
	 * 交易的监听对象
	 * 
	 */
	public class OrderTradeListener implements OnTradeListener {

		/**
		 * Tag of the fragment that onLeftClick removes; the other two callbacks do nothing.
		 */
		private String tag;

		public OrderTradeListener(String tag) {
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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaving this view always sends the back action to the trade listener if one is set.
		if (mOnTradeListener != null) {
			mOnTradeListener.onLeftClick();
		}
	}

	private void getVerifyCode() {
		// Re-reads the fields so the SMS request uses the current text, not the values saved by
		// the last OK tap.
		mPphoneStr = "" + mPphone.getText();
		mIDCardStr = "" + mIDCard.getText();
		mBankNoStr = "" + mBankNo.getText();
		mUserRealNameStr = "" + mUserRealName.getText();
		// Requires a valid phone number and a non-empty, Luhn-valid card number before sending.
		// The name and ID go along without checks.
		if (mPphoneStr != null) {
			if (!Utils.isPhoneNumberValid(mPphoneStr)) {
				LogUtil.toast(mActivity,mRes.getString(R.string.please_input_11_mobile_number));
			}else if(TextUtils.isEmpty(mBankNoStr)
					||!new Luhn(mBankNoStr).check()){
				Toast.makeText(mActivity,mRes.getString(R.string.enter_valid_bank_card), Toast.LENGTH_SHORT).show();
			}else{
				// The code request is sent, and the timer started, only when isBland is false.
				if (!isBland) {
					mRequest.SendValidCode(mPphoneStr, mIDCardStr, mBankNoStr, mUserRealNameStr);
					mGetCodeTimer.startTimer(60);
				}
			}
		}
	}
}
