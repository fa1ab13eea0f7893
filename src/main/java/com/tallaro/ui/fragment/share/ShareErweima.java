/*
 * Shares a QR-style image as soon as it is constructed, with no dialog. The message picks the
 * target: "qq" selects QQ, guarded by a package check, and any other value selects WeChat. Only
 * the image is passed in, so the text, title and link sent are the empty field defaults. The
 * listener only reports the outcome with a toast.
 */
package com.tallaro.ui.fragment.share;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bopay.hlb.pay.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareErweima {
	public String text = "";
	public String url = "";
	public String pkgName = "com.tencent.mobileqq";
	public String title = "";
	private RelativeLayout mRlqq;
	private RelativeLayout mRlWechat;
	UMImage image;
	private Activity activity;

	
	public ShareErweima(Activity mActivity, String msg, UMImage image) {

		// Field initialisers, umShareListener included, run before this body, so the listener is
		// already set when the share starts.
		this.activity = mActivity;
		this.image = image;
		// Calling equals on the literal tolerates a null msg, which falls through to the WeChat
		// branch.
		if ("qq".equals(msg)) {
			if (isPkgInstalled(pkgName)) {
				new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
						.withText(text).withMedia(image).withTitle(title).withTargetUrl(url).share();
			} else {
				// A duration of 1 is Toast.LENGTH_LONG. Nothing is shared when the package is
				// missing.
				Toast.makeText(activity, "请安装qq客户端", 1).show();
			}
		} else {
			new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(umShareListener)
					.withText(text)
					.withMedia(image)
					.withTitle(title)
					.withTargetUrl(url)
					.share();
		}
	}
	/**
	 * 判断应用在客户端是否已经安装
	 */
	private boolean isPkgInstalled(String pkgName) {
		PackageInfo packageInfo = null;
		try {
			// A missing package is logged and reported as false, and no exception reaches the
			// constructor.
			packageInfo = activity.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 分享信息回调接口
	 */
	UMShareListener umShareListener = new UMShareListener() {
		// Each callback toasts the platform name followed by a string resource, and cancel reuses
		// the failure text.
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(activity, platform + activity.getResources().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(activity, platform + activity.getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(activity, platform + activity.getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
		}
	};
}
