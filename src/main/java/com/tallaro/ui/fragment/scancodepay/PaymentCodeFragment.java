/*
 * Shows a receive-payment QR code and manages the merchant record behind it. The QR text comes
 * from the "codePic" argument or from a oneCodePic reply, and is drawn at 270×270 by
 * Utils.generateBitmap. Each creation requests merchant info: a "01" code fetches the
 * merchant-type list, whose reply opens a form for name, address and type sent with
 * addMerchantInfo. Pressing bt_2 sets flag and requests merchant info again, so that the next
 * non-"01" reply opens the read-only info dialog. Brightness is forced to 255 while the fragment
 * is resumed and put back on pause.
 */
package com.tallaro.ui.fragment.scancodepay;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.MainActivity;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.MerchantInfo;
import com.tallaro.parser.model.MerchantQry;
import com.tallaro.parser.model.MerchantTypeList;
import com.tallaro.parser.model.OneCode;
import com.tallaro.tools.DimmingUtils;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.ScreenShot;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.widget.RalnoLixDialog;

import java.util.ArrayList;
import java.util.List;

public class PaymentCodeFragment extends BaseFragment implements View.OnClickListener{
	private RelativeLayout mRel;
	private  ImageView mImgPaymentCode;
	private ImageView imageView;
	private Button bt;
	private Button button;
	private Button bt_1;
	private Button bt_2;
	private Spinner spinner;// 声明下拉列表
	private ArrayAdapter<String> adapter;// 声明数组适配器
	private View view;
	private Dialog dialog;
	private int brightness;
	private String urlPic;
	private RelativeLayout mRelDown;
	private LayoutInflater inflater;
	/**
	 * Layout id of the read-only info dialog that bt_2 opens.
	 */
	private int information;
	private List<MerchantTypeList.ResultBeanBean> merchantTypelist;
	/**
	 * Index into the spinner's name list; it starts at 0 and holds the last selection.
	 */
	private int position;
	private MerchantInfo merchantInfo;
	private String mccId;
	private ImageView imageView1;
	private MerchantQry merchantQry;
	/**
	 * Set by bt_2 so that only the next non-"01" merchant-info reply opens the info dialog;
	 * cleared once it does.
	 */
	private boolean flag=false;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so showDialog can inflate layouts later from the success callbacks.
		this.inflater=inflater;
		mView= inflater.inflate(R.layout.fragment_payment_code, null);
		information=R.layout.dialog_information;
		// Runs before init, so a urlPic taken from the arguments is already set when init draws
		// it.
		initData();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initData() {
		mRequest.getMerchantInfo();
		// 钱包收款码由打开者带来（codePic），否则取商户的静态收款码
		if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("codePic"))) {
			urlPic = getArguments().getString("codePic");
		} else {
			mRequest.oneCodePic();
		}
	}

	@Override
	public void init() {
		bt_2 = (Button) mView.findViewById(R.id.bt_2);
		mRel = (RelativeLayout) mView.findViewById(R.id.paymentcode_container);
		mRelDown = (RelativeLayout) mView.findViewById(R.id.paycode_rel_download);
		mImgPaymentCode = (ImageView) mView.findViewById(R.id.paymentcode_img_erweima);
		// An empty urlPic leaves the image blank until the OneCodePic reply fills it.
		if (!TextUtils.isEmpty(urlPic)) {
			mImgPaymentCode.setImageBitmap(Utils.generateBitmap(urlPic, 270, 270));
		}
		button = (Button) mView.findViewById(R.id.bt_1);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIControl.showTwoBtnTips(mActivity,mRes.getString(R.string.download_code_tip),mRes.getString(R.string.quickdialog_other),mRes.getString(R.string.quickdialog_ok),new RalnoLixDialog.OnDialogListener() {
					@Override
					public void other() {}
					@Override
					public void ok() {
						// The whole activity screen is captured, not the QR bitmap alone; the
						// millisecond time in the name keeps saves made at different moments
						// apart.
						Bitmap bmp=ScreenShot.takeScreenShot(mActivity);
						String fileName="收款码"+System.currentTimeMillis()+".jpg";
						Utils.saveImageToGallery(mActivity,bmp,fileName);
						ToastUtils.showToast(mActivity,mRes.getString(R.string.download_code_success));
					}
					@Override
					public void cancel() {}
				});
			}
		});
	}
	@Override
	public void initListener() {
		mRel.setOnClickListener(this);
		mRelDown.setOnClickListener(this);
		bt_2.setOnClickListener(this);
	}
	@Override
	public void setTitle() {
		setTitle(mRes.getString(R.string.payment_code));
	}
	@Override
	public void setTips() {
	}
	@Override
	public void success(Model model) {
		String modelType=model.getModeType();
		switch(modelType) {
			case "GetMerchantTypeList":
				String json=JsonUtil.parseMapToJson(model.getMap());
				// Each reply map is turned into JSON and then into the bean class for its type.
				MerchantTypeList merchantTypeList=JsonUtil.parseJsonToBean(json,MerchantTypeList.class);
				if(merchantTypeList!=null) {
					merchantTypelist=merchantTypeList.getResultBean();
					// merchantInfo has code "01" on this path, so showDialog builds the entry
					// form.
					showDialog(R.layout.dialog_merchant,inflater);
				}
				break;
			case "MerchantIdentityQry":
				String merchentQryjson=JsonUtil.parseMapToJson(model.getMap());
				merchantQry=(MerchantQry)model;
				// Any other code is ignored; "31" only triggers a fresh merchant-info request.
				if(merchantQry.getResp_code().equals("31")){
					mRequest.getMerchantInfo();
				}
				break;
			case "GetMerchantInfo":
				String mercherJson=JsonUtil.parseMapToJson(model.getMap());
				merchantInfo=JsonUtil.parseJsonToBean(mercherJson,MerchantInfo.class);
				// A reply that is neither "01" nor awaited by bt_2 does nothing.
				if(merchantInfo.getResp_code().equals("01")) {
					mRequest.getMerchantTypeList();
				}else if(flag){
					showDialog(information,inflater);
					flag=false;
					// showDialog made the dialog non-cancelable; the info dialog is made
					// cancelable again, while the entry form stays non-cancelable.
					dialog.setCancelable(true);
					bt_2.setClickable(true);
				}
				break;
			case "AddMerchantInfo":
				UIControl.showTips(mActivity,"提交成功",null);
				break;
			case "OneCodePic":
				String oneCodeJson=JsonUtil.parseMapToJson(model.getMap());
				OneCode onecode=JsonUtil.parseJsonToBean(oneCodeJson,OneCode.class);
				if(onecode!=null) {
					// A new picture replaces any urlPic from the arguments; if drawing throws, the
					// trace is printed and the old image stays.
					urlPic=onecode.getResultBean().getPic();
					try {
						if(!TextUtils.isEmpty(urlPic)){
							mImgPaymentCode.setImageBitmap(Utils.generateBitmap(urlPic,270, 270));//将url地址转化为二维码
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}
	@Override
	public void failed(String respCode, String respDesc) {
		UIControl.showTips(mActivity, respDesc, null);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Puts back the level saved in onResume, so the boost lasts only while the fragment is in
		// front.
		DimmingUtils.setBrightness(mActivity, brightness);
		DimmingUtils.stopAutoBrightness(mActivity);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The current level is saved before it is forced to 255, the top of Android's 0–255
		// brightness scale.
		brightness = DimmingUtils.getScreenBrightness(mActivity);
		DimmingUtils.setBrightness(mActivity, 255);
	}

	/**
	 * 信息提示
	 */
	private void showDialog(int res, LayoutInflater inflater) {
		// Each call replaces the dialog field, and onClick dismisses whichever dialog was made
		// last.
		dialog = new Dialog(mActivity, R.style.shareDialogTheme);
		dialog.setCancelable(false);
		view = inflater.inflate(res, null);
		//信息不完整，填写商户信息
		if(merchantInfo!=null&&merchantInfo.getResp_code().equals("01")) {
			imageView = (ImageView) view.findViewById(R.id.iv_close);
			spinner = (Spinner) view.findViewById(R.id.tv_name);
			final List<String> list = new ArrayList<String>();
			// 当商户类型列表不为空时
			if(merchantTypelist != null && merchantTypelist.size() > 0) {
				for(int i = 0; i < merchantTypelist.size(); i++) {
					// 把类型名称放进集合
					list.add(merchantTypelist.get(i).getMerchantTypeName());
				}
				adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_dropdown_item, list);
				// 下拉列表的item的布局文件
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// 为下拉列表设置数据
				spinner.setAdapter(adapter);
				// 给关闭按钮添加点击事件
				imageView.setOnClickListener(this);
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
						adapterView.setVisibility(View.VISIBLE);
						position = i;
					}
					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {}
				});
			}
			final TextView tv_name = (TextView) view.findViewById(R.id.etv_confirm_pwd);
			final TextView tv_address = (TextView) view.findViewById(R.id.etv_confirm_pwd1);
			bt = (Button) view.findViewById(R.id.feedback_btn_submit);
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String name = tv_name.getText().toString().trim();
					String address = tv_address.getText().toString().trim();
					// list is empty when the type list was empty; type is then left empty so the
					// check below reports it.
					String type = list.isEmpty() ? "" : list.get(position);
					// Looks up the mccId for the chosen name; if names repeat, the last match
					// wins, and with no match mccId keeps its old value.
					for (int i = 0; i < merchantTypelist.size(); i++) {
						if (merchantTypelist.get(i).getMerchantTypeName().equals(type)) {
							mccId = merchantTypelist.get(i).getMccId();
						}
					}
					if (name.isEmpty() || address.isEmpty() || type.isEmpty()) {
						ToastUtils.showToast(mActivity, "信息不能为空！", 0);
					} else {
						mRequest.addMerchantInfo(name, address, mccId);
						// The dialog closes as soon as the request is sent; the "AddMerchantInfo"
						// reply then shows a tip.
						dialog.dismiss();
					}
				}
			});
		}else{
			//信息完整，显示商户信息
			bt_1 = (Button) view.findViewById(R.id.feedback_btn_submit1);
			if(bt_1!=null){
				bt_1.setOnClickListener(this);
			}
			final TextView tv_name = (TextView) view.findViewById(R.id.etv_confirm_pwd);
			final TextView tv_address = (TextView) view.findViewById(R.id.etv_confirm_pwd1);
			final TextView tv_type = (TextView) view.findViewById(R.id.etv_confirm_pwd2);
			// Fields are filled from the result part of the last merchant-info reply.
			tv_name.setText(merchantInfo.getResultBean().getMerchantName());
			tv_address.setText(merchantInfo.getResultBean().getMerchantAddres());
			tv_type.setText(merchantInfo.getResultBean().getMerchantTypeName());
		}

		dialog.setContentView(view);
		dialog.show();
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.feedback_btn_submit1:
				dialog.dismiss();
				bt_2.setClickable(true);
				break;
			case R.id.iv_close:
				MainActivity mActivity=(MainActivity) this.mActivity;
				dialog.dismiss();
				// Removes itself by the tag PayFragment added it under.
				removeFragment("paymentcode_fragment");
				break;
			case R.id.bt_2:
				// A fast repeat is ignored; otherwise the next merchant-info reply opens the info
				// dialog.
				if(NoFastClickUtils.isClickAllowed()){
					flag=true;
					mRequest.getMerchantInfo();
					break;
				}
		}
	}

}
