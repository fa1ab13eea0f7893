/*
 * Collects a bank card number, holder name, ID number and phone number, checks them locally, then
 * queries the card with mRequest.QuickBankCardQuery. On a valid result, success puts the order and
 * a BankCard into arguments and opens the credit-card completion screen for card type "2", or the
 * order confirmation screen otherwise, in center_frame. Each opened screen gets an mListener that
 * removes it by tag on left click. A failed request shows the response message, and confirming it
 * removes this fragment and two others by tag.
 */
package com.tallaro.ui.fragment.trade;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bopay.hlb.pay.R;
import com.ralnolix.RalnoLixEncode;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.NoCardBase;
import com.tallaro.parser.model.Order;
import com.tallaro.parser.model.User;
import com.tallaro.tools.AllCapTransformationMethod;
import com.tallaro.tools.IDCardUtil;
import com.tallaro.tools.Luhn;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.ui.mode.trade.BankCard;
import com.tallaro.widget.EditTextView;
import com.tallaro.widget.ProgressDialogView;
import com.tallaro.widget.RalnoLixDialog;
import com.tallaro.widget.SpaceText;

/**
 * Comment ：添加银行卡
 * 
 */
public class AddCardFragment extends BaseFragment {
	/**
	 * Taken from the "order" argument and passed on unchanged to the next screen; null when
	 * absent.
	 */
	private Order mOrder = null;
	private BankCard card = null;//银行卡对象
	
