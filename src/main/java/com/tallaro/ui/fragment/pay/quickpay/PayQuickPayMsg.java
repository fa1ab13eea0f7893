/*
 * Runs the SMS-verification step of a quick card payment. It takes the order, card and payment
 * mode from its arguments, looks up the card's phone on creation, and on confirm sends the typed
 * code to one of three payment calls. The resend button restarts the 60-second countdown and
 * places a new order. When that order comes back, it replaces the stored one and an SMS is
 * requested for it. Each payment result, and each failure, ends by adding QuickPayStutasFragment
 * into center_frame with the order, response code and description. The click handler relies on
 * order, quickBankCard and paymentMethod, which the creation step and the result handler set.
 */
package com.tallaro.ui.fragment.pay.quickpay;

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
import com.tallaro.parser.model.Order;
import com.tallaro.parser.model.QuickBankCardList;
import com.tallaro.parser.model.User;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.LogUtil;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.login.GetVerifyCodeTimer;
import com.tallaro.ui.itf.trade.OnTradeListener;

import java.util.Map;

public class PayQuickPayMsg extends BaseFragment implements View.OnClickListener {

	private Button register;
	private TextView sms_tip;
	private EditText etCode;
	private Button mCodeBtn;
	private int verifyCodeNumber = 0;
	private final int startTime = 60;// 定义定时器时间60s
	private GetVerifyCodeTimer mGetCodeTimer;
	/**
	 * productid, merchantid and orderAmt are filled from the order argument and stay empty strings
	 * when none is passed; with paycardIdx they are reused unchanged by the resend request in
	 * onClick.
	 */
	private String productid = "";
	private String merchantid = "";
	private String paycardIdx = "";
	private String orderAmt = "";

