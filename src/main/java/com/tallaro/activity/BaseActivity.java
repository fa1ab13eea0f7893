/*
 * Base for the app's activities, tying each to a network Request whose replies come back through
 * one shared listener. request() shows a progress dialog before a call, and the listener hides it,
 * parses the XML reply and routes it by response code to the subclass's success or failed, to a
 * re-login prompt, or to error on a transport failure. It also adds and removes fragments on the
 * back stack, hiding the keyboard and progress dialog first.
 */
package com.tallaro.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;

import com.bopay.hlb.pay.R;
import com.tallaro.http.Request;
import com.tallaro.http.interfaces.HttpResponse;
import com.tallaro.parser.ParserXML;
import com.tallaro.parser.itf.Model;
import com.tallaro.proxy.PosProxy;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.ui.UIControl;
import com.tallaro.widget.ProgressDialogView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * 网络请求对象，在{@link #onCreate(Bundle)}里创建，响应回调到本类的监听器。
	 */
	public Request mRequest = null;
	public List<Dialog> dialogs = new ArrayList<Dialog>();
	/**
	 * Activity上的请求事件是否开启缓冲． 设置为:
	 * isUseProgerss=true　请求之前会有缓冲提示, 响应成功或出错之后会取消缓冲
	 */
	public boolean isUseProgerss = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate before using mRequest, because it is only built here
		// and is null until then.
		mRequest = new Request(mListener);
	}

	/**
	 * 在网络请求HttpResponse前调用该方法,在该方法额可以实现缓冲功能
	 */
	public void request(String... msgs) {
		// Only shows the dialog; the msgs arguments are not used. The instance from getInstance is
		// kept in progressDialogView, so later calls reshow the same dialog.
		if(true==isUseProgerss){
			if(null!=this&&!this.isFinishing()){
				if(null==progressDialogView){
					progressDialogView = ProgressDialogView.getInstance(this);
					progressDialogView.setCanceledOnTouchOutside(false);
					progressDialogView.show();
				}else{
					progressDialogView.setCanceledOnTouchOutside(false);
					progressDialogView.show();
				}
			}

		}
	}

	private ProgressDialogView progressDialogView;

	private HttpResponse.Listener<String> mListener = new HttpResponse.Listener<String>() {
		/**
		 * 处理响应
		 */
		@Override
		public void onSuccess(String response) {
			if(true==isUseProgerss){
				ProgressDialogView.getInstance(BaseActivity.this).dismiss();
			}
			// A null response, or one that does not parse into a model, calls neither success nor
			// failed, so the subclass gets no callback.
			if (response != null) {
				ParserXML parser = new ParserXML();
				Model model = parser.parse(response);
				if (model != null) {
					String respCode = model.getBaseResponse().getRespCode();
					String respDesc = model.getBaseResponse().getRespDesc();
					// "0000" means success; "0002" and "0001" both stop the POS link and prompt
					// re-login, with "0001" also clearing the saved token; any other code goes to
					// failed with the server's description.
					if ("0000".equals(respCode)) {
						BaseActivity.this.success(model);
					}
					else if("0002".equals(respCode)){
						resetBlueConnectStatus();
						UIControl.showReLogin(BaseActivity.this, "登录超时，请重新登录.");
					}
					else if("0001".equals(respCode)){
						resetBlueConnectStatus();
						UIControl.showReLogin(BaseActivity.this, "登录异常，账号可能在其他地方已登录，请重新登录.");
						SharedPreferenceUtil.getInstance(BaseActivity.this).saveToken(null);
					} else {
						BaseActivity.this.failed(respCode, respDesc);
					}
				}
			}
		}

		@Override
		public void onError(String error_msg, String error_code,boolean timeout) {
			if(true==isUseProgerss){
				ProgressDialogView.getInstance(BaseActivity.this).dismiss();
			}
			// The error_code is dropped; subclasses see only the message and the timeout flag.
			BaseActivity.this.error(error_msg,timeout);
		}

	};

	/**
	 *接口数据请求成功后回调方法
	 * @param model
	 */
	abstract public void success(Model model);

	/**
	 * 接口数据返回失败状态吗回调方法
	 * @param respCode
	 * @param respDesc
	 */
	abstract public void failed(String respCode, String respDesc);

	/**
	 * 接口数据请求出错回调方法
	 * @param error_msg
	 */
	public void error(String error_msg,boolean timeout) {
		// Default handling shows a timeout tip or a general error tip; subclasses may override it.
		if(true==timeout){
			UIControl.showTips(this, getResources().getString(R.string.timeout_tips), null);
		}else{
			UIControl.showTips(this, getResources().getString(R.string.error_tips), null);
		}
	}

	private void resetBlueConnectStatus(){
		PosProxy.getInstance(this).stop();
	}
	
	public void addFragment(Fragment fragment,int containerViewId,String tag){
		/* 隐藏键盘 */
		if (this.getCurrentFocus() != null) {
			((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE ))
			.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		ProgressDialogView.getInstance(this).dismiss();
		FragmentManager mFragmentManager=this.getSupportFragmentManager();
		FragmentTransaction fragmentTrans=mFragmentManager.beginTransaction();
		fragmentTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// An already added fragment is only shown again, avoiding a second add of the same
		// instance.
		if(fragment.isAdded()){
			fragmentTrans.show(fragment);
		}else{
			fragmentTrans.add(containerViewId, fragment,tag);
			fragmentTrans.show(fragment);
		}
		/*如果不加这个插入操作，是不会放如栈中的，就无法记录具体返回时销毁那个Fragment*/
		fragmentTrans.addToBackStack(null);
		// Allowing state loss lets the commit go through after the activity's state has been
		// saved, where a plain commit would throw.
		fragmentTrans.commitAllowingStateLoss();
	}
	
	public void removeFragment(String tag){
		/* 隐藏键盘 */
		if (this.getCurrentFocus() != null) {
			((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE ))
			.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		ProgressDialogView.getInstance(this).dismiss();
		FragmentManager mFragmentManager=this.getSupportFragmentManager();
		FragmentTransaction fragmentTrans=mFragmentManager.beginTransaction();
		Fragment fragment = mFragmentManager.findFragmentByTag(tag);
		// If no added fragment carries the tag, nothing happens and the transaction is left
		// uncommitted. Popping the back stack undoes the entry pushed by addFragment.
		if (fragment!=null&&fragment.isAdded()) {
			fragmentTrans.remove(fragment);
			mFragmentManager.popBackStack();
			fragmentTrans.commitAllowingStateLoss();
		}
		
	}
}