	private RelativeLayout mContainer = null;
	private Button add = null;
	private EditText cardno = null;// 银行卡号
	private EditText name = null;// 银行卡户口姓名
	private EditTextView idcardno = null;// 身份证号
	private EditTextView mobileno = null;// 手机号号
	/**
	 * Card number with spaces removed, saved at click time; success reads this value later, so the
	 * number queried and the number stored in the BankCard are the same.
	 */
	private String cardNumber;//银行卡号
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.trade_fragment_addcard, null);
		initData();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		mContainer = (RelativeLayout) mView.findViewById(R.id.addcard__container);
		add = (Button) mView.findViewById(R.id.trade_addcard_add);
		cardno = (EditText) mView.findViewById(R.id.trade_addcard_cardno);
		name = (EditText) mView.findViewById(R.id.trade_addcard_name);
		idcardno = (EditTextView) mView.findViewById(R.id.trade_addcard_idcardno);

		 
		mobileno = (EditTextView) mView.findViewById(R.id.trade_addcard_mobileno);
		// The click handler strips every space from this field, so any spacing it shows never
		// reaches the Luhn check or the query.
		TextWatcher spaceText = new SpaceText(cardno);
		cardno.addTextChangedListener(spaceText);

		// 是否存在订单对象
		Bundle bun = this.getArguments();
		if(bun != null) {
			if(bun.containsKey("order")) {
				mOrder = (Order) bun.getSerializable("order");
			}
		}

		String payinfo = RalnoLixEncode.getInstance().encode("张三", idcardno.getText().toString(), cardno.getText().toString(), "", "", mobileno.getText().toString());
		System.out.println("payinfo="+payinfo);
		String payinfo2 = RalnoLixEncode.getInstance().encode("zhangsan", idcardno.getText().toString(), cardno.getText().toString(), "", "", mobileno.getText().toString());
		System.out.println("payinfo="+payinfo2);

		//身份证输入框全部大写
		idcardno.setTransformationMethod(AllCapTransformationMethod.getInstans());
	
	}

	private void initData() {

	}

	@Override
	public void initListener() {
		// Setting even a null listener makes the container clickable, so taps on its empty area
		// are consumed and do not reach views underneath.
		mContainer.setOnClickListener(null);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: Luhn card check, trimmed name of 1 to 9 characters, ID
				// number, phone number. The first failure shows a toast and stops, so an empty
				// name with a valid card only reports the name.
				String cardNo = cardno.getText().toString().trim();
				String strName = name.getText().toString().trim();
				// The ID is upper-cased before validation, matching the all-caps display set in
				// init.
				String strIDCardNO = idcardno.getText().toString().trim().toUpperCase();
				String strMobileNO = mobileno.getText().toString().trim();

				cardNumber = cardNo.replaceAll(" ", "");
				if (!new Luhn(cardNumber).check()) {
					Toast.makeText(mActivity, mRes.getString(R.string.enter_valid_bank_card), Toast.LENGTH_SHORT)
							.show();
				} else if (strName == null || strName.length() == 0 ||  strName.length() > 9) {
					Toast.makeText(mActivity, "姓名长度不正确", Toast.LENGTH_SHORT).show();
				} else if (strIDCardNO == null || !IDCardUtil.isIDCard(strIDCardNO)) {
					Toast.makeText(mActivity, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
				} else if (strMobileNO == null || !Utils.isPhoneNumberValid(strMobileNO)) {
					Toast.makeText(mActivity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				} else {
					
					// The progress dialog is made non-dismissable by outside touches before the
					// query starts.
					ProgressDialogView.getInstance(mActivity).setCanceledOnTouchOutside(false);
					request();
					//卡信息查询
					mRequest.QuickBankCardQuery(User.getInstance().getToken(), User.getInstance().getMobileNo(), cardNumber);
					
				}

			}
		});

	}

	@Override
	public void setTitle() {
		super.setTitle(R.string.credit_add_card);
	}

	@Override
	public void setTips() {

	}
	
	@Override
	public void setTipsVisible() {

	}


	/**
	 * Comment :下一页面的返回监听，移除对应的Fragment
	 * 
	 * 
	 */
	private class mListener implements OnTradeListener {

		private String tag;

		public mListener(String tag){
			this.tag = tag;
		}

		@Override
		public void onLeftClick() {

			// Tags other than these two are ignored.
			if("orderensure_fragment".equals(tag)) {
				removeFragment("orderensure_fragment");
			} else if("perfectcard_fragment".equals(tag)) {
				removeFragment("perfectcard_fragment");
			}
		}

		@Override
		public void onRightClick() {

		}

		@Override
		public void onItemClick(String... params) {

		}
	}

	@Override
	public void success(Model model) {
		
		// Every model delivered here is cast to NoCardBase before its type is checked, so success
		// expects only that type.
		NoCardBase temp = (NoCardBase) model;			
		if ("QuickBankCardQuery".equals(model.getModeType())){
			//隐藏系统软键盘
			Utils.hideSystemKeyboard(mActivity);
			//卡号是否有效
				if(temp.getIsValid().equals("1")){
					
				Bundle bundle = new Bundle();
				bundle.putSerializable("order", mOrder);
				//卡信息
				card = new BankCard();
				card.setBankName(temp.getBankName());//银行名称
				// Name, ID and phone are read from the fields at response time, untrimmed and not
				// upper-cased.
				card.setName(name.getText().toString());//姓名
				card.setCardno(cardNumber);
				card.setIdcardno(idcardno.getText().toString());
				card.setMobileno(mobileno.getText().toString());
				bundle.putSerializable("card", card);
				bundle.putString("fromfragment", "addcard_fragment");

				String tag;
				BaseFragment fragment;
				// Card type "2" opens the credit-card completion screen; any other value goes
				// straight to order confirmation.
				if(temp.getCardType().equals("2")) {
					// 完善信用卡
					tag = "perfectcard_fragment";
					fragment = new PerfectCardFragment();
				}
				else {
					//储蓄卡 - 下一步（订单确认）
					tag = "orderensure_fragment";
					fragment = new OrderEnsureFragment();
				}

				fragment.setArguments(bundle);
				// The listener carries the tag, so the next screen's left click removes exactly
				// the fragment added here.
				fragment.setOnTradeListener(new mListener(tag));
				addFragment(fragment, R.id.center_frame, tag);
					
				} else {
					
					UIControl.showTips(mActivity, "无效卡号", null);
				}
	
		}

	}

	@Override
	public void failed(String respCode, String respDesc) {
		// respCode is not used; only respDesc is shown.
		UIControl.showTips(mActivity, respDesc, new RalnoLixDialog.OnDialogListener() {
					
					@Override
					public void other() {
					}
					
					@Override
					public void ok() {
						removeFragment("addcard_fragment");
						removeFragment("nocardlist_fragment");
						removeFragment("order_fragment");
					}
					
					@Override
					public void cancel() {
					}
				});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Tells whoever opened this fragment that it is closing, through the listener set by that
		// opener; nothing happens if none was set.
		if (mOnTradeListener != null) {
			mOnTradeListener.onLeftClick();
		}
	}
	
	
}
