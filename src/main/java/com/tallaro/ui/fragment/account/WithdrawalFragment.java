/*
 * Lists the user's bound bank cards and lets them pick a card, set it as default, unbind it or add
 * one. init requests the card list, and success fills mList (shared with the adapter), moves the
 * default card to the front and refreshes the view. Clicks and long clicks send set-default or
 * unbind requests whose responses also arrive through success. The chosen card is reported through
 * mOnTradeListener, either at once or after the set-default response. onDestroyView notifies that
 * listener and re-shows a ChargingFragment when the screen was opened from one.
 */
package com.tallaro.ui.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.BankCardList;
import com.tallaro.parser.model.User;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.Utils;
import com.tallaro.ui.SettingPayPwd;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.pay.ChargingFragment;
import com.tallaro.ui.fragment.trade.adapter.BankcardAdapter;
import com.tallaro.ui.fragment.trade.credit.NewAddCreditFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.HeadView;
import com.tallaro.widget.RalnoLixDialog;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalFragment extends BaseFragment {
	private ListView mListView = null;
	private BankcardAdapter mAdapter = null;
	/**
	 * Backing list handed to BankcardAdapter; every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<BankCardList.ResultBeanBean> mList = new ArrayList<BankCardList.ResultBeanBean>();
	private RelativeLayout mNotes = null;
	public static final String ITEM_TITLE = "title";
	public String mTitle = "";
	/**
	 * Set from its argument key in onCreate. The keys are checked with else-if, so at most one of
	 * fromFragment and fromChargingFragment is filled.
	 */
	private String fromFragment = "";
	/**
	 * A non-empty value becomes the page title, decides which onItemClick overload is used, and
	 * makes onDestroyView re-show ChargingFragment.
	 */
	private String fromChargingFragment = "";
	private Bundle mArguments;
	/**
	 * bankCard is the card last clicked and is read again when the set-default response arrives.
	 * Both fields are also reused as swap temporaries in success.
	 */
	private BankCardList.ResultBeanBean bankCard,bankCard0;
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mArguments = getArguments();
	if (mArguments != null) {
		if(mArguments.containsKey("fromFragment")){
			fromFragment = mArguments.getString("fromFragment");
		}else if(mArguments.containsKey("fromChargingFragment")){
			fromChargingFragment = mArguments.getString("fromChargingFragment", "");
		}


	}
}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.account_fragment_withdrawal, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		// request() is called before the list request here and on the unbind path; refresh issues
		// the list request without it.
		request();
		mRequest.getBankCardBindList();

		mListView = (ListView) mView.findViewById(R.id.withdrawal_listview);
		mAdapter = new BankcardAdapter(getActivity(),mList);
		mNotes = (RelativeLayout) mView.findViewById(R.id.credit_notes);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initListener() {
		mListView.setOnItemClickListener(mOnItemClickListener);

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				System.out.println("position=" + arg2);
				UIControl.showTwoBtnTips(mActivity,
						mRes.getString(R.string.wirhdrawal_unbind_card),"取消","确定", new RalnoLixDialog.OnDialogListener() {
							@Override
							public void other() {

							}

							@Override
							public void ok() {
								// Unbinds the card at the long-pressed position; the
								// BankCardUnBind response then reloads the list.
								mRequest.bankCardUnBind(User.getInstance().getToken(),User.getInstance().getMobileNo(),
										mList.get(arg2).getCardIdx());
							}

							@Override
							public void cancel() {

							}

						});
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});

	}
	@Override
	public void setTitle() {
		mHeadView.setVisible(HeadView.ALL_VISIBLE);
		if(TextUtils.isEmpty(fromChargingFragment)){
			super.setTitle("我的银行卡");
		}else{
			super.setTitle(fromChargingFragment);
		}
		// mTitle keeps the title actually set on the head view.
		mTitle = mHeadView.getTitle();
		setRightBg(R.drawable.top_add);
	}
	private AdapterView.OnItemClickListener mOnItemClickListener =
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					bankCard = mList.get(position);
					// A card that is not yet default is first made default by a request and is
					// reported only when BindBankCardSetting succeeds; a default card is reported
					// at once.
					if(!bankCard.getFlagInfo().equals("1")) {
						//1为设为默认卡
						mRequest.getbindBankCardSetting(bankCard.getCardIdx());
					} else {
						// When selecting from charging, the listener gets icon, bank name and card
						// number; other callers also get the bank id and card index.
						if(fromChargingFragment.equals(mRes.getString(R.string.select_bank_card))){
							mOnTradeListener.onItemClick(bankCard.getIconUrl(),bankCard.
									getBankName(),bankCard.getCardNo());
						}else{
							mOnTradeListener.onItemClick(bankCard.getIconUrl(),bankCard.
									getBankName(),bankCard.getCardNo(),bankCard.getBankId(),bankCard.getCardIdx());
						}
					}
				}
			};

	@Override
	public void onNext() {
		super.onNext();
		// Adding a card requires a pay password, and "1" means one is set. Otherwise the user is
		// asked, and ok opens SettingPayPwd.
		if("1".equals(User.getInstance().getIsSetPayPwd())) {
			showAddCredit();
		}else{
			UIControl.showPay(getActivity(), "是否绑定支付密码",new MyOnDialogListener());
		}


	}
	@Override
	public void setTips() {

	}

	@Override
	public void setTipsVisible() {
	}

	private void showAddCredit() {
		NewAddCreditFragment fragment = new NewAddCreditFragment();
		Bundle bun = new Bundle();
		bun.putString("fromFragment","WithdrawalFragment");
		fragment.setArguments(bun);
		// The listener removes the add-card fragment by its tag on back and reloads the list when
		// a card is added.
		WithdrawalTradeListener listener = new WithdrawalTradeListener("addcredit_fragment");
		fragment.setOnTradeListener(listener);
		addFragment(fragment, R.id.withdrawal_container, "addcredit_fragment");
	}

	class  MyOnDialogListener implements RalnoLixDialog.OnDialogListener {
		@Override
		public void other() {

		}
		@Override
		public void ok() {
			SettingPayPwd fragment = new SettingPayPwd();
			WithdrawalTradeListener listener = new WithdrawalTradeListener("fragment_settingpaypwd");
			fragment.setOnTradeListener(listener);
			addFragment(fragment, R.id.center_frame, "fragment_settingpaypwd");
		}

		@Override
		public void cancel() {

		}
	}
	@Override
	public void success(Model model) {
		String modelType = model.getModeType();
		if("GetBankCardBindList".equals(modelType)) {
			String json = JsonUtil.parseMapToJson(model.getMap());
			BankCardList bankCardList = JsonUtil.parseJsonToBean(json,BankCardList.class);
			List<BankCardList.ResultBeanBean> bankList = bankCardList.getResultBean();
			mList.clear();
			// Only the last three cards are kept; with five cards, indices 2, 3 and 4 remain.
			if(bankList != null && bankList.size() > 3){
				bankList = bankList.subList(bankList.size() - 3,bankList.size() );
			}
			if(bankList != null) {
				mList.addAll(bankList);
			}
//设置默认卡，将默认卡在第一张显示
			if(mList != null && mList.size() != 0) {
				mNotes.setVisibility(View.GONE);
			}else{
				mNotes.setVisibility(View.VISIBLE);
			}
			// Each flagged card after index 0 is swapped with the front one. With several flagged
			// cards, the last flagged one ends up first.
			for(int i = 0; i < mList.size(); i++) {
				if(mList.get(i).getFlagInfo().equals("1") && i != 0) {
					bankCard = mList.get(i);
					bankCard0 = mList.get(0);
					mList.set(0, bankCard);
					mList.set(i, bankCard0);
				}
			}
//判定是否存在默认卡，若不存在将银行列表第一张卡设为默认
			int j = 0;
			for(int i = 0; i < mList.size(); i++) {
				if(!mList.get(i).getFlagInfo().equals("1")) {
					j++;
				}
			}
			// j counts unflagged cards, and when it equals the size no card is default. The first
			// card is then flagged locally only: three unflagged cards give j = 3, and card 0
			// becomes "1".
			if(mList.size() > 0 && j == mList.size()) {
				mList.get(0).setFlagInfo("1");
			}
			mAdapter.notifyDataSetChanged();
		}else if("BankCardUnBind".equals(model.getModeType())){
			request();
			mRequest.getBankCardBindList();
		}else if("BindBankCardSetting".equals(model.getModeType())){
			// When opened from the account screen, setting the default only reloads the list;
			// otherwise the clicked card is reported as chosen.
			if("AccountFragment".equals(fromFragment)){
				refresh();
			}else{
				if(fromChargingFragment.equals(mRes.getString(R.string.select_bank_card))){
					mOnTradeListener.onItemClick(bankCard.getIconUrl(),bankCard.
							getBankName(),bankCard.getCardNo());
				}else{
					mOnTradeListener.onItemClick(bankCard.getIconUrl(),bankCard.
							getBankName(),bankCard.getCardNo(),bankCard.getBankId(),bankCard.getCardIdx());
				}

			}
		}
	}

	@Override
	public void failed(String respCode, String respDesc) {
		UIControl.showTips(mActivity, respDesc, null);
	}
	public void refresh() {
		mRequest.getBankCardBindList();
	}
	/**
	 * Callback for child fragments, where tag names the fragment to remove on a left click.
	 */
	class WithdrawalTradeListener implements OnTradeListener {

		private String tag = null;
		public WithdrawalTradeListener(String tag) {
			this.tag = tag;
		}

		@Override
		public void onLeftClick() {
			Utils.hideSystemKeyboard(mActivity);
			removeFragment(tag);
		}

		@Override
		public void onRightClick() {

		}

		@Override
		public void onItemClick(String... msg) {
			// 添加银行卡成功后重新加载列表
			refresh();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(mOnTradeListener!=null){
			// Sends "1" to the caller's listener as the view is destroyed.
			mOnTradeListener.onItemClick("1");
		}
		if(!TextUtils.isEmpty(fromChargingFragment)){
			// The charging screen is made visible again under its "charging_fragment" tag, but
			// only if the fragment manager still holds it.
			ChargingFragment fragment = (ChargingFragment) mFragmentManager.findFragmentByTag("charging_fragment");
			if(fragment!=null){
				fragment.setUserVisibleHint(true);
			}

		}
	}
}
