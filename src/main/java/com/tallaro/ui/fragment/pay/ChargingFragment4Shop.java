/*
 * Turns an incoming order into a server order request. onCreate converts the order amount from fen
 * into a two-decimal string that fills an editable amount field. The user picks a payment tool in
 * one radio group and a purchase kind in another, and the confirm click maps those choices to
 * fixed merchant and product ids before calling requestOrder. isEnable blocks further confirms
 * from the request until success, failed or the order fragment's left click clears it. A
 * RequestOrder reply opens OrderFragment over the cart container, and a BalanceEnquiry reply
 * stores balance and cash text on the User singleton.
 */
package com.tallaro.ui.fragment.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.AcctEnquiry;
import com.tallaro.parser.model.Order;
import com.tallaro.parser.model.User;
import com.tallaro.tools.LogUtil;
import com.tallaro.tools.MoneyFilter;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.settings.WebFragment;
import com.tallaro.ui.fragment.trade.OrderFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.HeadView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 发起支付的类
 *
 */
public class ChargingFragment4Shop extends BaseFragment implements View.OnClickListener{
	private Context mContext;
	private RelativeLayout mCartContainer; //购物车显示主页面
	private ImageView mIViewCommodity; //商品
	private TextView shoppingCartTotalTv;
	private Button mButtonOk;//确认
	private String mCommdityIDs = "";
	private RadioGroup mRadioGroup = null;
	private RadioGroup mBuyRadioGroup = null; //有关购买的信息
	private RadioButton mAccountPay = null; //账户支付按钮
	private RelativeLayout mPayAccount = null;
	private TextView mShopAccount = null;
	private EditText mEditText = null;
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * While false, the confirm click does nothing. It is cleared once a request is sent and set
	 * again by any reply, by a failure, or by the order fragment's left click.
	 */
	private boolean isEnable = true;
	private Order order = null;
	//支付金额，从订单中获取
	private String orderAmt = null;
	//充值帐号，传递一个默认参数
	private String account = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// Arguments and their "order" entry must both be present, because both are used without a
		// check.
		order = (Order)bundle.getSerializable("order");
		
