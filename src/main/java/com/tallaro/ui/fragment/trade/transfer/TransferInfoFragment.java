/*
 * Collects a payee name, account number and amount for a transfer, then sends them as an order
 * request through mRequest when the submit button is tapped. The submit button starts disabled and
 * is re-checked on every text change in any of the three fields. The request result comes back in
 * success, which posts the Order to mHandler; handleMessage then opens OrderFragment inside
 * transfer_container. The header's right button opens a help page as a WebFragment, and each
 * overlay is removed by its tag when its left button fires.
 */
package com.tallaro.ui.fragment.trade.transfer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Order;
import com.tallaro.parser.model.User;
import com.tallaro.tools.MoneyFilter;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.settings.WebFragment;
import com.tallaro.ui.fragment.trade.OrderFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.HeadView;

/**
 * 转账交易信息录入
 */
public class TransferInfoFragment extends BaseFragment {
	/**
	 * Header title read from the "title" argument in onCreate and shown by setTitle; it stays null
	 * when the fragment has no arguments.
	 */
	private String name = null;
	private EditText mReceName = null;		//收款人姓名
	private EditText mReceNum = null;		//收款人账号
	private EditText mReceMoney = null;		//转账金额
	private RelativeLayout mContainer = null;
	//清空按钮
	private RelativeLayout mClearMoney = null;
	private RelativeLayout mClearName = null;
	private RelativeLayout mClearAccount = null;
	private RadioGroup mRadioGroup = null;
	private RadioButton mRadioButton = null;
	private Button mTransBtn = null;		//转账按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bun = getArguments();
		if(bun != null) {
			name = bun.getString("title");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent and kept in mView; the value returned comes from the super call,
		// not from this inflate.
		mView = inflater.inflate(R.layout.trade_fragment_transfer, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		mContainer = (RelativeLayout)mView.findViewById(R.id.transfer_container);
		mClearMoney = (RelativeLayout)mView.findViewById(R.id.transfer_rel_money_clear);
		mClearName = (RelativeLayout)mView.findViewById(R.id.transfer_rel_name_clear);
		mClearAccount = (RelativeLayout)mView.findViewById(R.id.transfer_rel_account_clear);
		mReceName = (EditText)mView.findViewById(R.id.transfer_rece_name);
		mReceNum = (EditText)mView.findViewById(R.id.transfer_rece_account);
		mReceMoney = (EditText)mView.findViewById(R.id.transfer_rece_money);
		mTransBtn = (Button)mView.findViewById(R.id.transfer_ok);
		// The button starts disabled because the watchers act only on text changes, so an
		// untouched form has nothing to enable it.
		mTransBtn.setEnabled(false);

		mRadioGroup = (RadioGroup)mView.findViewById(R.id.include_radiogroup);
		mRadioButton = (RadioButton)mView.findViewById(R.id.include_accountpay);

		//隐藏储蓄卡
		mRadioButton.setVisibility(View.GONE);

		//收款账户、收款人、金额文本监听
		EtListener(mReceName,mReceNum,mReceMoney);
		// Each field gets one watcher that checks its own text plus the other two, so an edit in
		// any field re-checks the full three-field condition.
		EtListener(mReceNum,mReceName,mReceMoney);
		EtListener(mReceMoney,mReceNum,mReceName);

		MoneyFilter.setPricePoint(mReceMoney,null);

	}
	/**
	 * afterTextChanged enables the button only when the edited text, et2 and et3 are all
	 * non-empty. If any of them is empty, it disables the button. Example: name "A", account "123"
	 * and amount "" leave the button disabled; typing "5" into the amount enables it. A field
	 * holding only spaces counts as non-empty.
	 */
	private void EtListener(final EditText et1,final EditText et2,final EditText et3){
		et1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())){
					if (!TextUtils.isEmpty(et2.getText().toString())){
						if (!TextUtils.isEmpty(et3.getText().toString())){
							mTransBtn.setEnabled(true);
						}else {
							mTransBtn.setEnabled(false);
						}
					}else {
						mTransBtn.setEnabled(false);
					}
				} else {
					mTransBtn.setEnabled(false);
				}
			}
		});
	}


	@Override
	public void initListener() {

		Utils.setupClearBtn(mReceMoney, mClearMoney);
		Utils.setupClearBtn(mReceName, mClearName);
		Utils.setupClearBtn(mReceNum, mClearAccount);
		// Passing a null listener still makes the container clickable, so taps on its empty area
		// are consumed there.
		mContainer.setOnClickListener(null);
		mTransBtn.setOnClickListener(mOnClickListener);

		mRadioGroup.setOnCheckedChangeListener(mCheckedChangeListener);
	}

	@Override
	public void setTitle() {
		mHeadView.setTitle(name);
		mHeadView.setVisible(HeadView.ALL_VISIBLE);
		setRightBg(R.drawable.ic_nocard_wenhao);
	}

	@Override
	public void setTips() {

	}

	@Override
	public void setTipsVisible() {

	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The order is placed only when the click is allowed. The keyboard is hidden before the
			// request starts.
			if(NoFastClickUtils.isClickAllowed()){
				Utils.hideSystemKeyboard(mActivity);
				// transfer_ok is the only view given this listener in initListener.
				switch(v.getId()) {
					case R.id.transfer_ok:
						order();
						break;
					default:
						break;
				}
			}
		}
	};

	@Override
	public void onNext() {
		super.onNext();
		Utils.hideSystemKeyboard(mActivity);
		
		WebFragment fragment = new WebFragment();
		fragment.setTitleId(R.string.setting_help);
		fragment.setUrl("https://help.example/display/transferAccountsNotice.jsp");
		String tag = "settingweb_fragment";
		fragment.setOnTradeListener(new OrderTradeListener(tag));
		addFragment(fragment, R.id.main_slidingmenu, tag);
	}

	private RadioGroup.OnCheckedChangeListener mCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

		}
	};

	
	/**
	 * Moves the Order from success into showOrder; what 1 is the only message posted, and other
	 * codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch(what) {
				case 1:
					showOrder((Order)msg.obj);
					break;
			}
		}
	};
	
	/**
	 * The order travels to OrderFragment as a Serializable argument under "order".
	 * mOrderTradeListener later removes the fragment using the same "order_fragment" tag.
	 */
	private void showOrder(Order order) {
		OrderFragment fragment = new OrderFragment();
		Bundle bun = new Bundle();
		bun.putSerializable("order", order);
		fragment.setArguments(bun);
		fragment.setOnTradeListener(mOrderTradeListener);
		addFragment(fragment, R.id.transfer_container, "order_fragment");
	}
	
	/**
	 * Checks name, then amount, then account. The first failing check shows a toast and returns
	 * before any request is made. An amount that parses to zero, such as "0.00", is rejected just
	 * like an empty one.
	 */
	private void order() {
		String name = mReceName.getText().toString();
		if(TextUtils.isEmpty(name)) {
			Toast.makeText(mActivity, "收款方姓名不能为空", Toast.LENGTH_SHORT).show();
			return ;
		}

		String orderAmt = mReceMoney.getText().toString();
		if(TextUtils.isEmpty(orderAmt) || Float.parseFloat(orderAmt)==0) {
			Toast.makeText(mActivity, "还款金额不能为空或等于0", Toast.LENGTH_SHORT).show();
			return ;
		}

		String account = mReceNum.getText().toString();
		if(TextUtils.isEmpty(account)) {
			Toast.makeText(mActivity, "收款方账号不能为空", Toast.LENGTH_SHORT).show();
			return ;
		}

		// These fixed values are passed to requestOrder unchanged.
		String payTool = "02";
		String merchantId = "0002000002";
		String productId = "0000000004";

		// The payee account is sent as the order description and the payee name as the remark.
		String orderDesc = account;
		String orderRemark = name;
		request();
		mRequest.requestOrder(User.getInstance().getToken(),
				User.getInstance().getMobileNo(),
				merchantId,
				productId,
				orderAmt,
				orderDesc,
				payTool,
				orderRemark,
				"",
				"");
	}

	@Override
	public void success(Model model) {
		String modeType = model.getModeType();
		// Only "RequestOrder" responses are handled; any other model type is ignored here.
		if("RequestOrder".equals(modeType)) {
			Order order = (Order)model;
			mHandler.obtainMessage(1, order).sendToTarget();
		}
	}

	@Override
	public void failed(String respCode, String respDesc) {
		UIControl.showTips(mActivity, respDesc, null);
	}
	
	/**
	 * The left click closes the order overlay. An item click is forwarded, without its content, to
	 * this fragment's own mOnTradeListener when one is set.
	 */
	private OnTradeListener mOrderTradeListener = new OnTradeListener() {
		@Override
		public void onLeftClick() {
			removeFragment("order_fragment");
		}

		@Override
		public void onRightClick() {}

		@Override
		public void onItemClick(String... content) {
			if(mOnTradeListener != null) {
				mOnTradeListener.onItemClick();
			}
		}
	};

	/**
	 * Generic overlay listener whose left click removes the fragment added under the given tag;
	 * the right click and item click do nothing.
	 */
	public class OrderTradeListener implements OnTradeListener{
		private String tag;
		public OrderTradeListener(String tag){
			this.tag = tag;
		}
		@Override
		public void onLeftClick() {
			removeFragment(tag);
		}

		@Override
		public void onRightClick() {}

		@Override
		public void onItemClick(String... content) {

		}
	}
}
