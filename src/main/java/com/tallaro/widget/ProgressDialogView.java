/*
 * Keeps one shared loading dialog tied to the context most recently passed to getInstance. A call
 * with a different context dismisses any showing dialog and builds a new one, which
 * ProgressDialog.show displays at once as non-cancelable. A call with the same context returns the
 * existing instance. show and dismiss act on that shared dialog.
 */
package com.tallaro.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.tallaro.tools.SDKLog;

public class ProgressDialogView {

	private static ProgressDialogView instance;
	private static ProgressDialogView INSTANCE = null;
	private static ProgressDialog mDialog = null;
	private static Context mContext = null;

	private ProgressDialogView(Context context) {
		mContext = context;
		init();
	}

	public static ProgressDialogView getInstance(Context context) {
		return InstanceHolder.getInstance(context);
	}

	public static class InstanceHolder{
		/**
		 * Created when the holder class loads, while mContext is still null, so this instance
		 * builds no dialog and the first getInstance call replaces it.
		 */
		private static ProgressDialogView instance = new ProgressDialogView(mContext);

		public static ProgressDialogView getInstance(Context context) {
			// context must not be null, or equals throws NullPointerException.
			if (!context.equals(mContext)) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				instance = new ProgressDialogView(context);
				SDKLog.d("mContext 和 context 不一致 ，重新创建了instance");
			}
			return instance;
		}
	}

	private void init(){

		if (mContext != null) {
			try {
				mDialog = ProgressDialog.show(mContext,"","加载中",false,false);
			} catch (Exception e) {
				e.printStackTrace();
				SDKLog.e("异常  e = [" + e + "]");
			}

		}

	}

	public void show() {

		if (mDialog != null && !mDialog.isShowing()) {
			try {
				mDialog.show();
			} catch (Exception e) {
				INSTANCE = null;
			}

		}

	}

	public void dismiss() {

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			setCanceledOnTouchOutside(true);
		}

	}

	public void setCanceledOnTouchOutside(boolean boo){
		mDialog.setCanceledOnTouchOutside(boo);
	}

}
