/*
 * Base for the app's support-library fragment screens. onCreate caches the host activity,
 * resources, fragment manager and user, and builds a Request tied to one shared response listener.
 * onCreateView then runs the subclass hooks in a fixed order, with init first so that mView exists
 * before the header views are looked up. The listener parses each reply as JSON, or as XML if that
 * fails, dismisses the progress dialog, and routes by response code to success, failed or a
 * re-login prompt. Helpers add, remove and pop fragments by the tags in Constant, hiding the
 * keyboard first.
 */
package com.tallaro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tallaro.activity.LoadingActivity;
import com.tallaro.application.BaseApplication;
import com.tallaro.http.Request;
import com.tallaro.http.interfaces.HttpResponse;
import com.tallaro.parser.ParserJson;
import com.tallaro.parser.ParserXML;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.User;
import com.tallaro.proxy.PosProxy;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.AndroidBug5497Workaround;
import com.tallaro.widget.HeadView;
import com.tallaro.widget.ProgressDialogView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Constant lets subclasses use fragment tags without qualification; subclasses must
 * supply init, which has to assign mView, plus setTitle, setTips, initListener, success and
 * failed.
 */
public abstract class BaseFragment extends Fragment implements Constant {

	public View mView = null;
	public Resources mRes = null;
	public FragmentActivity mActivity = null;
	public HeadView mHeadView = null;
	public TextView mLeftTv = null;
	public TextView mRightTv = null;
	public TextView mTitleTv = null;
	public Request mRequest = null;
	public FragmentManager mFragmentManager = null;
	public OnTradeListener mOnTradeListener = null;
	/**
	 * When false, request shows no progress dialog and neither response callback dismisses one.
	 */
	public boolean isUseProgerss = true;
	/**
	 * Kept after the first request so later requests reshow the same instance; the other paths
	 * dismiss through ProgressDialogView.getInstance instead of this field.
	 */
	private ProgressDialogView progressDialogView;
	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructs it;
	 * timeout and error show their dialogs through it.
	 */
	private Handler tHandler = new Handler();
	/* 是否请求蓝牙状态的标志 */
	public boolean isBland = false;
	// 控制多次点击
	public boolean isEnable = true;
	public RelativeLayout mRightRel;
	public RelativeLayout mLeftRel;
	public static final int SUCCESS = 1;
	public static final int FAILED = 2;

	public User user;
	public String mobileNo;
	public String appuser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mRes = mActivity.getResources();
		mFragmentManager = getActivity().getSupportFragmentManager();
		// mListener is an instance field initializer, so it already exists here even though it is
		// declared further down.
		mRequest = new Request(mListener);
		user = User.getInstance();
		// Read once here; a later change to the User singleton's mobile number is not seen through
		// this field.
		mobileNo = User.getInstance().getMobileNo();
		appuser = "hlf";

