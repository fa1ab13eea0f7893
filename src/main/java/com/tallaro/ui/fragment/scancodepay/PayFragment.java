/*
 * Takes an amount and a wallet choice, sends an order request and, when the reply arrives, opens a
 * scan screen, asks for a payment-code picture or asks the user to complete bank details. success
 * routes each reply by its model type: a "RequestOrder" reply leads to a CodeOrderPic request or
 * to ScanQrCodeFragment, and a "CodeOrderPic" reply opens PaymentCodeFragment. walletType,
 * merchantId, productId and paytool are written by submit and read again in success, so they
 * describe the last submitted order. Each child fragment gets a MyTradeListener that restores the
 * saved brightness and removes that child by its tag.
 */
package com.tallaro.ui.fragment.scancodepay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Order;
import com.tallaro.parser.model.PaymentCodeObject;
import com.tallaro.parser.model.User;
import com.tallaro.tools.DimmingUtils;
import com.tallaro.tools.MoneyFilter;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.account.WithdrawalFragment;
import com.tallaro.ui.fragment.scancodepay.adapter.PayAdapter;
import com.tallaro.ui.fragment.settings.WebFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.HeadView;
import com.tallaro.widget.RalnoLixDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayFragment extends BaseFragment{
	/**
	 * Wallet type codes sent as walletType; the ALIPAY and WACHAT values also select the plain
	 * CodeOrderPic request in success.
	 */
	private static final String WACHAT="3";
	private static final String ALIPAY="2";
	private static final String JD="1";
	private static final String BAIDUWALLET="4";
	//进来的总状态
	private String paytool;
	/**
	 * Stays JD until submit copies the value from the first checked row.
	 */
	private String walletType=JD;
	/**
	 * Read once in onCreate and written back by every MyTradeListener.
	 */
	private int brightness;
	private Button mBtnSubmit;
	private EditText mEtMoney;
	private String money;
	private Order mOrder;
	private String productId;
	private String merchantId;
	private List<Map<String, Object>> mData;
	private RelativeLayout mContainer;
	
	/**
	 * Bank details for the "12" path; while null, a "12" reply shows the incomplete-info dialog
	 * instead of requesting the picture.
	 */
	private BankCnaps bankCnaps;
	private String bankNum;
	private String bankName;
	private String bankIcon;
	private String branchBankId;
	private boolean isBackFlag=false;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must not be null here; "12" or "11" picks the title, the button text and
		// the help page.
		paytool=this.getArguments().getString("paytool");
		//获取是否开启自动调节亮度
		DimmingUtils.isAutoBrightness(mActivity.getContentResolver());
		brightness = DimmingUtils.getScreenBrightness(mActivity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// init and initListener look their views up in mView, so it is assigned before the base
		// call.
		mView = inflater.inflate(R.layout.fragment_pay, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void init() {
		// One row per name, with keys name, index and check shared with PayAdapter; only row 0
		// starts checked, so with no change by the user, submit picks WACHAT.
		String[]names=mActivity.getResources().getStringArray(R.array.paytype);
		mData=new ArrayList<Map<String,Object>>();
		for(int i=0;i<names.length;i++){
			Map<String,Object> map=new HashMap<String, Object>();
			map.put("name", names[i]);
			map.put("index", i);
			if(i==0){
				map.put("check", true);
			}else{
				map.put("check", false);
			}
			mData.add(map);
		}
		mContainer=(RelativeLayout) mView.findViewById(R.id.rl_container);
		mEtMoney=(EditText)mView.findViewById(R.id.payment_code_et_money);
		ListView lv=(ListView)mView.findViewById(R.id.paymentcode_lv_type);
		PayAdapter adapter=new PayAdapter(mActivity, mData);
		lv.setAdapter(adapter);
		mBtnSubmit=(Button)mView.findViewById(R.id.paymentcode_btn_submit);
		MoneyFilter.setPricePoint(mEtMoney, null);
	}
	
	@Override
	public void initListener() {
		mBtnSubmit.setOnClickListener(mOnClickListener);
		mContainer.setOnClickListener(mOnClickListener);
	}
	
	@Override
	public void setTitle() {
		// Any value other than "12" or "11", including null, keeps the default title and button
		// text.
		if(paytool!=null&&paytool.equals("12")){
			//显示支付码的界面重写标题设置
			super.setTitle(R.string.payment_code);
			mBtnSubmit.setText(mActivity.getResources().getString(R.string.generate_a_payment_code));
		}else if(paytool!=null&&paytool.equals("11")){
			//显示扫码的界面重写标题设置
			super.setTitle(R.string.scan);
			mBtnSubmit.setText(mActivity.getResources().getString(R.string.scan_pay_money));
		}
		mHeadView.setVisible(HeadView.ALL_VISIBLE);
		setRightBg(R.drawable.ic_nocard_wenhao);
	}
	
	@Override
	public void setTips() {
	}
	
	private void initData(){
	}
	
	View.OnClickListener mOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks on mContainer fall through the switch without a case.
			switch(v.getId()){
			case R.id.paymentcode_btn_submit:
				submit();
				break;
			case R.id.rl_bankinfo:
				// The fragment opens only when the click is allowed, that is not a fast repeat.
				if(NoFastClickUtils.isClickAllowed()){
					showWithdrawalFargment();
				}
			}
		}
	};
	
	
	@Override
	public void success(Model model) {
		// Replies are told apart only by getModeType; other types are ignored.
		if("RequestOrder".equals(model.getModeType())){
			//订单请求
			mOrder=(Order)model;
			if(mOrder!=null){
				// The reply's pay tool picks the next step. For "12", the bank info is needed;
				// without it the user is asked to complete it.
				if(mOrder.getPayTool().equals("12")){//支付码
					if(bankCnaps==null){
						showDialog(null);
						return;
					}
					// The bank variant adds the CNAPS code, account number and account name from
					// bankCnaps to the picture request.
					mRequest.CodeOrderPic(User.getInstance().getToken(),User.getInstance().getMobileNo(),walletType,merchantId,productId,mOrder.getOrderAmt(),mOrder.getOrderId(),mOrder.getOrderDesc(),mOrder.getOrderRemark(),bankCnaps.getCnaps(),bankCnaps.getAccountNo(),bankCnaps.getAccountName());
				}else if(mOrder.getPayTool().equals("11")){//扫码
					//显示扫码页面
					showScanCodeFragment(mOrder);
				}
				else if(ALIPAY.equals(walletType)||WACHAT.equals(walletType)){//支付宝和微信
					mRequest.CodeOrderPic(User.getInstance().getToken(),User.getInstance().getMobileNo(),walletType,merchantId,productId,mOrder.getOrderAmt(),mOrder.getOrderId(),mOrder.getOrderDesc(), mOrder.getOrderRemark());
				}
			}
		}else if("CodeOrderPic".equals(model.getModeType())){
			//获取扫码图片
			PaymentCodeObject mPaymentCodeObject=(PaymentCodeObject) model;
			// The picture text is passed on unchanged; PaymentCodeFragment draws it as the QR code
			// instead of fetching its own.
			String codePic=mPaymentCodeObject.getCodePic();
			//显示付款码页
			showPaymentCodeFragment(codePic);
		}
	}
	protected void showScanCodeFragment(Order mOrder) {
		ScanQrCodeFragment fragment=new ScanQrCodeFragment();
		Bundle bun=new Bundle();
		// The tag "scancode_fragment" is used both to add the child and in its listener, so the
		// back action removes this same fragment.
		bun.putSerializable("order" , mOrder);
		bun.putCharSequence("paytype", walletType);
		bun.putSerializable("bankCnaps", bankCnaps);
		bun.putCharSequence("fromFragment", "PayFragment");
		fragment.setArguments(bun);
		fragment.setOnTradeListener(new MyTradeListener("scancode_fragment"));/* 实现交易接口 */
		addFragment(fragment, R.id.rl_container, "scancode_fragment");
	}

	/**付款码*/
	private void showPaymentCodeFragment(String codePic) {
		PaymentCodeFragment fragment=new PaymentCodeFragment();
		Bundle bundle=new Bundle();
		// PaymentCodeFragment reads "codePic" in its initData; a non-empty value skips its own
		// oneCodePic request.
		bundle.putCharSequence("codePic", codePic);
		bundle.putCharSequence("walletType", walletType);
		bundle.putSerializable("mOrder", mOrder);
		bundle.putSerializable("bankCnaps", bankCnaps);
		fragment.setArguments(bundle);
		fragment.setOnTradeListener(new MyTradeListener("paymentcode_fragment"));/* 实现交易接口 */
		addFragment(fragment, R.id.rl_container, "paymentcode_fragment");
	}
	
	@Override
	public void failed(String respCode, String respDesc) {
		UIControl.showTips(mActivity, respDesc, null);
	}
	
	
	/**提示用户信息不完整*/
	public void showDialog(String msg){
		final RalnoLixDialog dialog = RalnoLixDialog.getInstance(mActivity);
		dialog.setCanceledOnTouchOutside(false);
		// A null msg keeps the dialog's own text.
		if(msg!=null){
			dialog.setMsgText(msg);
		}
		dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener(){
			@Override
			public void other() { }
			@Override
			public void ok() {
				//完善信息
				showWithdrawalFargment();
			}
			@Override
			public void cancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	private void showWithdrawalFargment() {
		WithdrawalFragment fragment=new WithdrawalFragment();
		Bundle bun=new Bundle();
		bun.putCharSequence("fromFragment", "PayFragment");
		// As with the other children, the tag passed to the listener must match the tag given to
		// addFragment.
		bun.putCharSequence("title", mRes.getString(R.string.my_bank));
		fragment.setArguments(bun);
		fragment.setOnTradeListener(new MyTradeListener("withdrawal_fragment"));/* 实现交易接口 */
		addFragment(fragment, R.id.rl_container, "withdrawal_fragment");
	}
	/**提交订单到平台*/
	private void submit() {
		if(NoFastClickUtils.isClickAllowed()){//防止快速点击
			money=mEtMoney.getText().toString();
			// An empty field stops the submit before parseDouble is reached.
			if(TextUtils.isEmpty(money)){
				showToast(R.string.recharge_not_empty);
				return;
			}
			// The limit is inclusive: "50000" passes and "50000.01" is refused. "0.0" and "0" are
			// caught only by exact text, so "0.00" goes on to the request.
			if(Double.parseDouble(money)>50000){
				showToast(R.string.money_more_than_50000);
			}else if(money.equals("0.0")){
				showToast(R.string.money_style_error);
			}else if(money.equals("0")){
				showToast(R.string.money_0);
			}else{
				//按顺序判断选中的条目
				if(((Boolean) mData.get(3).get("check"))){//百度钱包
					walletType=BAIDUWALLET;
				}else if ((Boolean) mData.get(0).get("check")){//微信
					walletType=WACHAT;
					merchantId="0008000007";
					productId="0000000000";
					paytool="15";
				}else if ((Boolean) mData.get(2).get("check")){//京东
					walletType=JD;
					merchantId="0008000002";
					productId="0000000000";
					paytool="12";
				}else if ((Boolean) mData.get(1).get("check")){//支付宝
					merchantId="0008000008";
					productId="0000000000";
					paytool="14";
					walletType=ALIPAY;
				}

				// The order description is the name stored in shared preferences.
				String mOrderDesc=SharedPreferenceUtil.getInstance(getActivity()).loadName();
				// No request goes out while paytool is empty, for example a row-3 pick made when
				// no paytool argument was given.
				if(!TextUtils.isEmpty(paytool)){
					mRequest.requestOrder(User.getInstance().getToken(),mOrderDesc, merchantId, productId, money,User.getInstance().getMobileNo(),paytool,"","","");
				}
			}
		}
	}

	private void showToast(int id) {
		Toast.makeText(mActivity, mActivity.getResources().getString(id), Toast.LENGTH_LONG).show();
	}
	/**
	 * 点击右边的问号按钮
	 */
	@Override
	public void onNext() {
		super.onNext();
		WebFragment webFragment=new WebFragment();
		// submit overwrites paytool with "15", "12" or "14", so after a submit only a JD pick
		// keeps a help page; other values leave the URL unset.
		if(paytool!=null&&paytool.equals("12")){
			webFragment.setUrl("http://app.example:8080/kfb1/download/help/pay.html");
			webFragment.setTitleId(R.string.trade_paycode);
		}else if(paytool!=null&&paytool.equals("11")){
			webFragment.setUrl("http://app.example:8080/kfb1/download/help/scan.html");
			webFragment.setTitleId(R.string.trade_sweep);
		}
		webFragment.setOnTradeListener(new MyTradeListener("web_fragment"));/* 实现交易接口 */
		// The help page goes into center_frame, not rl_container like the other children.
		addFragment(webFragment, R.id.center_frame, "web_fragment");
	}
	
	/**
	 * tag names the child this listener belongs to; the constructor already restores brightness
	 * when the child is opened.
	 */
	private class MyTradeListener implements OnTradeListener {
		private String tag;
		public MyTradeListener(String tag) {
			this.tag=tag;
			DimmingUtils.setBrightness(mActivity, brightness);
			DimmingUtils.stopAutoBrightness(mActivity);
		}

		@Override
		public void onLeftClick() {
			//还原手机亮度
			Utils.hideSystemKeyboard(mActivity);
			DimmingUtils.setBrightness(mActivity, brightness);
			DimmingUtils.stopAutoBrightness(mActivity);
			// Removes the child by the same tag it was added under.
			removeFragment(tag);
		}

		@Override
		public void onRightClick() {
		}

		@Override
		public void onItemClick(String... params) {
		}
	}
}
