/*
 * Settings menu inside the sliding menu. init builds a ListView of Channel items from
 * R.array.setting and the icon array, then sizes the panel to two thirds of the screen width. A
 * row tap either adds a child fragment into R.id.main_slidingmenu (feedback, the manual web page)
 * or acts in place: clearing preferences after confirmation, showing the contact or version
 * dialog, or checking for updates through the Pgyer SDK. Every dialog except the version one is
 * the RalnoLixDialog from getInstance, set up again before each show.
 */
package com.tallaro.ui.fragment.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.tallaro.activity.MainActivity;
import com.tallaro.cfg.AppConstant;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Channel;
import com.tallaro.parser.model.UserAgreement;
import com.tallaro.tools.CacheCleanManager;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.tools.listener.IUpdateListener;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.settings.adapter.SettingAdapter;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.RalnoLixDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面，从左slidingmenu进入 <br/>  
 *  
 */
public class SettingFragment extends BaseFragment {
    
    
    /**
     * Rows handed to SettingAdapter, filled by init.
     */
    private List<Channel.ChannelItem> mlist= new ArrayList<Channel.ChannelItem>();
    
    /**
     * Indexed in step with R.array.setting, so string i uses icon[i] and icon[0] goes unused
     * because row 0 is skipped. The array holds 7 ids, so a string array longer than 7 would make
     * icon[i] throw ArrayIndexOutOfBoundsException.
     */
    private int[] icon = {
			R.drawable.selector_menu_share, R.drawable.selector_menu_crear, R.drawable.selector_menu_feedback,
			R.drawable.selector_menu_contact, R.drawable.selector_menu_versioninfo,R.drawable.selector_menu_operal,
			R.drawable.selector_menu_update,
	};
	private String[] mOption=null;
	
	private ListView mListView=null;
	
	private SettingAdapter mAdapter=null;

	private RelativeLayout mSettingRlyt = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.setting_fragment, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		
		mOption=getActivity().getResources().getStringArray(R.array.setting);
		mListView=(ListView) mView.findViewById(R.id.setting_listview);
		mSettingRlyt = (RelativeLayout) mView.findViewById(R.id.setting_rlyt);
		Channel channel= new Channel();
		Channel.ChannelItem item;
		// Entry 0 of the string array is skipped, so list position p shows mOption[p+1] with
		// icon[p+1].
		for(int i=0;i<mOption.length;i++){
			if (i!=0){
				item= channel.createItem();
				item.setChannelTitle(mOption[i]);
				// The drawable id is stored as its decimal string, because ChannelItem takes the
				// icon as a String.
				item.setChannelIcon(icon[i]+"");
				mlist.add(item);
			}
		}
		mAdapter=new SettingAdapter(getActivity(),mlist);
		mListView.setAdapter(mAdapter);

