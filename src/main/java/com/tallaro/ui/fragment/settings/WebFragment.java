/*
 * Shows a web page inside a fragment and hands the WebView and title resource to the hosting
 * activity. The caller sets titleId, and optionally url, before the views are built. init() then
 * picks the page, configures the WebView and starts loading, and initListener() attaches progress
 * reporting. The title id also switches behaviour: under the union_pay title, link loads and the
 * back key are handled differently from other pages. The host activity must implement
 * IFragment2Activity, because onAttach casts it.
 */
package com.tallaro.ui.fragment.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.widget.RalnoLixDialog;

/**
 * Web页面的fragment
 */
public class WebFragment extends BaseFragment {
	/**
	 * Host activity, set in onAttach; it receives the WebView and title once init() starts
	 * loading.
	 */
	private IFragment2Activity fragment2Activity;
	private WebView myWebView;
	/** Web页面所需要加载的URL */
	private String url = "";
	/** Web页面的标题资源id */
	private int titleId = R.string.app_name;
	private ProgressBar progressBar;
	private ImageView mImgHelp= null;

	/*****
	 * 和Activity进行通讯的接口对象
	 *****/
	public interface IFragment2Activity {
		/***
		 * 进行页面显示
		 ***/
		void fragment2ActivityCommunication(WebView webView, int titleId);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement IFragment2Activity.
		fragment2Activity = (IFragment2Activity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in the shared mView field so that init() can look up the page's views from it.
		mView = inflater.inflate(R.layout.setting_web, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		RelativeLayout rl = (RelativeLayout) mView.findViewById(R.id.setting_container);
		mImgHelp= (ImageView) mView.findViewById(R.id.help_img);
		myWebView = (WebView) mView.findViewById(R.id.web_webview);
		progressBar = (ProgressBar) mView.findViewById(R.id.progressbar);
		// The help and account-note titles replace any caller-set url with the same fixed rate
		// page. Every other title keeps whatever setUrl stored, or the empty default.
		if (R.string.setting_help == titleId) {
			mImgHelp.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			setUrl("http://rates.example:8080/download/rate/rate.html");
		} else if (R.string.accunt_shuoming == titleId) {
			mImgHelp.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			setUrl("http://rates.example:8080/download/rate/rate.html");
		} else  {
			mImgHelp.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
		}
		// Passing null still marks the container clickable, so touches on it are consumed instead
		// of reaching views beneath it.
		rl.setOnClickListener(null);
		WebSettings settings = myWebView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 启用JavaScript
		settings.setJavaScriptEnabled(true);
		// 支持缩放 默认为true。是下面那个的前提。
		settings.setSupportZoom(true);
		// 设置内置的缩放控件。若为false，则该WebView不可缩放
		settings.setBuiltInZoomControls(true);
		// 扩大比例的缩放
		settings.setUseWideViewPort(true);
		// 自适应屏幕
		settings.setLoadWithOverviewMode(true);
		// 设置使用缓存
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		// url is never null here, because it starts empty and setUrl ignores null, so the client
		// is always installed and the activity always notified. The client is set before loadUrl
		// so that onPageStarted already runs for the first page.
		if (url != null) {
			myWebView.setWebViewClient(myWebViewClient);	
			myWebView.loadUrl(url);
			fragment2Activity.fragment2ActivityCommunication(myWebView,
					titleId);
		}
	}

	@Override
	public void initListener() {
		// 显示页面加载进度
		myWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// A value of 100 means the page has finished, so the bar hides. Any lower value
				// shows the bar and mirrors the percentage, for example 40 gives a bar at 40.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
		});
	}

	@Override
	public void setTitle() {
		super.setTitle(titleId);
	}

	@Override
	public void setTips() {

	}

	@Override
	public void setTipsVisible() {

	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		if (url != null) {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://" + url;
			}
			this.url = url;
		}
	}

	public int getTitleId() {
		return titleId;
	}

	/**
	 * Read by init() to choose the page, and read again at event time by the link handler and
	 * onPrevious.
	 */
	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

	@Override
	public void success(Model model) {

	}

	@Override
	public void failed(String respCode, String respDesc) {

	}

	@Override
	public void request(String... params) {

	}
	/** 银联WebViewClient , 由于银联需求重新定义的WebClient */
	private WebViewClient myWebViewClient = new WebViewClient() {
		// Under the union_pay title it returns true only for the callback address, which closes
		// this fragment. It returns false for other links, so the WebView loads them itself. Under
		// any other title it loads the link into the same view explicitly and returns true.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean flag = true;
			if (R.string.union_pay == titleId) {
				// Only the text before the first "=" is compared, so a callback carrying any
				// transNumber value, such as "...transNumber=123", matches the fixed prefix.
				if ("https://mcashier.95516.com/mobile/callback.action?transNumber".equals(url.split("=")[0])) {
					removeFragment("settingweb_fragment");
				} else {
					flag = false;
				}
			} else
				view.loadUrl(url);
			return flag;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Runs before every page, so these three named JavaScript interfaces are removed again
			// on each navigation, not only once.
			myWebView.removeJavascriptInterface("accessibility");
			myWebView.removeJavascriptInterface("accessibilityTraversal");
			myWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		};

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		};

		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		};

		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load instead of proceeding, so such a page is
			// never shown.
			handler.cancel();
		};

		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		};

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

		};

		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			super.onScaleChanged(view, oldScale, newScale);
		};
	};
	/** 确定是否使用返回键的方式退出网页 */
	public void showDialog(String msg) {
		// Builds a single-button dialog that touching outside does not close. Pressing ok removes
		// this fragment under the same tag used elsewhere. A null msg keeps whatever text the
		// dialog already holds.
		final RalnoLixDialog dialog = RalnoLixDialog.getInstance(mActivity);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setBtnType(RalnoLixDialog.BTN_SINGLE);
		if (msg != null)
			dialog.setMsgText(msg);
		dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {
			public void ok() {
				removeFragment("settingweb_fragment");
			}

			public void cancel() {
				dialog.dismiss();
			}

			public void other() {
			}
		});

		dialog.show();
	}

	public Boolean isGoBack() {
		// Returns a boxed Boolean that reports whether the WebView history holds an earlier page.
		return myWebView.canGoBack() ? true : false;
	}

	public void goBack() {
		myWebView.goBack();
	}

	@Override
	public void onPrevious() {
		// Union-pay pages remove this fragment and then still fall through to super.onPrevious().
		// Other pages step back through the WebView history first and leave only when no history
		// remains.
		if (R.string.union_pay == titleId) {
			removeFragment("settingweb_fragment");
		} else {
			if (isGoBack()) {
				goBack();
				return;
			}
		}
		super.onPrevious();
	}
}
