/*
 * Shows a transaction receipt screen built from fragment arguments. onCreate splits a
 * comma-separated print string into a token list, and init later binds the tokens at fixed
 * positions 6 to 19 onto the receipt's text views. init also decodes a signature byte array into a
 * downsampled bitmap for the image view. Saving captures the receipt layout as a bitmap, stores it
 * in the gallery and shows a dialog whose ok removes this fragment and three related ones by tag;
 * the back action removes the same tags directly. init reads the list and signature bytes that
 * onCreate fills, so it depends on onCreate having run first.
 */
package com.tallaro.ui.fragment.swipe;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Order;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.widget.HeadView;
import com.tallaro.widget.ProgressDialogView;
import com.tallaro.widget.RalnoLixDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment ：交易详情
 */
public class TradeDetialFragment extends BaseFragment {
	/**
	 * Raw signature image bytes from the "handsign_img" argument; if absent it stays null,
	 * getBitmapFromByte returns null and the image view gets no bitmap.
	 */
	private byte[] handSign = null;
	private String printInfo=null;
	/**
	 * Tokens parsed from printInfo in their original order; initData reads them purely by
	 * position, so the field order inside printInfo decides which view receives which value.
	 */
	private List<String> list = new ArrayList<String>();
	private TextView
	mSpecialMerchantName,//特约商户名称
	mSpecialMerchantNo,//特约商户编号
	mTerminalNo,//终端号
	mNameOfIssuingInstitution,//发卡机构名称
	mReceiveOneOrganizationName,//收单机构名称
	mCardValidity,//卡有效期
	mTransactionCardNumber,//交易卡号
	mTradedetailType,//交易类型
	mAuthorizationNumber,//授权号
	mRetrievalReferenceNumber,//检索参考号
	mTradedetailDate,//交易日期
	mTradedetailTrans,//交易流水号
	mTradedetailAmount;//交易金额
	