		new AndroidBug5497Workaround(mActivity);
	}

	/**
	 * drawId serves as the image for both an empty URI and a failed load; images are cached in
	 * memory and on disk, scaled EXACTLY, and decoded as RGB_565, two bytes per pixel instead of
	 * four.
	 */
	public static DisplayImageOptions getOptions(int drawId) {

		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(drawId).showImageOnFail(drawId)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();

		return options;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// reStartApp ends with System.exit, so when the language has changed, none of the setup
		// steps below run.
		if (BaseApplication.getInstance().isLaunageChanged()) {
			reStartApp();
		}
		// init must assign mView, because initTitle and every line after it read mView.
		init();
		initTitle();
		initListener();
		setTitle();
		setTips();
		setData();
		// setOnClickListener marks the view clickable even with a null listener, so the root
		// consumes taps instead of letting them reach fragments shown beneath it in the same
		// container.
		mView.setOnClickListener(null);
		return mView;
	}
	
	public void setData() {
	}

	private void reStartApp() {
		// Launches the loading screen, finishes the host activity, then ends the process so the
		// app starts over.
		Intent intent = new Intent(mActivity, LoadingActivity.class);
		startActivity(intent);
		getActivity().finish();
		System.exit(0);
	}

	/**
	 * A layout without the shared header leaves these fields null, and the setters below then do
	 * nothing; each header row gets the click listener only when its text view was found.
	 */
	public void initTitle() {
		mHeadView = (HeadView) mView.findViewById(R.id.trade_manager_head);
		if (mHeadView != null) {
			mHeadView.setVisible(HeadView.LEFT_VISIBLE);
		}
		mTitleTv = (TextView) mView.findViewById(R.id.head_title);
		mLeftTv = (TextView) mView.findViewById(R.id.tv_head_left);
		mRightRel = (RelativeLayout) mView.findViewById(R.id.head_right_rel);
		mLeftRel = (RelativeLayout) mView.findViewById(R.id.head_left_rel);
		if (mLeftTv != null) {
			mLeftRel.setOnClickListener(mOnClickListener);
		}
		mRightTv = (TextView) mView.findViewById(R.id.tv_head_right);
		if (mRightTv != null) {
			mRightRel.setOnClickListener(mOnClickListener);
		}
		setTipsVisible();
	}

	public void setTipsVisible() {
		if (mHeadView != null) {
			mHeadView.setTipsVisibity();
		}
	}

	public void showTips() {
	}

	public void hideTips() {
	}

	/**
	 * Does nothing when the layout has no header; it needs mRes, which onCreate sets.
	 */
	public void setTitle(int id) {
		if (mHeadView != null) {
			String title = mRes.getString(id);
			mHeadView.setTitle(title);
		}
	}

	// 使用字符串
	public void setTitle(String title) {
		if (mHeadView != null) {
			mHeadView.setTitle(title);
		}
	}

	public void setTitleColor(int color) {
		if (mHeadView != null) {
			mHeadView.setTitleColor(color);
		}
	}

	public void setRightBg(int id) {
		if (mRightTv != null) {
			mRightTv.setBackgroundResource(id);
		}
	}

	/**
	 * Also switches the header to ALL_VISIBLE and clears any background (resource 0) so the text
	 * shows plainly; setLeftText clears the background but leaves visibility unchanged.
	 */
	public void setRightText(int textId) {
		if (mRightTv != null) {
			mHeadView.setVisible(HeadView.ALL_VISIBLE);
			mRightTv.setBackgroundResource(0);
			mRightTv.setText(mRes.getString(textId));
		}
	}

	public void setRightTextColor(int color) {
		if (mRightTv != null) {
			mRightTv.setTextColor(mRes.getColor(color));
		}
	}

	public void startIntent(Intent intent, int reault) {
	}

	public void setRightTextSize(Float size) {
		if (mRightTv != null) {
			mRightTv.setTextSize(size);
		}
	}

	public void setLeftBg(int id) {
		if (mLeftTv != null) {
			mLeftTv.setBackgroundResource(id);
		}
	}

	public void setLeftText(int textId) {
		if (mLeftTv != null) {
			mLeftTv.setBackgroundResource(0);
			mLeftTv.setText(mRes.getString(textId));
		}
	}

	/**
	 * Taps that Utils.isFastDoubleClick reports are ignored; the right header row maps to onNext
	 * and the left to onPrevious.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!Utils.isFastDoubleClick()) {
				int id = v.getId();
				switch (id) {
				case R.id.head_right_rel:
					onNext();
					break;
				case R.id.head_left_rel:
					onPrevious();
					break;

				default:
					break;
				}
			}
		}
	};

	/**
	 * Subclasses can override this and onNext to handle header taps themselves; by default both
	 * only forward to mOnTradeListener when one is set.
	 */
	public void onPrevious() {
		if (mOnTradeListener != null) {
			mOnTradeListener.onLeftClick();
		}
	}

	public void onNext() {
		if (mOnTradeListener != null) {
			mOnTradeListener.onRightClick();
		}
	}

	/**
	 * Nothing is shown when isUseProgerss is false or the activity is null or finishing; otherwise
	 * the cached dialog is created once and reshown, non-cancelable by outside touches.
	 */
	public void request(String... params) {
		if (!isUseProgerss) {
			return;
		}
		if (mActivity != null) {
			if (!mActivity.isFinishing()) {
				if (progressDialogView == null) {
					progressDialogView = ProgressDialogView
							.getInstance(mActivity);
					progressDialogView.setCanceledOnTouchOutside(false);
					progressDialogView.show();
				} else {
					progressDialogView.setCanceledOnTouchOutside(false);
					progressDialogView.show();
				}
			}
		}
	}

	/**
	 * 添加并显示一个Fragment，并加入回退栈
	 */

	public void addFragment(Fragment fragment, int layoutid, String tag) {

		// 隐藏键盘
		if (mActivity.getCurrentFocus() != null) {
			((InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(mActivity.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// The tag names both the fragment and its back-stack entry, so Back undoes this add and
		// popBackStack2TargetFragment can find the entry by the same tag.
		ProgressDialogView.getInstance(mActivity).dismiss();
		FragmentTransaction fragmentTrans = mFragmentManager
				.beginTransaction();
		fragmentTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		// A fragment that is already added, for example one hidden earlier, is only shown again
		// and is not added twice.
		if (fragment.isAdded()) {
			fragmentTrans.show(fragment);
		} else {
			fragmentTrans.add(layoutid, fragment, tag);
			fragmentTrans.show(fragment);
		}

		fragmentTrans.addToBackStack(tag);

		// commitAllowingStateLoss lets the switch run even after the activity has saved its state,
		// at the cost of losing it if the activity is later restored.
		fragmentTrans.commitAllowingStateLoss();

	}

	/**
	 * The keyboard is hidden and the dialog dismissed before the lookup, so even an unknown tag,
	 * which returns without changes, still gets both.
	 */
	public void removeFragment(String tag) {
		// 隐藏键盘
		if (mActivity.getCurrentFocus() != null) {
			((InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(mActivity.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}

		ProgressDialogView.getInstance(mActivity).dismiss();
		FragmentTransaction fragmentTrans = mFragmentManager
				.beginTransaction();
		Fragment fragment = mFragmentManager.findFragmentByTag(tag);

		if (fragment == null) {
			return;
		}

		if (fragment.isAdded()) {
			fragmentTrans.remove(fragment);
			// popBackStack queues a pop of the top back-stack entry, separate from the explicit
			// remove committed on the next line.
			mFragmentManager.popBackStack();
			fragmentTrans.commitAllowingStateLoss();
		}

	}

	/**
	 * Pops every entry above the one named fragmentTagName; flags 0 keeps that entry, and a name
	 * not on the stack pops nothing.
	 */
	public void popBackStack2TargetFragment(String fragmentTagName) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		mFragmentManager.popBackStack(fragmentTagName, 0);
		transaction.commit();
	}

	/**
	 * Empty hook; nothing in this class calls it.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * 初始化组建的方法
	 */
	public abstract void init();

	public abstract void setTitle();

	public abstract void setTips();

	public abstract void initListener();

	public void setOnTradeListener(OnTradeListener listener) {
		mOnTradeListener = listener;
	}

	/**
	 * 收到请求成功接口
	 * 
	 * @param model
	 */
	public abstract void success(Model model);

	/**
	 * 请求成功，但是返回的好像，不是0000
	 * 
	 * @param cod
	 * @param desc
	 */
	public abstract void failed(String cod, String desc);

	/**
	 * 回调函数
	 */
	private HttpResponse.Listener<String> mListener = new HttpResponse.Listener<String>() {

		// JSON is tried first, and any body JSONObject rejects goes to the XML parser; for
		// example, a body beginning with "<" raises JSONException and takes the XML path.
		public void onSuccess(String response) {
			isEnable = true;
			SDKLog.d("接收到onSuccess的报文：\n" + response);

			Model model = null;
            try {
                JSONObject obj = new JSONObject(response);
                model = jsonParser(obj.toString());
            } catch (JSONException e) {
                model = xmlParser(response);
            }
            if (isUseProgerss) {
				ProgressDialogView.getInstance(mActivity).dismiss();
			}
			// Both a null model and a model without a base response reach failed, with an empty
			// code.
			if (model == null || model.getBaseResponse() == null) {
				failed("", "请求失败");
				return;
			}
			
			if ("GetMobileMac".equals(model.getModeType())) {
				isBland = false;
			}
			String cod = model.getBaseResponse().getRespCode();
			String desc = model.getBaseResponse().getRespDesc();
			// "0002" and "0001" both stop the POS connection and prompt for re-login without
			// calling failed, and "0001" also clears the saved token; any other code, say "1001",
			// goes to failed with the server's code and description.
			if ("0000".equals(cod)) {// 成功
				success(model);
			} else if ("0002".equals(cod)) {// 登录超时
				resetBlueConnectStatus();
				UIControl.showReLogin(
						mActivity,
						"登录超时，请重新登录.");
			} else if ("0001".equals(cod)) {// 登录异常
				resetBlueConnectStatus();
				UIControl.showReLogin(
						mActivity,
						"登录异常，账号可能在其他地方已登录，请重新登录.");
				SharedPreferenceUtil.getInstance(mActivity).saveToken(null);
			} else {
				failed(cod, desc);
			}
		}

		// A timed-out request reaches timeout(application) whatever the application name is; every
		// other error goes to error(message).
		public void onError(String message, String application,
				boolean isTimeOut) {
			isEnable = true;
			SDKLog.d("接收到onError的报文：\n" + message);
			if (isUseProgerss) {
				ProgressDialogView.getInstance(mActivity).dismiss();
			}
			if (isTimeOut) {
				// 刷卡超时弹框提示
				if ("JFPalAcctPay".equals(application)) {
					timeout(application);
				} else if ("JFPalCardPay".equals(application)) {
					timeout(application);
				} else if ("JFPalCardPayforStore".equals(application)) {
					timeout(application);
				} else if ("QuickBankCardConfirm".equals(application)) {
					timeout(application);
				} else {// 超时处理
					timeout(application);
				}
			} else {
				error(message);
			}
		}

	};

	/**
	 * Stops the PosProxy singleton before a re-login prompt is shown.
	 */
	private void resetBlueConnectStatus() {
		PosProxy.getInstance(mActivity).stop();
	}

	/**
	 * 超时处理
	 * 
	 * @param application
	 */
	public void timeout(final String application) {
		// The runnable dismisses the progress dialog again before showing the tip, so the tip
		// appears even when isUseProgerss skipped the earlier dismissal.
		tHandler.post(new Runnable() {
			@Override
			public void run() {
				ProgressDialogView.getInstance(mActivity).dismiss();
				UIControl.showTips(mActivity, "连接服务器超时, 请稍后重试.", null);
			}
		});
	}

	/**
	 * The tip depends only on connectivity, checked when the posted runnable runs: network_tips
	 * when Utils.isNetworkConnected is false, otherwise error_tips.
	 */
	public void error(String mess) {
		tHandler.post(new Runnable() {
			@Override
			public void run() {
				ProgressDialogView.getInstance(mActivity).dismiss();
				// 这里根据网络状态来定制
				if (!Utils.isNetworkConnected(mActivity)) {
					UIControl.showTips(mActivity,
							mRes.getString(R.string.network_tips), null);
				} else {
					// 非网络问题提示
					UIControl.showTips(mActivity,
							mRes.getString(R.string.error_tips), null);
				}
			}
		});
	}

	/**
	 * XML解析
	 */
	private Model xmlParser(String responseXml) {
		// A new ParserXML is made for each response.
		ParserXML parser = new ParserXML();
		return parser.parse(responseXml);
	}

	/**
	 * JSON解析
	 */
	public Model jsonParser(String decode) {
		ParserJson parserJson = new ParserJson();
		return parserJson.parse(decode);
	}
    
	/**
	 * 隐藏软件盘
	 */
	@Override
	public void onResume() {
		super.onResume();
		// peekDecorView returns null until the window's decor view exists, and then there is no
		// window token to hide the keyboard from.
		View mv=getActivity().getWindow().peekDecorView();
		if(mv!=null){
			InputMethodManager inputmanger=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(mv.getWindowToken(), 0); 
		}
	}
}