		// Runs after mSettingRlyt is looked up, since it changes that view's layout params.
		setMenuWidth();
	}

	/**
	 * @Title: setMenuWidth
	 * @Description: 按屏幕宽度的三分之二设置布局宽度
	 */
	private void setMenuWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// The cast holds only if setting_rlyt sits inside a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSettingRlyt.getLayoutParams();
		// Integer division happens before the multiply: 1080 gives 360 * 2 = 720, and 1000 gives
		// 333 * 2 = 666.
		lp.width = screenWidth / 3 * 2;
		mSettingRlyt.setLayoutParams(lp);
	}

	@Override
	public void initListener() {
		mListView.setOnItemClickListener(mOnItemClickListener);
	}

	@Override
	public void setTitle() {
		
		super.setTitle(R.string.setting);
	}

	@Override
	public void setTips() {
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
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	
	@Override
	public void	setTipsVisible(){
		
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BaseFragment fragment = null;
			String tag = null;
			// position+1 maps a row back to its index in R.array.setting. Tapping the first row
			// (position 0) reaches case 1, which clears the cache.
			switch(position+1){
			case 1:
				clean();
				break;
			case 2:
				fragment = new FeedBackFragment();
				// FeedBackFragment closes itself under this tag after a successful submit.
				tag = "FeedBackFragment";
				break;
			case 3:
				contactus();
				break;
			case 4:
				version();
				break;
			case 5:    //操作手册
				fragment = new WebFragment();
				((WebFragment)fragment).setTitleId(R.string.operating_manual);
				((WebFragment)fragment).setUrl("http://app3.paysite.example/android/manual/");
				tag = "web_fragment";
				break;
			// The sixth row of R.array.setting (after the skipped first) is 检查更新.
			case 6:
				checkupdata();
				break;
		}
			// Only the feedback and manual rows create a fragment. Both get a listener built with
			// "web_fragment", so their left button goes back through MainActivity.onBackPressed.
			if(fragment != null){
				fragment.setOnTradeListener(new MyTradeListener("web_fragment"));
				addFragment(fragment, R.id.main_slidingmenu, tag);
			}
		}
	};
	/**
	 * Handles a child fragment's title-bar presses. Only the left press acts: it goes back for the
	 * "web_fragment" tag and removes the fragment under any other tag.
	 */
	private class MyTradeListener implements OnTradeListener{

		private String tag;
		
		public MyTradeListener(String tag) {
			this.tag = tag;
		}
		
		@Override
		public void onRightClick() {
			
		}
		
		@Override
		public void onLeftClick() {
			// Requires mActivity to be a MainActivity, or the cast throws ClassCastException.
			if("web_fragment".equals(tag)){
				((MainActivity)mActivity).onBackPressed();
			}else{
				removeFragment(tag);
			}
		}
		
		@Override
		public void onItemClick(String... params) {
			
		}
	}
	
	
	
    
	private void clean(){
		
		// RalnoLixDialog is obtained with getInstance, so each caller resets its title, text and
		// listener before showing it.
		RalnoLixDialog dialog = RalnoLixDialog.getInstance(mActivity);
		dialog.setTitle(R.string.setting_qingli);
		dialog.setMsgText(R.string.setting_cacheclean);
		dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {
			
			@Override
			public void other() {
				
			}
			
			@Override
			public void ok() {
				// Confirming clears the "shared_prefs" data through CacheCleanManager and then
				// sets the guide flag back to false. Cancel and other do nothing.
				CacheCleanManager.cleanSharedPreference(mActivity, "shared_prefs");
				SharedPreferenceUtil.getInstance(mActivity).setGuide(false);
			}
			
			@Override
			public void cancel() {
				
			}
		});
		dialog.show();
	}
	
	private void contactus(){
		
		RalnoLixDialog dialog = RalnoLixDialog.getInstance(mActivity);
		dialog.setTitle(R.string.setting_contactus);
		// BTN_MULTI shows two buttons: the left one fires other() and opens the company site, and
		// the right one fires ok() and dials.
		dialog.setBtnType(RalnoLixDialog.BTN_MULTI);
		dialog.setMsgText("公司官网：www.paysite.example\n客服电话：400-000-0000");
		dialog.setGravity();
		dialog.setLeftBtnText(R.string.setting_visitweb);
		dialog.setRightBtnText(R.string.setting_call);
		dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {
			
			@Override
			public void other() {
				WebFragment tempFragment = new WebFragment();
				tempFragment.setTitleId(R.string.setting_visitweb);
				tempFragment.setUrl("www.paysite.example");
				tempFragment.setOnTradeListener(new MyTradeListener("web_fragment"));
				// The site page is added under "settingweb_fragment", while its listener carries
				// "web_fragment", so its left press also goes back.
				addFragment(tempFragment, R.id.main_slidingmenu, "settingweb_fragment");
			}
			
			@Override
			public void ok() {
				// ACTION_CALL dials at once and needs the CALL_PHONE permission; without it
				// startActivity throws SecurityException.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));  
				startActivity(intent);    
			}
			
			@Override
			public void cancel() {
				
			}
		});
		dialog.show();
	}
	
	private void version(){
		// Uses its own Dialog instead of the shared RalnoLixDialog, filled with the app name,
		// version name and the company name from UserAgreement, and closed by its OK view.
		final Dialog dialog =new Dialog(mActivity, R.style.shareDialogTheme);
		
		View contentview = View.inflate(mActivity, R.layout.setting_fragment_item, null);
		dialog.setContentView(contentview);
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		
		TextView txAppname= (TextView) contentview.findViewById(R.id.setting_appname);
		TextView txbanben= (TextView) contentview.findViewById(R.id.setting_banben);
		TextView txSuoyou= (TextView) contentview.findViewById(R.id.setting_suoyou);
		TextView ok= (TextView) contentview.findViewById(R.id.setting_ok);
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
	
	public String getVersion() { 
	    String result = "";
	    // Reads versionName from the installed package. Any exception falls back to
	    // AppConstant.VERSION_NAME.
	    try {
	        PackageManager manager = mActivity.getPackageManager();
	        PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
	        result = info.versionName;
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	result = AppConstant.VERSION_NAME;
	    }
	    return result;
	}

	/**
	 * Uses the Pgyer update SDK and shows the result in the shared RalnoLixDialog.
	 */
	public void checkupdata() {
		final Activity activity = mActivity;
		final RalnoLixDialog dialog = RalnoLixDialog.getInstance(mActivity);
		// Both callbacks reuse the dialog captured above, reset its buttons, text and listener,
		// and then show it.
		PgyUpdateManager.register(activity, new UpdateManagerListener() {
			@Override
			public void onUpdateAvailable(String result) {
				// 将新版本信息封装到AppBean中
				final AppBean appBean = getAppBeanFromString(result);
						dialog.setBtnType(RalnoLixDialog.BTN_MULTI);
						dialog.setMsgText(R.string.update_version_msg);
						// The left button fires other() (close), the right one ok() (download).
						dialog.setLeftBtnText(R.string.update_version_talk_about_later);
						dialog.setRightBtnText(R.string.update_version_immediately_update);
						dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {
							public void other() {
								// Dismisses only while the dialog is showing, so a second close
								// press does nothing.
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}

							@Override
							public void ok() {
								// 现在更新按钮的事件
								startDownloadTask(activity, appBean.getDownloadURL());
							}

							@Override
							public void cancel() {
								// 下次再说按钮的点击事件
										if (dialog != null && dialog.isShowing()) {
											dialog.dismiss();
										}
							}
						});
						dialog.show();
			}

			//当未检测到新版本时提示对话框
			@Override
			public void onNoUpdateAvailable() {
				// A single button labelled OK, wired to other(), which dismisses the dialog.
				dialog.setBtnType(RalnoLixDialog.BTN_SINGLE);
				dialog.setMsgText(R.string.latest_version);
				dialog.setLeftBtnText(R.string.quickdialog_ok);
				dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {
					public void other() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void ok() {

					}

					@Override
					public void cancel() {

					}
				});
				dialog.show();
			}
		});
	}
	/**
	 * onUpdateLater ends the whole process with System.exit(0). onNoUpdateAvailable sets up and
	 * shows the dialog passed to it, the same way checkupdata does when no update is found.
	 */
	private IUpdateListener mUpdateListener = new IUpdateListener() {

		@Override
		public void onUpdateNow() {
		}

		@Override
		public void onUpdateLater() {
			System.exit(0);
		}

		@Override
		public void onNoUpdateAvailable(final RalnoLixDialog dialog) {
			dialog.setBtnType(RalnoLixDialog.BTN_SINGLE);
			dialog.setMsgText(R.string.latest_version);
			dialog.setLeftBtnText(R.string.quickdialog_ok);
			dialog.setOnDialogListener(new RalnoLixDialog.OnDialogListener() {
				public void other() {
					if (dialog != null) {
						dialog.dismiss();
					}
				}

				@Override
				public void ok() {

				}

				@Override
				public void cancel() {

				}
			});
			dialog.show();
		}

	};
	
	
}
