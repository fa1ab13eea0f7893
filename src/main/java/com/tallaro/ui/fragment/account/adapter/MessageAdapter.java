/*
 * Binds push messages to rows showing a title, content, a trimmed time, a read/unread badge and a
 * selection indicator. The list shown on screen can be swapped through refresh. mBackList keeps a
 * copy of the messages passed to the constructor, and refresh does not change that copy. When the
 * public isNeedVisi flag is set, every bound row slides its content in and shows the select
 * indicator, with a check state taken from each message.
 */
package com.tallaro.ui.fragment.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.thirdparty.jpush.bean.Msg;
import com.tallaro.ui.mode.MsgObj;
import com.tallaro.widget.NotificationButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private Context mContext = null;
	public List<Msg> mList = new LinkedList<Msg>();//控件消息列表
    /**
     * Filled once in the constructor by copying the initial list's elements, so later refresh
     * calls leave it as it was.
     */
    public List<Msg> mBackList = new LinkedList<Msg>();//源消息列表
	private AnimationSet animationSet;

	public MessageAdapter(Context mContext, List<Msg> mList) {
		this.mList = mList;
        mBackList.addAll(mList);
		this.mContext = mContext;
		initItemAnimation();
	}

	/** 设置动画 */
	private void initItemAnimation(){
		// One shared animation set, built once: a horizontal slide from 100 pixels to the left
		// back to 0 over 500 ms. Every visible row plays it while selection mode is on.
		animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(-100, 0, 0, 0);
		animationSet.addAnimation(translateAnimation);
		translateAnimation.setDuration(500);
	}
	/**
	 * Replaces the displayed list reference and redraws. A null list is allowed, because getCount
	 * then reports 0.
	 */
	public void refresh(List<Msg> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList == null ? null : mList.get(i);
	}
	/**
	 * Selection-mode switch read on every getView. Callers must call notifyDataSetChanged after
	 * changing it so that rows already on screen are rebound.
	 */
	public boolean isNeedVisi=false;
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		DealRecordHolder holder;
		if (null == convertView) {
			holder = new DealRecordHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.account_message_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.message_title);
			holder.content = (TextView) convertView.findViewById(R.id.message_content);
			holder.time = (TextView) convertView.findViewById(R.id.message_time);
			holder.imageView = (NotificationButton) convertView.findViewById(R.id.nb_message_img);
			holder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
			holder.rl_content= (RelativeLayout) convertView.findViewById(R.id.rl_content);
			convertView.setTag(holder);
		} else {
			holder = (DealRecordHolder) convertView.getTag();
		}
		// In selection mode the animation restarts each time a row is bound, including when it
		// scrolls back into view.
		if (isNeedVisi) {
			holder.rl_content.startAnimation(animationSet);
			holder.tv_select.setVisibility(View.VISIBLE);

		}else{
			holder.tv_select.setVisibility(View.GONE);
		}
		if (mList != null && mList.size() > 0) {
			Msg obj = mList.get(i);
			holder.title.setText(obj.getTitle());
			holder.content.setText(obj.getContent());
			String datetime="";
			try {
				// Drops the last six characters of the date string. For example, a 14-character
				// value keeps its first 8. A null or shorter string throws inside the try, and the
				// time shows an empty string.
				datetime=obj.getDate().substring(0, obj.getDate().length() - 6);
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.time.setText(datetime);
            // The indicator's background shows the message's own check flag. It is set on every
            // bind so a recycled row does not keep the previous message's state.
            if (obj.isCheck()) {
                holder.tv_select.setBackgroundResource(R.drawable.select);
            } else {
                holder.tv_select.setBackgroundResource(R.drawable.no_select);
            }
            // Unread messages set the badge number to 0 and read messages set it to -1.
            if (!obj.isRead()) {
                //未读
                holder.imageView.setNotificationNumber(0);
            } else {
                //已读
                holder.imageView.setNotificationNumber(-1);
            }
		}
		return convertView;
	}

	/**
	 * Parses a send time in yyyyMMddHHmmss form and reformats it as yyyy/MM/dd. If the text does
	 * not parse, the result is an empty string.
	 */
	private String formatDate(MsgObj obj) {
		String time = "";
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = dateFormat.parse(obj.getSendTime());
			dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			time = dateFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	class DealRecordHolder {
		TextView title;
		TextView content;
		TextView time;
		NotificationButton imageView;
		TextView tv_select;
		RelativeLayout rl_content;
	}
}
