/*
 * Shows one message's title, date and content. MessageFragment passes a Msg under "msg" together
 * with the flag "isFromMessageFragment". onCreate keeps those arguments, and init binds the three
 * text views before copying the Msg fields into them. Without the flag the views stay empty.
 */
package com.tallaro.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.thirdparty.jpush.bean.Msg;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.mode.MsgObj;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 消息详情界面
 * 
 */
public class MessageDetailsFragment extends BaseFragment {
	/** 标题 */
	private TextView tv_message_title;
	/** 日期 */
	private TextView tv_message_date;
	/** 内容 */
	private TextView tv_message_content;
	private Bundle arguments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that initData, which runs later from init, can read them once the views exist.
		arguments = getArguments();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_message_details, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init() {
		tv_message_title = (TextView) mView.findViewById(R.id.tv_message_title);
		tv_message_date = (TextView) mView.findViewById(R.id.tv_message_date);
		tv_message_content = (TextView) mView.findViewById(R.id.tv_message_content);
		initData();
	}

	private void initData() {
		// Both the bundle and the flag must be present. The Msg is used without a null check, so a
		// caller that sets the flag must also put a Msg under "msg".
		if(arguments != null && arguments.containsKey("isFromMessageFragment")) {
			Msg msg = (Msg) arguments.getSerializable("msg");
			tv_message_title.setText(msg.getTitle());
			tv_message_date.setText(msg.getDate());
			tv_message_content.setText(msg.getContent());
		}

	}

	@Override
	public void initListener() {
		// 屏蔽点击事件
		mView.setOnClickListener(null);
	}

	@Override
	public void setTips() {

	}

	@Override
	public void setTitle() {
		setTitle(R.string.message_details);
	}

	@Override
	public void success(Model model) {

	}

	@Override
	public void failed(String respCode, String respDesc) {
		
	}


	private String formatDate(MsgObj obj){
		String result = "";
		Date my_dt;
		SimpleDateFormat sdf;
		try {
			// Reads a send time written as fourteen digits, year through seconds, and rewrites it
			// as year/month/day. On a ParseException the stack trace is printed and an empty
			// string is returned.
			sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			my_dt = sdf.parse(obj.getSendTime());
			sdf = new SimpleDateFormat("yyyy/MM/dd");
			result = sdf.format(my_dt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return	result;
	}

	@Override
	public void onPrevious() {
		super.onPrevious();

	}
}
