/*
 * Lists the current user's stored push messages and lets the user open them, mark them read and
 * delete them. setData loads the list from MQDBUtil by the user's mobile number and hands it to a
 * MessageAdapter. The header's right text is a toggle that onNext flips between normal mode and
 * edit mode, copying isNeedVisi into the adapter. In normal mode a tapped row opens
 * MessageDetailsFragment; in edit mode taps toggle check marks. After each database change the
 * list is reloaded from MQDBUtil and a broadcast is sent.
 */
package com.tallaro.ui.fragment.account;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.User;
import com.tallaro.thirdparty.jpush.bean.Msg;
import com.tallaro.thirdparty.jpush.bean.MsgVo;
import com.tallaro.thirdparty.jpush.db.MQDBUtil;
import com.tallaro.tools.SDKLog;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.account.adapter.MessageAdapter;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.HeadView;
import com.tallaro.widget.ProgressDialogView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageFragment extends BaseFragment {

	private ListView mListView = null;
	private List<Msg> mList = new ArrayList<Msg>();
	private MessageAdapter mAdapter = null;
	private LinearLayout no_message;
	private LinearLayout ll_operation;
	private TextView all_readed;
	private TextView all_del;
	NotificationManager mNotificationManager;
	/**
	 * Edit-mode flag, copied into the adapter's own isNeedVisi each time onNext changes it.
	 */
	public boolean isNeedVisi = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_message, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		no_message = (LinearLayout)mView.findViewById(R.id.no_message);
		ll_operation = (LinearLayout) mView.findViewById(R.id.ll_operation);
		all_del = (TextView) mView.findViewById(R.id.tv_all_del);
		all_readed = (TextView) mView.findViewById(R.id.tv_all_readed);
		mListView = (ListView) mView.findViewById(R.id.mycard_listview);
	}

	@Override
	public void setData() {

		super.setData();
		// A null MsgVo leaves mList as the empty list from its initializer. The size check below
		// also treats a null list as having no messages.
		MsgVo msgVo = MQDBUtil.findMsgs(User.getInstance().getMobileNo());
		if(msgVo != null) {
			mList = msgVo.getList();
		}
		mAdapter = new MessageAdapter(getActivity(),mList);
		mListView.setAdapter(mAdapter);
		if(mList==null || mList.size() == 0){
			no_message.setVisibility(LinearLayout.VISIBLE);
			mHeadView.setVisible(HeadView.LEFT_VISIBLE);
		}
		// Fetched here because normal-mode row taps cancel notifications through it. A row tap
		// handled before setData has run would find it null.
		mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void initListener() {
		all_del.setOnClickListener(mClickListener);
		all_readed.setOnClickListener(mClickListener);
		mListView.setOnItemClickListener(mOnItemClickListener);
	}

	@Override
	public void setTitle() {
		super.setTitle(R.string.account_message);
		// The right header text doubles as the mode toggle that onNext reads back, so it must
		// start as the edit label.
		setRightText(R.string.bv_shopping_edit);
	}

	@Override
	public void setTips() {

	}

	@Override
	public void setTipsVisible() {

	}

	@Override
	public void success(Model model) {

	}

	@Override
	public void failed(String respCode, String respDesc) {

		UIControl.showTips(mActivity, respDesc, null);
	}

	@Override
	public void request(String... agrues) {

		// Touches outside the progress dialog are set not to cancel it, before the base request
		// runs.
		ProgressDialogView.getInstance(mActivity).setCanceledOnTouchOutside(false);
		super.request();
		// Needs at least four arguments; fewer throws ArrayIndexOutOfBoundsException.
		mRequest.msgList(User.getInstance().getMobileNo(), agrues[0], agrues[1],agrues[2], agrues[3]);
	}

	@Override
	public void onNext() {
		super.onNext();
		String rightTvStr = mRightTv.getText().toString();
		// The mode is decided by comparing the visible label with string resources. The edit label
		// enters edit mode, and the alternate label leaves it.
		if (rightTvStr.equals(mRes.getString(R.string.bv_shopping_edit))) {

			all_del.setTextColor(mRes.getColor(R.color.gray_setting_normal));
			all_del.setEnabled(true);
			all_readed.setText(mRes.getString(R.string.all_readed));
			all_readed.setTextColor(mRes.getColor(R.color.blue_login_btn));
			all_readed.setEnabled(true);
			ll_operation.setVisibility(View.VISIBLE);
			mRightTv.setText(R.string.quickdialog_other);
			isNeedVisi = true;
			mAdapter.isNeedVisi = isNeedVisi;

		} else if (rightTvStr.equals(mRes.getString(R.string.quickdialog_other))) {
			all_del.setTextColor(mRes.getColor(R.color.gray_setting_normal));
			all_del.setEnabled(false);
			ll_operation.setVisibility(View.INVISIBLE);
			mRightTv.setText(R.string.bv_shopping_edit);
			isNeedVisi = false;
			mAdapter.isNeedVisi = isNeedVisi;
			// Leaving edit mode clears every check mark, so the next edit session starts with
			// nothing selected.
			for (int i = 0; i < mList.size(); i++) {
				Msg msgObj = mList.get(i);
				boolean checked = msgObj.isCheck();
				if (checked) {
					msgObj.setCheck(false);
					mList.set(i, msgObj);
				}
			}
		}
		// Runs in both branches, so the adapter redraws with the new isNeedVisi and check states.
		mAdapter.refresh(mList);
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Msg msg = mList.get(position);
			mList.set(position, msg);
			boolean isCheck = false;
			boolean isEnableRead = false;
			// In normal mode, an unread message has its notification cancelled using its id as the
			// notification id. It is then marked read with an id list such as "(12)", the list is
			// reloaded, and a broadcast is sent.
			if (!isNeedVisi) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("msg", msg);
				bundle.putBoolean("isFromMessageFragment",true);
				MessageDetailsFragment f = new MessageDetailsFragment();
				f.setOnTradeListener(mTradeListener);
				f.setArguments(bundle);
				// This tag must match the one that mTradeListener.onLeftClick removes.
				addFragment(f, R.id.center_frame, "message_details_fragment");
				if(!msg.isRead()){
					mNotificationManager.cancel(msg.getId().intValue());
					MQDBUtil.setRead(User.getInstance().getMobileNo(),"("+msg.getId()+")");
					MsgVo msgVo =  MQDBUtil.findMsgs(User.getInstance().getMobileNo());
					if(msgVo != null){
						mList = msgVo.getList();
					}
					mAdapter.refresh(mList);

					Intent intent = new Intent("com.tallaro.broadcast.ReceivedMQBroadcastReceiver");
					mActivity.sendBroadcast(intent);

				}

			} else {

				// The row's tv_select background is swapped directly, so the check image changes
				// at once without an adapter refresh.
				TextView select = (TextView) view.findViewById(R.id.tv_select);
				if (msg.isCheck()) {
					msg.setCheck(false);
					select.setBackgroundResource(R.drawable.no_select);
					mList.set(position ,msg);
					// After unchecking, the scan sets isCheck at the first checked message. It
					// stops at the first checked message that is unread, setting isEnableRead.
					for(Msg messageObj :mList){
						if(messageObj.isCheck()){
							isCheck = true;
							if(!messageObj.isRead()){
								isEnableRead = true;
								break;
							}
						}
					}

					if(isCheck){
						all_del.setTextColor(mRes.getColor(R.color.blue_login_btn));
						all_del.setEnabled(true);
						all_readed.setText(mRes.getString(R.string.readed));

						if(isEnableRead){
							all_readed.setTextColor(mRes.getColor(R.color.blue_login_btn));
							all_readed.setEnabled(true);
						}else{
							all_readed.setTextColor(mRes.getColor(R.color.gray_setting_normal));
							all_readed.setEnabled(false);
						}
					}else{
						all_del.setTextColor(mRes.getColor(R.color.gray_setting_normal));
						all_del.setEnabled(false);
						all_readed.setText(mRes.getString(R.string.all_readed));
						all_readed.setTextColor(mRes.getColor(R.color.blue_login_btn));
						all_readed.setEnabled(true);
					}
				} else {
					msg.setCheck(true);
					select.setBackgroundResource(R.drawable.select);
					isCheck = true;
					mList.set(position,msg);
					all_del.setTextColor(mRes.getColor(R.color.blue_login_btn));
					all_del.setEnabled(true);
					// After checking, the read button is enabled only if some checked message is
					// still unread. For example, checking one read message while nothing else is
					// checked leaves it disabled.
					for(Msg messageObj :mList){
						if(messageObj.isCheck() && !messageObj.isRead()){
							isEnableRead = true;
						}
					}
				}
				// Delete is enabled whenever anything is checked. The read button then shows the
				// selected-read label and is enabled only when isEnableRead is set. With nothing
				// checked it reverts to the enabled all-read label.
				if(isCheck){
					all_del.setTextColor(mRes.getColor(R.color.blue_login_btn));
					all_del.setEnabled(true);
					all_readed.setText(mRes.getString(R.string.readed));
					if(isEnableRead){
						all_readed.setTextColor(mRes.getColor(R.color.blue_login_btn));
						all_readed.setEnabled(true);
					}else{
						all_readed.setTextColor(mRes.getColor(R.color.gray_setting_normal));
						all_readed.setEnabled(false);
					}
				}else{
					all_del.setTextColor(mRes.getColor(R.color.gray_setting_normal));
					all_del.setEnabled(false);
					all_readed.setText(mRes.getString(R.string.all_readed));
					all_readed.setTextColor(mRes.getColor(R.color.blue_login_btn));
					all_readed.setEnabled(true);

					all_readed.setText(mRes.getString(R.string.all_readed));
					all_readed.setTextColor(mRes.getColor(R.color.blue_login_btn));
					all_readed.setEnabled(true);
				}

			}
		}
	};
	
	private View.OnClickListener mClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_all_readed:
					SDKLog.d("全部已读");
					readedAllSelectedMessage();
					break;
				case R.id.tv_all_del:
					SDKLog.d("已删除");
					delAllSelectedMessage();
					break;
			}
			// Sent after either button's action has finished.
			Intent intent = new Intent("com.tallaro.broadcast.ReceivedMQBroadcastReceiver");
			mActivity.sendBroadcast(intent);
		}
	};

	private OnTradeListener mTradeListener = new OnTradeListener() {
		@Override
		public void onRightClick() {

		}

		@Override
		public void onLeftClick() {
			// Closes the details screen that onItemClick added under the same tag.
			removeFragment("message_details_fragment");
		}

		@Override
		public void onItemClick(String... params) {

		}
	};

	/**
	 * 删除选中的消息
	 * 
	 */
	protected void delAllSelectedMessage() {
		try {

				// Builds a parenthesised, comma-separated id list while removing checked rows. For
				// example, checked ids 3 and 7 give "(3,7,", which becomes "(3,7)" once the text
				// after the last comma is cut.
				String id = "(";
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).isCheck()) {
						id += mList.get(i).getId() + ",";
						mList.remove(i);
						// Stepping back re-examines the index that the next message has just
						// shifted into, so adjacent checked rows are all removed.
						i--;

					}
				}
				// With nothing checked, lastIndexOf returns -1 and substring throws. The catch
				// below logs this, and the database is left untouched.
				id = id.substring(0, id.lastIndexOf(",")) +")";
				mAdapter.notifyDataSetChanged();
				MQDBUtil.deleteMsgByIncludeId(User.getInstance().getMobileNo(),id);
				if(mList.size() == 0){
					no_message.setVisibility(View.VISIBLE);
					mHeadView.setVisible(HeadView.LEFT_VISIBLE);
				}
				// Setting the alternate label makes the onNext call below take the leave-edit
				// branch. That branch hides the buttons, clears the checks and refreshes the
				// adapter with the reloaded list.
				mRightTv.setText(mRes.getString(R.string.quickdialog_other));
				MsgVo msgVo =  MQDBUtil.findMsgs(User.getInstance().getMobileNo());
				if(msgVo != null){
					mList = msgVo.getList();
				}
				onNext();

		} catch (Exception e) {
			SDKLog.d("e.getMessage() = [" + e.getMessage() + "]");
			e.printStackTrace();
		}

	}
	/**
	 * 将选中的消息标为已读
	 * 
	 */
	protected void readedAllSelectedMessage() {
			String id = "(";
			// Only the selected-read label, which onItemClick shows while something is checked,
			// builds an id list from the checked messages. The all-read label passes "()" instead.
			if(all_readed.getText().toString().equals(mRes.getString(R.string.readed))){
				for(Msg messageObj :mList){
					if(messageObj.isCheck()){
						id += messageObj.getId() + ",";
					}
				}
				id = id.substring(0,id.lastIndexOf(",")) +")";
			}else{
				id = "()";
			}

			MQDBUtil.setRead(User.getInstance().getMobileNo(),id);
			if(mList.size() == 0){
				no_message.setVisibility(View.VISIBLE);
				mHeadView.setVisible(HeadView.LEFT_VISIBLE);
			}

			// As in delAllSelectedMessage, this label makes onNext exit edit mode and refresh with
			// the freshly loaded list.
			mRightTv.setText(mRes.getString(R.string.quickdialog_other));
			MsgVo msgVo =  MQDBUtil.findMsgs(User.getInstance().getMobileNo());
			if(msgVo != null){
				mList = msgVo.getList();
			}
			onNext();


	}
	
	/**
	 * Plain holder for a message type, text, start time and end time, with getters and setters
	 * only.
	 */
	public class MessageTemp {
		private String msgtype;
		private String msg;
		private String starttime;
		private String endtime;

		public void setMsgtype(String msgtype) {
			this.msgtype = msgtype;
		}

		public String getMsgtype() {
			return msgtype;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public String getMsg() {
			return msg;
		}

		public void setStarttime(String starttime) {
			this.starttime = starttime;
		}

		public String getStarttime() {
			return starttime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		public String getEndtime() {
			return endtime;
		}

	}

	/**
	 * Formats a millisecond timestamp as year年month月day日, then drops the first five characters
	 * (the four-digit year and 年), leaving month月day日. A time of zero or less yields an empty
	 * string.
	 */
	private static String format(long time){

		String date = "";
		try {
			if (0 < time) {
				Date dat = new Date(time);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				date = sdf.format(dat);
				date = date.substring(5);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return date;
	}
}