		//外界提供的金额以分为单位，对此要数据转换
		orderAmt = order.getOrderAmt();
		// Turns fen into yuan: "12345" becomes "123.45" and "5" becomes "0.05". A null or empty
		// amount is left unchanged.
		if(!TextUtils.isEmpty(orderAmt)){
			orderAmt = new DecimalFormat("0.00")
					.format(Double.parseDouble(orderAmt)/100);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The listener is notified every time this view is destroyed, not only after a payment.
		if(mOnTradeListener != null){
			mOnTradeListener.onItemClick();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_charging, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		shoppingCartTotalTv=(TextView) mView.findViewById(R.id.shopping_cart_total_tv);
			shoppingCartTotalTv.setText("支付金额");
			mContext = mView.getContext();
			mEditText = (EditText) mView.findViewById(R.id.shopping_cart_real);
			mEditText.setText(orderAmt);
			mIViewCommodity = (ImageView) mView.findViewById(R.id.img_shopping_cart_item);
			mCartContainer = (RelativeLayout) mView.findViewById(R.id.shopping_cart_container);
			mButtonOk = (Button) mView.findViewById(R.id.shopping_cart_ok);
			mButtonOk.setText("确认支付");
			mRadioGroup = (RadioGroup) mView.findViewById(R.id.include_radiogroup);
			mAccountPay = (RadioButton) mView.findViewById(R.id.include_accountpay);
			mPayAccount = (RelativeLayout) mView.findViewById(R.id.shopping_cart_payaccount);
		mBuyRadioGroup = (RadioGroup) mView.findViewById(R.id.shopping_cart_radiogroup);
		MoneyFilter.setPricePoint(mEditText, null);
	}

	@Override
	public void initListener() {
		mCartContainer.setOnClickListener(null);
		mButtonOk.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}
	
	//支付方式选择的事件
	private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			LogUtil.p("--RadioGroup-- checkedId = "+checkedId);
			// Every choice hides the purchase group. Only balance payment leaves the account row's
			// visibility unchanged.
			switch (checkedId) {
			case R.id.include_accountpay: //账户余额支付
				mBuyRadioGroup.setVisibility(View.INVISIBLE);
				break;
			case R.id.include_quickpay:
				mBuyRadioGroup.setVisibility(View.INVISIBLE);
				mPayAccount.setVisibility(View.GONE);
				break;
			case R.id.include_cardpay:
				mBuyRadioGroup.setVisibility(View.INVISIBLE);
				mPayAccount.setVisibility(View.GONE);
				break;
			default:
				mBuyRadioGroup.setVisibility(View.INVISIBLE);
				mPayAccount.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void setTitle() {
		setTitle("账户支付");
		mHeadView.setVisible(HeadView.ALL_VISIBLE);
		setRightBg(R.drawable.ic_nocard_wenhao);
		// The header is hidden whenever the arguments carry either of the two keys.
		if(getArguments() != null){
			Bundle bun = getArguments();
			if(bun.containsKey("isFromShop") || bun.containsKey("isFromChargFragment")){
				mHeadView.setVisibility(View.GONE);
				
			}
		}
	}
	
	@Override
	public void onNext() {
		super.onNext();
		mEditText.clearFocus();
		// Focus is cleared first, then the help page opens under main_slidingmenu with a listener
		// that removes it by tag on a left click.
		BaseFragment webFragment = new WebFragment();
		((WebFragment) webFragment).setTitleId(R.string.setting_help);
		((WebFragment) webFragment).setUrl("https://store.example/display/storeNotice.jsp");										
		String tag = "settingweb_fragment";
		webFragment.setOnTradeListener(new OrderTradeListener(tag));
		addFragment(webFragment, R.id.main_slidingmenu, tag);
	}
	
	/**
	 * Keeps the tag it was created with, so a left click removes exactly the fragment that was
	 * added under that tag.
	 */
	public class OrderTradeListener implements OnTradeListener {

		private String tag = "";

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
		public void onItemClick(String... value) {
		}
	}

	@Override
	public void setTips() {
	}
	
	@Override
	public void onClick(View v) {
		// The account is reset to this fixed value on every click and then sent as the account
		// argument of requestOrder.
		account = "00000000000";
		switch (v.getId()) {
		case R.id.shopping_cart_ok:
			if(true == isEnable){
			//得到用户输入的金额
			String text = mEditText.getText().toString();
				if(text.length()!=0){
					// Empty text is stopped earlier with a toast. Here 999999.99 passes, while
					// 1000000 or more shows a toast and the break leaves the outer switch without
					// sending.
					if(Double.valueOf(text)<1000000){//最大金额不能为100万
					}else{
						Toast.makeText(mContext, R.string.shopping_cart_zuidamaney, Toast.LENGTH_SHORT).show();
						break;
					}
				
				}else{
					Toast.makeText(mContext, "充值金额为0,请重新填写。", Toast.LENGTH_SHORT).show();
					break;
				}
				String payTool = null;
				// With no payment radio checked, payTool stays null and is sent as null.
				int radioId = mRadioGroup.getCheckedRadioButtonId();
				switch (radioId) {
				case R.id.include_cardpay:
					payTool = "01";
					break;
				case R.id.include_accountpay:
					payTool = "02";
					break;
				case R.id.include_quickpay:
					payTool = "03";
					break;
				default:
					break;
				}
				String merchantId = "";
				String productId = "";
				// With no purchase item checked, merchant and product stay empty strings.
				int buyRadioId = mBuyRadioGroup.getCheckedRadioButtonId();
				switch (buyRadioId) {
				case R.id.shopping_cart_wholesale:
					merchantId = "0002000002";
					productId = "0000000000";
					break;
				case R.id.shopping_cart_retail:
					merchantId = "0005000001";
					productId = "0000000000";
					break;
				case R.id.shopping_cart_buying:
					merchantId = "0002000002";
					productId = "0000000002";
					break;
				default:
					break;
				}
				//其他支付方式
				if(radioId == R.id.include_accountpay){
					merchantId = "0002000002";
					productId = "0000000004";
				}if(radioId == R.id.include_quickpay){
					merchantId = "0004000001";
					switch (buyRadioId) {
					case R.id.shopping_cart_wholesale:
						productId = "0000000001";
						break;
					case R.id.shopping_cart_retail:
						productId = "0000000002";
						break;
					case R.id.shopping_cart_buying:
						productId = "0000000003";
						break;
					}
				}
				// The order description is the name saved in shared preferences; if it is missing,
				// the request stops with a tip.
				String mOrderDesc =SharedPreferenceUtil.getInstance(getActivity()).loadName();
				if (mOrderDesc == null||  mOrderDesc.length() == 0) {
					LogUtil.toast(mActivity, mRes.getString(R.string.shopping_tips));
					return;
				}
	
				String amt = mEditText.getText().toString();
				if (amt == null || amt.length() == 0) {
					LogUtil.toast(mActivity, "成交金额不能为空");
					return;
				}
				// The flag is cleared only after every check has passed, so a rejected click can
				// be retried at once.
				isEnable = false;
				// The passed-in order is updated with the chosen ids and tool, while the request
				// itself is built from the local values.
				order.setProductId(productId);
				order.setMerchantId(merchantId);
				order.setPayTool(payTool);
				mRequest.requestOrder(User.getInstance().getToken(), mOrderDesc, merchantId, productId, amt + "",
						account, payTool, "", mCommdityIDs, "");
			}
			break;
		default:
			break;
		}
	}
	
	private void showOrder(final Order order) {
		OrderFragment orderFragment = new OrderFragment();
		Bundle bun = new Bundle();
		bun.putInt("pay_type", 1);
		bun.putSerializable("order", order);
		orderFragment.setArguments(bun);
		orderFragment.setOnTradeListener(mOrderTradeListener);
		// The order page is added over the cart container under the tag "order_fragment", which
		// mOrderTradeListener removes.
		addFragment(orderFragment, R.id.shopping_cart_container, "order_fragment");
	}
	
	private OnTradeListener mOrderTradeListener = new OnTradeListener() {

		@Override
		public void onLeftClick() {
				// Going back from the order page re-enables the confirm button.
				isEnable = true;
			removeFragment("order_fragment");
			
		}

		@Override
		public void onRightClick() {
			
		}

		@Override
		public void onItemClick(String... value) {
			
		}
	};
	
	//判断是否需要请求余额
	private void judgmentBalance(String isShow) {
		// Balance is requested only when the value is null or the literal text "null".
		if(isShow == null || isShow.equals("null")){
			request();
			mRequest.palAcctEnquiry(User.getInstance().getToken(),
					User.getInstance().getMobileNo(), "00");
		}
	}
	@Override
	public void success(Model model) {
		// Any reply re-enables the confirm button, whatever its type.
		isEnable = true;
		String modelType = model.getModeType();
		//生成订单的回调函数
		if ("RequestOrder".equals(modelType)) {
		Order order = (Order) model;
		showOrder(order);
		}
		if( "UserInfoQuery".equals(model.getModeType())){
			
		}
		if("BalanceEnquiry".equals(model.getModeType())){
			//保存数据到单例
			AcctEnquiry temp = (AcctEnquiry) model;
			// Leading zeros are stripped so an all-zero amount becomes "" and shows "0.00";
			// otherwise fen is shifted two decimal places, e.g. "000012345" gives 123.45.
			String money = temp.getAvailableAmt().replaceFirst("^0*", "");
			money = mRes.getString(R.string.account_balance) + (money.equals("") ? "0.00" : new BigDecimal(money).movePointLeft(2).toPlainString());
			String cash = temp.getCashAvailableAmt().replaceFirst("^0*", "");
			cash = mRes.getString(R.string.account_cash) + (cash.equals("") ? "0.00" : new BigDecimal(cash).movePointLeft(2).toPlainString());
			// The labels are cut off by fixed lengths, so these offsets of 5 and 6 must equal the
			// lengths of the account_balance and account_cash strings.
			User.getInstance().setMoney(money.substring(5));
			User.getInstance().setCash(cash.substring(6));
		}
	}

	@Override
	public void failed(String respCode, String respDesc) {
		// A failure also re-enables the confirm button, so the user can try again after the tip.
		isEnable = true;
		UIControl.showTips(mActivity, respDesc, null);
	}

	
	@Override
	public void onPrevious() {
		super.onPrevious();
	}
	
	
}
