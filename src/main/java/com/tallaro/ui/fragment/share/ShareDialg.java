/*
 * Builds and shows a share dialog with four targets (QQ, WeChat, WeChat Moments and Qzone),
 * sending the constructor's text, title, link and image through the Umeng ShareAction builder. The
 * constructor only stores this data. showShareWindow() must be called to inflate the layout, size
 * the window and wire the buttons. Each button starts a share and closes the dialog. The shared
 * listener then reports the platform's outcome with a toast and dismisses the dialog again.
 */
package com.tallaro.ui.fragment.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bopay.hlb.pay.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;

public class ShareDialg {
	private Activity activity;
	private Dialog shareDialog;
	public String text = "";
	public String url = "";
	/**
	 * The package checked before a QQ share. The other three targets share without any
	 * installation check.
	 */
	public String pkgName = "com.tencent.mobileqq";
	public String title = "";
	private LinearLayout mLinqq;
	private LinearLayout mLinWechat;
	private LinearLayout mLinWechatmoments;
	private LinearLayout mLinQzone;
	UMImage image;
	UMVideo video;
	UMusic music;

	public ShareDialg(Activity mActivity, String text, String url, String title, UMImage image) {
		this.activity = mActivity;
		this.text = text;
		this.url = url;
		this.title = title;
		this.image = image;
	}

	public void showShareWindow() {
		// A new Dialog is created on every call, and shareDialog always refers to the most recent
		// one, which both the buttons and the listener dismiss.
		shareDialog = new Dialog(activity, R.style.shareDialogTheme);
		View contentview = View.inflate(activity, R.layout.share_layout, null);
		shareDialog.setContentView(contentview);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();
		Window diaWindow = shareDialog.getWindow();
		WindowManager.LayoutParams lp = diaWindow.getAttributes();
		lp.width = activity.getResources().getDisplayMetrics().widthPixels;
		// The window spans the full screen width and the screen height minus 60 pixels. The
		// attributes are read after show() so that they apply to the window that now exists.
		lp.height = activity.getResources().getDisplayMetrics().heightPixels - 60;
		diaWindow.setAttributes(lp);
		// A tap anywhere on the content root that no child consumes closes the dialog.
		contentview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareDialog.dismiss();
			}
		});
		mLinqq = (LinearLayout) contentview.findViewById(R.id.share_pop_lin_qq);
		mLinWechat = (LinearLayout) contentview.findViewById(R.id.share_pop_lin_wechat);
		mLinWechatmoments = (LinearLayout) contentview.findViewById(R.id.share_pop_lin_friends);
		mLinQzone = (LinearLayout) contentview.findViewById(R.id.share_pop_lin_qq_space);
		// 给QQ分享绑定点击监听器
		mLinqq.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only this target is guarded. Without the package, a toast with duration 1
				// (Toast.LENGTH_LONG) appears and nothing is shared, but the dialog still closes.
				if (isPkgInstalled(pkgName)) {
					new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
							.withText(text).withMedia(image).withTitle(title).withTargetUrl(url).share();
				} else {
					Toast.makeText(activity, "请安装qq客户端", 1).show();
				}
				shareDialog.dismiss();
			}
		});
		mLinWechat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
						.setCallback(umShareListener)
						.withText(text)
						.withMedia(image)
						.withTitle(title)
						.withTargetUrl(url)
						.share();
				shareDialog.dismiss();
			}
		});
		mLinWechatmoments.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withText(text).withMedia(image).withTitle(title).withTargetUrl(url).share();
				shareDialog.dismiss();
			}
		});
		mLinQzone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
						.setCallback(umShareListener)
						.withText(text)
						.withMedia(image)
						.withTitle(title)
						.withTargetUrl(url)
						.share();
				shareDialog.dismiss();
			}
		});

	}

	/**
	 * 判断应用在客户端是否已经安装
	 */
	private boolean isPkgInstalled(String pkgName) {
		// Looks up the package with flags 0. A NameNotFoundException is logged and becomes false,
		// and a found package becomes true.
		PackageInfo packageInfo = null;
		try {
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
		// Success, error and cancel each toast the platform name followed by a string resource,
		// with error and cancel sharing the failure text, and each closes the dialog.
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(activity, platform + activity.getResources().getString(R.string.share_success),
					Toast.LENGTH_SHORT).show();
			shareDialog.dismiss();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(activity, platform + activity.getResources().getString(R.string.share_fail),
					Toast.LENGTH_SHORT).show();
			shareDialog.dismiss();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(activity,
					platform + activity.getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
			shareDialog.dismiss();
		}
	};
}
