/*
 * Builds the "more" page of the account area: a row of clickable entries whose clicks all go
 * through onClick. Contact, version and cache clearing each open a dialog in place, feedback
 * pushes a fragment, and unregister or logout first ask for confirmation and then send a request.
 * Server replies return through success: a "UserRepeal" reply wipes stored login data and opens
 * H5LoginActivity, and any other successful reply goes to loginOut. The mActivity, mView, mRequest
 * and mRes fields come from BaseFragment and are shared by all these paths.
 */
package com.tallaro.ui.fragment.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.cfg.AppConstant;
import com.tallaro.html.H5LoginActivity;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.User;
import com.tallaro.parser.model.UserAgreement;
import com.tallaro.tools.CacheCleanManager;
import com.tallaro.tools.SharePreferenceSdk;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.settings.FeedBackFragment;
import com.tallaro.ui.fragment.settings.WebFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.RalnoLixDialog;

import org.json.JSONObject;

/**
 * 我的-->更多
 *
 */
public class AccountMoreFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Each row and the exit button are wired to this fragment in initListener, so onClick must
	 * tell them apart by view id.
	 */
	private LinearLayout relation;
	private LinearLayout feedback;
	private LinearLayout version;
	private LinearLayout clear;
	private Button exit;
	 /**
	  * The unregister row, which is hidden in init when the user's authentication flag is "3".
	  */
	 private LinearLayout unregiest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated into the shared mView field before the base onCreateView runs,
		// and init later looks up every view from mView.
		mView = inflater.inflate(R.layout.fragment_more, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		relation = (LinearLayout) mView.findViewById(R.id.ll_relation);
		feedback = (LinearLayout) mView.findViewById(R.id.ll_tickling);
		version = (LinearLayout) mView.findViewById(R.id.ll_version);
		clear = (LinearLayout) mView.findViewById(R.id.ll_clear);
		exit = (Button) mView.findViewById(R.id.login);
		 unregiest = (LinearLayout)mView.findViewById(R.id.ll_unregiest);
		// Comparing with the literal first means a null flag leaves the row visible instead of
		// throwing.
		if ("3".equals(User.getInstance().getAuthenFlag())) {
			unregiest.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListener() {
		relation.setOnClickListener(this);
		feedback.setOnClickListener(this);
		version.setOnClickListener(this);
		clear.setOnClickListener(this);
		exit.setOnClickListener(this);
		unregiest.setOnClickListener(this);
	}

	@Override
	public void setTitle() {
		setTitle(R.string.more);
	}

	@Override
	public void setTips() {

	}

	@Override
	public void success(Model model) {
		// "UserRepeal" is the reply to userUnRegiest; every other successful reply, including the
		// one for removeTagByToken, ends in loginOut.
		if ("UserRepeal".equals(model.getModeType())) {
			SharedPreferenceUtil.getInstance(mActivity).saveUserName(null);
			SharedPreferenceUtil.getInstance(mActivity).saveToken(null);
			SharePreferenceSdk.setCfg(mActivity, "userPhoto", User.getInstance().getMobileNo(), "");
			// The whole shared-preferences store is wiped after the single keys are reset, so both
			// the named values and everything else end up cleared.
			CacheCleanManager.cleanSharedPreference(mActivity, "shared_prefs");
			// The guide flag is written after the wipe, so the value false is what remains stored.
			SharedPreferenceUtil.getInstance(mActivity).setGuide(false);
			Intent intent=new Intent(mActivity, H5LoginActivity.class);
			mActivity.startActivity(intent);
			// Finishing the current activity keeps the back button from returning to the
			// logged-out screen.
			mActivity.finish();
		} else {
			loginOut(mActivity);
		}
	}

	@Override
	public void failed(String respCode, String respDesc) {
		UIControl.showTips(mActivity, respDesc, null);
	}

	@Override
	public void onClick(View view) {
		// Only the feedback case sets fragment and tag; every other case does its work directly
		// and leaves these null.
		BaseFragment fragment = null;
		String tag = null;
		switch (view.getId()) {
		case R.id.ll_relation:// 联系我们
			contactus();
			break;
		case R.id.ll_tickling:// 意见反馈
			tag = "FeedBackFragment";
			fragment = new FeedBackFragment();
			break;
		case R.id.ll_version:// 版本信息
			version();
			break;
		case R.id.ll_clear:// 清理缓存
			clean();
			break;
		case R.id.ll_unregiest://注销
			UIControl.showPay(mActivity, "您确定要注销吗？" , new RalnoLixDialog.OnDialogListener() {
				
				@Override
				public void ok() {
					 // request() is called before each mRequest call in this file; the reply comes
					 // back to success with type "UserRepeal".
					 request();
					 mRequest.userUnRegiest();
					
				}
				
				@Override
				public void other() {}
				
				@Override
				public void cancel() {}
			});
			break;
		case R.id.login:
		    // The exit button leads to logout, which goes through the push-unbinding confirmation
		    // first.
		    uNRegisterJpush();
			break;
		default:
			break;
		}

		if (fragment != null) {
			// The "web_fragment" tag makes a left click in the pushed fragment call onBackPressed
			// instead of removeFragment.
			fragment.setOnTradeListener(new MyTradeListener("web_fragment"));
			addFragment(fragment, R.id.center_frame, tag);
		}

	}
	/**
	  * 解绑推送
	  */
	 private void uNRegisterJpush(){
	  // On confirmation, if a push registration ID is stored, a JSON command removes the tag named
	  // after the user's mobile number for every token ("*"). The reply then reaches success,
	  // which calls loginOut. Without a stored ID, loginOut runs at once. If building or sending
	  // the command throws, the exception is only printed and no logout happens.
	  UIControl.showPay(mActivity, mRes.getString(R.string.quickdialog_msg),
	    new RalnoLixDialog.OnDialogListener() {
	     
	     public void other() {
	     }
	     
	     public void ok() {
	      try {
	       if(SharedPreferenceUtil.getInstance(mActivity).loadJpushRegistrationID() != null){
	        JSONObject obj = new JSONObject();
	        obj.put("cmd", "removeTagByToken");
	        obj.put("appName", mRes.getString(R.string.jpush_appuser));
	        obj.put("tagName", User.getInstance().getMobileNo());//用户绑定手机号
	        obj.put("token", "*");//全部清除
	        mRequest.removeTagByToken(obj.toString());
	       }else{
	        loginOut(mActivity);
	       }
	      } catch (Exception e) {
	       e.printStackTrace();
	      }
	     }
	     
	     public void cancel() {
	     }
	    });
	 }
	/**
	 * Clears the token and queues one popBackStack per back-stack entry; with 3 entries, 3 pops
	 * are queued. Only outside H5LoginActivity does it also drop the User singleton, reset the
	 * push-registration flag and switch to the login activity.
	 */
	private void loginOut(final FragmentActivity activity) {
		SharedPreferenceUtil.getInstance(activity).saveToken(null);
		FragmentManager fm = activity.getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		for (int i = 0; i < count; i++) {
			fm.popBackStack();
		}
		// When already inside H5LoginActivity, only the token is cleared and the stack is popped.
		if(!(activity instanceof H5LoginActivity))
		{
			User.setINSTANCE(null);
			SharedPreferenceUtil.getInstance(mActivity).saveRegisterJpushServerFlag(false);
			Intent intent=new Intent(activity, H5LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	private void version() {
		// The dialog is shown before its views are filled in; its OK text closes it, as do back
		// and a touch outside.
		final Dialog dialog = new Dialog(mActivity, R.style.shareDialogTheme);
		View contentview = View.inflate(mActivity, R.layout.setting_fragment_item, null);
		dialog.setContentView(contentview);
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		TextView txAppname = (TextView) contentview.findViewById(R.id.setting_appname);
		TextView txbanben = (TextView) contentview.findViewById(R.id.setting_banben);
		TextView txSuoyou = (TextView) contentview.findViewById(R.id.setting_suoyou);
		TextView ok = (TextView) contentview.findViewById(R.id.setting_ok);
		txAppname.setText(mRes.getString(R.string.app_name));
		txbanben.setText(getVersion());
		txSuoyou.setText(UserAgreement.getInstance().getShotCompary());
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	// 获取当前版本号
	public String getVersion() {
		// If the package lookup throws, the version falls back to AppConstant.VERSION_NAME, so the
		// result is never left unassigned.
		String versionName;
		try {
			PackageManager manager = mActivity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = AppConstant.VERSION_NAME;
		}
		return versionName;
	}

	// 缓存清理
	private void clean() {
		// On confirmation, the whole shared-preferences store is wiped and the guide flag is then
		// written back as false before the tip appears.
		RalnoLixDialog dialog = RalnoLixDialog.getInstance(mActivity);
		dialog.setTitle(R.string.setting_qingli);
		dialog.setMsgText(R.string.setting_cacheclean);
		dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {

			@Override
			public void ok() {
				CacheCleanManager.cleanSharedPreference(mActivity, "shared_prefs");
				SharedPreferenceUtil.getInstance(mActivity).setGuide(false);
				UIControl.showTips(mActivity, "清理成功", null);
			}

			@Override
			public void other() {

			}

			@Override
			public void cancel() {

			}
		});
		dialog.show();
	}

	// 联系我们
	private void contactus() {
		RalnoLixDialog dialog = RalnoLixDialog.getInstance(mActivity);
		dialog.setTitle(R.string.setting_contactus);
		// With the multi-button type, the left button triggers other(), which opens the website,
		// and the right button triggers ok(), which places the call.
		dialog.setBtnType(RalnoLixDialog.BTN_MULTI);
		dialog.setMsgText("公司官网：www.paycompany.example\n客服电话：400-000-0000");
		dialog.setGravity();
		dialog.setLeftBtnText(R.string.setting_visitweb);
		dialog.setRightBtnText(R.string.setting_call);
		dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {

			@Override
			public void ok() {// 拔号
				// ACTION_CALL dials directly without the dialer's confirmation, so it needs the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
				startActivity(intent);

			}

			@Override
			public void other() {
				WebFragment tempFragment = new WebFragment();
				tempFragment.setTitleId(R.string.setting_visitweb);
				tempFragment.setUrl("www.paycompany.example");
				tempFragment.setOnTradeListener(new MyTradeListener("web_fragment"));
				// The site page goes into the main_slidingmenu container, unlike feedback, which
				// goes into center_frame.
				addFragment(tempFragment, R.id.main_slidingmenu, "settingweb_fragment");
			}

			@Override
			public void cancel() {

			}
		});
		dialog.show();
	}

	/**
	 * Forwards a pushed fragment's left click back here: it hides the keyboard, then either
	 * presses back or removes the fragment registered under tag.
	 */
	private class MyTradeListener implements OnTradeListener {
		private String tag;

		public MyTradeListener(String tag) {
			this.tag = tag;
		}

		@Override
		public void onRightClick() {

		}

		@Override
		public void onLeftClick() {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() returns null when no view has focus, so the keyboard is only
			// hidden when a view holds focus.
			View focus = getActivity().getCurrentFocus();
			if (focus != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// Both listeners created in this file pass "web_fragment", so in those cases the child
			// is closed through onBackPressed.
			if ("web_fragment".equals(tag)) {
				mActivity.onBackPressed();
			} else {
				removeFragment(tag);
			}

		}

		@Override
		public void onItemClick(String... args) {
		}

	}
}
