/*
 * Feeds a ListView with one flat list of bill records, with month header rows mixed in. Callers
 * append rows in display order through addItem and addSectionHeaderItem. Header positions are kept
 * as indices into that same list, and getItemViewType uses them to choose between the two layouts.
 * getView fills each row from its bean and, when a bill row is tapped, posts that bill's
 * identifiers to the Handler given to the constructor.
 */
package com.tallaro.ui.fragment.traderecord.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.squareup.picasso.Picasso;
import com.tallaro.parser.model.BillList;
import com.tallaro.tools.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class TradeRecordAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Single backing list for both kinds of row; a header is a bill bean whose month field has
	 * been set.
	 */
	private List<BillList.ListBean.BillsBean> mList = new ArrayList<>();
	/**
	 * Positions in mList that hold headers; they stay correct only while rows are appended and
	 * never removed or reordered.
	 */
	public TreeSet<Integer> mSectionHeader = new TreeSet<Integer>();
	public List<String> mHeaderMonth = new ArrayList<String>();
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HEADER = 1;
	private String mTransactionFailure = null;
	private Handler mHandler;
	
	public TradeRecordAdapter(Context context,Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
		this.mInflater = LayoutInflater.from(this.mContext);
		// Loaded once, so each bind compares the summary against the localized failure text
		// without a fresh resource lookup.
		this.mTransactionFailure = this.mContext.getResources().getString(R.string.transaction_failure);
	}
	
	@Override
	public int getItemViewType(int position) {
		return mSectionHeader.contains(position) ? TYPE_HEADER : TYPE_ITEM;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the two TYPE constants so the ListView recycles views per type and the tag
		// cast in getView finds a holder built for that layout.
		return 2;
	}

	public void addItem(BillList.ListBean.BillsBean bills){
		mList.add(bills);
	}
	
	public void addSectionHeaderItem(BillList.ListBean.BillsBean s,String headerMonth) {
		mHeaderMonth.add(headerMonth);
		s.setMonth(headerMonth);
		mList.add(s);
		// The index is taken after the add, so a header added to an empty adapter is recorded as
		// 0, and one added after three bills as 3.
		mSectionHeader.add(mList.size() - 1);
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public BillList.ListBean.BillsBean getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		int rowType = this.getItemViewType(position);

		ViewHolder holder = null;
		if (contentView == null) {
			holder =  new ViewHolder();
			switch (rowType) {
			case TYPE_ITEM:
				contentView = mInflater.inflate(R.layout.item_trade_record_base_content, null);
				holder.tv_week = (TextView)contentView.findViewById(R.id.tv_week);
				holder.tv_date = (TextView)contentView.findViewById(R.id.tv_date);
				holder.iv_image_type = (ImageView)contentView.findViewById(R.id.iv_image_type);
				holder.tv_money = (TextView)contentView.findViewById(R.id.tv_money);
				holder.tv_consume_type = (TextView)contentView.findViewById(R.id.tv_consume_type);
				holder.tv_trade_result = (TextView)contentView.findViewById(R.id.tv_trade_result);
				holder.rl_trade_record_content = (RelativeLayout)contentView.findViewById(R.id.rl_trade_record_content);
				holder.tv_middle_line = contentView.findViewById(R.id.tv_middle_line);
				break;
			case TYPE_HEADER:
				contentView = mInflater.inflate(R.layout.item_trade_record_header, null);
				holder.tv_month = (TextView)contentView.findViewById(R.id.tv_month);
				holder.rl_month = (RelativeLayout)contentView.findViewById(R.id.rl_month);
				break;
			}
			contentView.setTag(holder);
		} else {
			// Recycled views are handed back only for the same view type, so this holder already
			// has the fields for rowType set.
			holder = (ViewHolder)contentView.getTag();
		}
		
		final BillList.ListBean.BillsBean bean = mList.get(position);
		switch (rowType) {
		case TYPE_ITEM:
			holder.tv_week.setText(bean.getWeek());
			// For the two relative-day week labels the time of day is shown; every other label
			// gets the formatted date instead.
			if("今天".equals(bean.getWeek()) || "昨天".equals(bean.getWeek())){
				holder.tv_date.setText(Utils.getTodayTime(bean.getTime()));
			}else{
				holder.tv_date.setText(Utils.getDateFormat(bean.getDate()));
			}
			if(!TextUtils.isEmpty(bean.getIcon())){
				Picasso.with(mContext).load(bean.getIcon()).into(holder.iv_image_type);
			}
			
			// The type string is prefixed directly to the formatted amount, with no separator.
			holder.tv_money.setText(bean.getType()+Utils.orderFormat(bean.getAmount()));
			holder.tv_consume_type.setText(bean.getTitle());
			// The failure text and the processing literal each show in their own color; any other
			// summary clears the text and hides it as INVISIBLE rather than GONE, so it still
			// takes up its space and the row layout does not shift.
			if(mTransactionFailure.equals(bean.getSummary())){
				holder.tv_trade_result.setText(bean.getSummary());
				holder.tv_trade_result.setVisibility(View.VISIBLE);
				holder.tv_trade_result.setTextColor(mContext.getResources().getColor(R.color.trade_adapter));
			}else if("处理中".equals(bean.getSummary())){
				holder.tv_trade_result.setText(bean.getSummary());
				holder.tv_trade_result.setTextColor(mContext.getResources().getColor(R.color.trade_adapter_failure));
				holder.tv_trade_result.setVisibility(View.VISIBLE);
			}else{
				holder.tv_trade_result.setText("");
				holder.tv_trade_result.setVisibility(View.INVISIBLE);
			}
			holder.rl_trade_record_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Message code 2 carries a map with the record, trade and service codes; the
					// Handler passed to the constructor decides what to do with it.
					Message msg = new Message();
					msg.what = 2;
					Map<String,String> map = new HashMap<String, String>();
					map.put("recordID", bean.getRecordID());
					map.put("tradeCode", bean.getTradeCode());
					map.put("servCode", bean.getServCode());
					msg.obj = map;
					mHandler.sendMessage(msg);
				}
			});
			// The divider shows when the preceding index is not a header, so it separates
			// consecutive bill rows and is hidden directly under a month header.
			if(position >= 0 && (getItemViewType(position - 1) == TYPE_ITEM)){
				holder.tv_middle_line.setVisibility(View.VISIBLE);
			}else{
				holder.tv_middle_line.setVisibility(View.GONE);
			}
			break;
		case TYPE_HEADER:
			holder.tv_month.setText(bean.getMonth());
			holder.rl_month.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			break;
		}
		return contentView;
	}
	
	/**
	 * Holds view lookups for either layout; only the fields of the layout actually inflated are
	 * set, and the rest stay null.
	 */
	static class ViewHolder {
		
		TextView tv_month;
		RelativeLayout rl_month;
		TextView tv_week;
		TextView tv_date;
		ImageView iv_image_type;
		TextView  tv_money;
		TextView tv_consume_type;
		TextView tv_trade_result;
		RelativeLayout rl_trade_record_content;
		View tv_middle_line;
	}

}