	/**
	 * Current decoded signature; getBitmapFromByte recycles the previous one before replacing it.
	 */
	private Bitmap mBmp = null;
	private ImageView mSignImg = null;
	private Order mOrder = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bun = getArguments();
		if (bun != null) {
			if (bun.containsKey("handsign_img")) {
				handSign = bun.getByteArray("handsign_img");
			}
			if (bun.containsKey("order")) {
				mOrder = (Order) bun.getSerializable("order");
			}
			if (bun.containsKey("printInfo")) {
				printInfo = bun.getString("printInfo");
			}
			
			// Each comma-separated token keeps only the text after its last space: "Terminal 0001"
			// becomes "0001", and "Card no 6222" becomes "6222". A token with no space, or whose
			// only space is at index 0, is added unchanged.
			if(!TextUtils.isEmpty(printInfo)){
				String[] targets = printInfo.split(",");
				int size= targets.length;
				// split drops trailing empty strings, so input made only of commas yields zero
				// tokens and nothing is added.
				if(size > 0){
					for(String tmp : targets){
						//取最后一个空格之后的内容
						int index = tmp.lastIndexOf(" ");
						if(index > 0){
							tmp = tmp.substring(index+1);
						}
						list.add(tmp);
					}
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = LayoutInflater.from(mActivity).inflate(R.layout.trade_fragment_detail_qiangoudan, null);
		// The receipt screen is locked to portrait.
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		removeFragment("handsign_fragment");
	}

	@Override
	public void init() {
		mSignImg = (ImageView) mView.findViewById(R.id.tradedetail_signimg);
		// inSampleSize 8 decodes at one eighth of each dimension, so a 1600x800 signature becomes
		// 200x100.
		mBmp = getBitmapFromByte(handSign);
		mSignImg.setImageBitmap(mBmp);
		
		mSpecialMerchantName = (TextView) mView.findViewById(R.id.special_merchant_name);
		mSpecialMerchantNo = (TextView) mView.findViewById(R.id.special_merchant_no);
		mTerminalNo = (TextView) mView.findViewById(R.id.terminal_no);
		mNameOfIssuingInstitution = (TextView) mView.findViewById(R.id.name_of_issuing_institution);
		mReceiveOneOrganizationName = (TextView) mView.findViewById(R.id.receive_one_organization_name);
		mCardValidity = (TextView) mView.findViewById(R.id.card_validity);
		mTransactionCardNumber = (TextView) mView.findViewById(R.id.transaction_card_number);
		mTradedetailType = (TextView) mView.findViewById(R.id.tradedetail_type);
		mAuthorizationNumber = (TextView) mView.findViewById(R.id.authorization_number);
		mRetrievalReferenceNumber = (TextView) mView.findViewById(R.id.retrieval_reference_number);
		mTradedetailDate = (TextView) mView.findViewById(R.id.tradedetail_date);
		mTradedetailTrans = (TextView) mView.findViewById(R.id.tradedetail_trans);
		mTradedetailAmount = (TextView) mView.findViewById(R.id.tradedetail_amount);
		initData();
	}

	private void initData() {

		String TitleForPrint = getResources().getString(R.string.app_name).replace("商务版", "");
		// Only non-emptiness is checked; with fewer than 20 tokens a get throws and the catch
		// stops binding. For example, with 10 tokens fields 6 to 9 are set and every later view
		// keeps its layout text.
		if(list.size()>0){
			SDKLog.d(list.toString() );
			try {
				mSpecialMerchantName.setText(list.get(6));
				mSpecialMerchantNo.setText(list.get(7));
				mTerminalNo.setText(list.get(8));
				mNameOfIssuingInstitution.setText(list.get(9));;
				mReceiveOneOrganizationName.setText(list.get(10));
				mCardValidity.setText(list.get(11));
				mTransactionCardNumber.setText(list.get(12)); 
				mTradedetailType.setText(list.get(13));
				mAuthorizationNumber.setText(list.get(14));
				mRetrievalReferenceNumber.setText(list.get(15));
				// Date and time arrive as separate tokens 16 and 17 and are joined with one space.
				mTradedetailDate.setText(list.get(16)+" "+list.get(17));
				mTradedetailTrans.setText(list.get(18));
				mTradedetailAmount.setText(list.get(19));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		
		
	}

	@Override
	public void initListener() {

	}

	@Override
	public void setTitle() {
		setTitle("签购单");
	}
	
	@Override
	public void setTips() {
	
	}
	
	@Override
	public void setTipsVisible() {
	
	}
	
	@Override
	public void onNext() {
		// The save runs only when the click is allowed.
		if(NoFastClickUtils.isClickAllowed()){

			ProgressDialogView.getInstance(mActivity).show();
			// The capture covers only the receipt layout inside mView, not the header.
			Bitmap bmp = shot(mView.findViewById(R.id.trade_fragment_detail_qiangoudan));
			Utils.saveImageToGallery(mActivity, bmp);
			// Saving is reported as successful as soon as the save call returns; the dialog's ok
			// then closes the related screens.
			UIControl.showForceTips(mActivity, "保存成功", mOnDialogListener);
			ProgressDialogView.getInstance(mActivity).dismiss();
			//手写签名回收
			HandSignFragment fragment = (HandSignFragment) mActivity.getSupportFragmentManager().findFragmentByTag("handsign_fragment");
			if (fragment != null ) {			
				fragment.recycleBitmap();
			}
		}	  
	}
	
	@Override
	public void onPrevious() {

		// 清除相关的Fragment
		this.removeFragment("handsign_fragment");
		// Back removes this fragment itself together with the signature and point-of-sale
		// selection screens, the same four tags the dialog's ok removes.
		this.removeFragment("tradedetial_fragment");
		this.removeFragment("select_pos_fragment");
		this.removeFragment("Search_Select_Pos_Fragment");
		//手写签名回收
		HandSignFragment fragment = (HandSignFragment) mActivity.getSupportFragmentManager().findFragmentByTag("handsign_fragment");
		if (fragment != null ) {			
			fragment.recycleBitmap();
		}
	
	}
	
	/**
	 * Only ok acts; other and cancel leave every screen in place.
	 */
	private RalnoLixDialog.OnDialogListener mOnDialogListener = new RalnoLixDialog.OnDialogListener() {
		
		@Override
		public void other() {
		}
		
		@Override
		public void ok() {
			// 清除相关的Fragment
			TradeDetialFragment.this.removeFragment("handsign_fragment");
			TradeDetialFragment.this.removeFragment("tradedetial_fragment");
			TradeDetialFragment.this.removeFragment("select_pos_fragment");
			TradeDetialFragment.this.removeFragment("Search_Select_Pos_Fragment");
					
		}
		
		@Override
		public void cancel() {
		};
	};
	
	/**
	 * Both request callbacks are empty, so this screen reacts to no request result.
	 */
	@Override
	public void success(Model model) {

	}

	@Override
	public void failed(String respCode, String respDesc) {

	}
	
	@Override
	public void initTitle() {
		super.initTitle();
		mHeadView.setVisible(HeadView.ALL_VISIBLE);
		setLeftBg(R.drawable.ic_finish);
		setRightBg(R.drawable.ic_save);
	}
	/**
	 * createBitmap copies the drawing cache because turning the cache off afterwards releases the
	 * cached bitmap; the copy stays valid for the gallery save.
	 */
	private Bitmap shot(View view) {
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}
	
	/**
	 * 数组转成图片
	 */
	private Bitmap getBitmapFromByte(byte[] temp) {
		// When temp is null nothing is decoded, mBmp is left as it was and null is returned.
		Bitmap bitmap = null;
		if (temp != null) {
			// 清空以前位图
			if (mBmp != null && !mBmp.isRecycled()) {
				mBmp.recycle();
			}
			mBmp = null;

			BitmapFactory.Options options = new BitmapFactory.Options();
			// 采样比例
			options.inSampleSize = 8;
 
			// 创建图像
			mBmp = BitmapFactory.decodeByteArray(temp, 0, temp.length, options);

			bitmap = mBmp;
		}
		return bitmap;

	}


}
