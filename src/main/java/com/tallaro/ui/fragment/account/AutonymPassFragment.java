/*
 * Shows the user's real-name verification result, with the name and an ID number that is partly
 * hidden. The layout starts in its success look, and init switches it to the failure look unless
 * the authentication flag is "3". A click on the status label re-reads the flag. A flag of 0 opens
 * PerfectInfoFragment directly. A flag of 1 or 4 first shows a dialog with the "status" argument,
 * and "再次认证" opens PerfectInfoFragment. When the view is destroyed, the listener receives "1".
 */
package com.tallaro.ui.fragment.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.User;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.RalnoLixDialog;

public class AutonymPassFragment extends BaseFragment{
	private ImageView successIcon;
	private ImageView failure;
	private ImageView editor;
	private RelativeLayout color;
	private TextView status;
	private TextView name;
	private TextView nameNumber;
	private TextView autonymstatus;
	private String certpid;
	private String flag;
	private String statu;
	/**
	 * Read from the fragment arguments in onAttach, so arguments with a "status" entry must be set
	 * before the fragment is attached.
	 */
	private String Status;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Status=getArguments().getString("status");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.account_fragment_autonym, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void init() {
		color = (RelativeLayout) mView.findViewById(R.id.rl_color);
		successIcon = (ImageView) mView.findViewById(R.id.iv_suss);
		editor = (ImageView) mView.findViewById(R.id.iv_editor);
		status = (TextView) mView.findViewById(R.id.tv_status);
		failure = (ImageView) mView.findViewById(R.id.iv_failure);
		name = (TextView) mView.findViewById(R.id.et_card_no);
		nameNumber = (TextView) mView.findViewById(R.id.et_confirm_the_card_number);
		autonymstatus = (TextView) mView.findViewById(R.id.tv_passtatus);
		name.setText(user.getRealName());
		certpid = user.getCertPid();
		if (!TextUtils.isEmpty(certpid)) {
			// 证件号第4到第15位用*遮盖
			StringBuilder sb = new StringBuilder();
			// Characters at indexes 3 to 14 are replaced with '*'. An 18-character value
			// "ABCDEFGHIJKLMNOPQR" becomes "ABC", twelve stars, then "PQR". A 10-character value
			// keeps its first 3 characters and masks the other 7.
			for (int i = 0; i < certpid.length(); i++) {
				char c = certpid.charAt(i);
				if (i >= 3 && i <= 14)
					sb.append('*');
				else
					sb.append(c);
			}
			nameNumber.setText(sb.toString());
		}
		flag = user.getAuthenFlag();

		// The flag must be non-null here; only a value other than "3" changes the default success
		// styling to the failure state.
		if (!flag.equals("3")) {
			color.setBackgroundColor(mActivity.getResources().getColor(R.color.state_color));
			editor.setVisibility(View.VISIBLE);
			successIcon.setVisibility(View.INVISIBLE);
			failure.setVisibility(View.VISIBLE);
			status.setText("实名认证，审核失败！");
			autonymstatus.setText("审核失败");
		}
	}
	@Override
	public void initListener() {
		autonymstatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read again from the User singleton at click time rather than from
				// the cached field. Values 2, 3 and any others do nothing.
				int flag = Integer.parseInt(User.getInstance().getAuthenFlag());
				switch (flag) {
				case 0:
					showPerfectInfo();
					break;
				case 1:
				case 4:
					UIControl.showTwoBtnTips(mActivity, Status, "取消", "再次认证", new RalnoLixDialog.OnDialogListener(){

						@Override
						public void other() {
							
						}

						@Override
						public void ok() {
							showPerfectInfo();
						}

						@Override
						public void cancel() {
							
						}});
					break;
				case 2:
					break;
				case 3:
					break;
				default:
					break;
				}

			}
		});
	}
	private void showPerfectInfo() {
		PerfectInfoFragment fragment = new PerfectInfoFragment();
		// The listener's left click removes the pushed fragment by the same "perfect_infofragment"
		// tag it was added with.
		fragment.setOnTradeListener(new AutonymPass("perfect_infofragment"));
		addFragment(fragment, R.id.center_frame, "perfect_infofragment");
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This runs every time the view is torn down, including when a pushed fragment replaces
		// it, provided a listener was set.
		if (mOnTradeListener != null) {
			mOnTradeListener.onItemClick("1");
		}
	}
	@Override
	public void setTitle() {
		super.setTitle("实名认证");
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
	
	class AutonymPass implements com.tallaro.ui.itf.trade.OnTradeListener {
		private String tag;

		private AutonymPass(String tag) {
			this.tag = tag;
		}

		@Override
		public void onRightClick() {

		}

		@Override
		public void onLeftClick() {
			removeFragment(tag);
		}

		@Override
		public void onItemClick(String... args) {
			
		}

	}
}