	private String rateFragment; // "MyRateFragment"：费率页面进入的
	private String paymentMethod; // 为"1"无卡支付 d0 ,为"2"为无卡支付 t0
	private String code;
	private Order order;
	private String bankPhone;
	/**
	 * Card chosen for payment: its card number goes into every SMS and payment request, and its
	 * customer name into the two quickPay consume calls.
	 */
	private QuickBankCardList.ResultBeanBean quickBankCard;
	private String withdrawalcardIdx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bun = getArguments();
		if (bun != null) {
			if (bun.containsKey("paymentMethod")) {
				paymentMethod = bun.getString("paymentMethod");
			}
			if (bun.containsKey("withdrawalcardIdx")) {
				withdrawalcardIdx = bun.getString("withdrawalcardIdx");
			}

			if (bun.containsKey("quickBankCard")) {
				quickBankCard = (QuickBankCardList.ResultBeanBean) bun
						.getSerializable("quickBankCard");
			}
			if (bun.containsKey("order")) {
				order = (Order) bun.getSerializable("order");
			}
			if (bun.containsKey("bankPhone")) {
				bankPhone = bun.getString("bankPhone");
			}
			if (bun.containsKey("fragment")) {
				rateFragment = bun.getString("fragment");
			}
			if (bun.containsKey("paycardIdx")) {
				paycardIdx = bun.getString("paycardIdx");
			}
			if (order != null) {
				productid = order.getProductId();
				merchantid = order.getMerchantId();
				// If Utils.changeF2Y throws, the exception is only printed and orderAmt keeps its
				// empty default.
				try {
					orderAmt = Utils.changeF2Y(order.getOrderAmt());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		// The phone lookup runs only when a card was passed; its reply is handled under
		// BankCardPhoneQuery in success.
		if (quickBankCard != null) {
			mRequest.bankCardPhoneQuery(quickBankCard.getCardIdx());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated into mView before delegating to the base class, and init looks up
		// every view from mView.
		mView = inflater.inflate(R.layout.fragment_quickpay_msg, null);
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void init() {
		register = (Button) mView.findViewById(R.id.register);
		mCodeBtn = (Button) mView.findViewById(R.id.findpwd_verifycode_btn);
		etCode = (EditText) mView.findViewById(R.id.register_account);
		// The timer is built over the resend button and started at once, so the button begins its
		// 60-second countdown as soon as the screen is set up.
		mGetCodeTimer = new GetVerifyCodeTimer(getActivity(), mCodeBtn,
				startTime, 1);
		// setMaxEms sets the field's width in ems; it does not limit how many characters can be
		// typed.
		etCode.setMaxEms(6);
		verifyCodeNumber = 1;
		mGetCodeTimer.startTimer(startTime);
		sms_tip = (TextView) mView.findViewById(R.id.sms_tip);
	}

	@Override
	public void initListener() {
		mCodeBtn.setOnClickListener(this);
		register.setOnClickListener(this);
	}

	@Override
	public void setTitle() {
		super.setTitle("快捷支付");

	}

	@Override
	public void setTips() {

	}

	@Override
	public void success(Model model) {

		// Results are dispatched on the model's mode type string; unrecognised types fall through
		// to default and are ignored.
		Map<String, Object> map = model.getMap();
		switch (model.getModeType()) {
		case "BankCardPhoneQuery": // 根据cardIdx查手机号

			LogUtil.i(map.toString());
			// Only result code "0000" counts as success; the tip is then built as sms_tip +
			// bankPhone + sms_tip_two using the phone from the arguments, and any other code shows
			// the response message in a tip dialog.
			if ("0000".equals(map.get("resultCode"))) {
				String s = (String) map.get("phone");

				String sms_tip1 = mRes.getString(R.string.sms_tip);

				String sms_tip2 = mRes.getString(R.string.sms_tip_two);
				sms_tip.setText(sms_tip1 + bankPhone + sms_tip2);

			} else {
				String message = (String) map.get("message");
				UIControl.showTips(mActivity, message, null);
			}

			break;
		// 获取短效验证码
		 case "RequestOrder":
			 // The reply map is round-tripped through JSON into a new Order that replaces the one
			 // from the arguments, so the later confirm in onClick pays with this new order id and
			 // amount.
			 String orderJson = JsonUtil.parseMapToJson(map);
			 order = JsonUtil.parseJsonToBean(orderJson, Order.class);
			 request();
			 mRequest.quickPaySendMsg(order.getOrderId(), order.getOrderAmt(), quickBankCard.getCardNo());
			 break;
		case "QuickPayConsume": // 支付成功
		case "VipUpgradeBuy": // VIP等级充值
		case "QuickPayConsumeD0":
			// All three payment result types share this path, passing the base response's
			// description and code along with the current order to the status screen.
			QuickPayStutasFragment fragment = new QuickPayStutasFragment();
			Bundle bun = new Bundle();
			bun.putString("respDesc", model.getBaseResponse().getRespDesc());
			bun.putSerializable("order", order);
			bun.putSerializable("respCode", model.getBaseResponse()
					.getRespCode());
			fragment.setArguments(bun);
			fragment.setOnTradeListener(mOnWebTradeListener);
			addFragment(fragment, R.id.center_frame, "QuickPayStutasFragment");
			break;
		default:
			break;
		}

	}

	/**
	 * Listener handed to each status fragment: a left click removes the fragments tagged
	 * fragment_registerthree and QuickPayStutasFragment, while right and item clicks do nothing.
	 */
	private OnTradeListener mOnWebTradeListener = new OnTradeListener() {

		@Override
		public void onLeftClick() {

			removeFragment("fragment_registerthree");
			removeFragment("QuickPayStutasFragment");

		}

		@Override
		public void onRightClick() {
		}

		@Override
		public void onItemClick(String... params) {

		}
	};

	@Override
	public void failed(String respCode, String respDesc) {
		// A failure also shows the status screen, but fragment_registertwo and
		// QuickPayRequestOrderFragment are removed before the status fragment is added.
		QuickPayStutasFragment fragment = new QuickPayStutasFragment();
		Bundle bun = new Bundle();
		bun.putString("respDesc", respDesc);
		bun.putSerializable("order", order);
		bun.putSerializable("respCode", respCode);
		fragment.setArguments(bun);
		fragment.setOnTradeListener(mOnWebTradeListener);
		removeFragment("fragment_registertwo");
		removeFragment("QuickPayRequestOrderFragment");

		addFragment(fragment, R.id.center_frame, "QuickPayStutasFragment");

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.findpwd_verifycode_btn: // 发送验证码
			// The timer is restarted before a new order is requested; "07" and the two empty
			// strings are passed through as they are, and the user's mobile number is sent twice.
			mGetCodeTimer.startTimer(startTime);
			mRequest.requestOrder(User.getInstance().getToken(), User.getInstance().getMobileNo(), merchantid, productid,
					orderAmt, User.getInstance().getMobileNo(), "07", "", "",
					paycardIdx);

			break;
		case R.id.register:
			// The confirm is skipped entirely when Utils.isFastDoubleClick reports a rapid repeat
			// tap.
			if (!Utils.isFastDoubleClick()) {
				
				code = etCode.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					ToastUtils.showToast(mActivity, "验证码不能为空");
				} else {
					request();
					// Entry from the rate page ("MyRateFragment") always takes the VIP upgrade
					// call, whatever paymentMethod holds. Otherwise "1" adds withdrawalcardIdx for
					// the D0 call, "2" uses the plain consume call, and any other value sends no
					// payment request.
					if (rateFragment != null && rateFragment.equals("MyRateFragment")) {
						mRequest.getVipUpgradeBuy(order.getOrderId(), order.getOrderAmt(), code, quickBankCard.getCardNo());
					} else {
						if ("1".equals(paymentMethod)) {
							mRequest.quickPayConsumeD0(order.getOrderId(), order.getOrderAmt(), code, quickBankCard.getCustomerName(),
									quickBankCard.getCardNo(), withdrawalcardIdx);

						} else if ("2".equals(paymentMethod)) {
							mRequest.quickPayConsume(order.getOrderId(), order.getOrderAmt(), code, quickBankCard.getCustomerName(),
									quickBankCard.getCardNo());
						}
					}

				}

			}
			break;

		default:
			break;
		}
	}

}
