/*
 * Binds a list of maps to rows inflated from item_pay, each map carrying "index", "check" and
 * "name" entries. The "index" value decides whether a row is enabled and which icon and text
 * colour it shows, and "check" decides the selected or unselected marker. Clicking an enabled row
 * rewrites "check" in every entry of the same list object the caller passed in, so the caller sees
 * the new flags, and then asks the ListView to redraw.
 */
package com.tallaro.ui.fragment.scancodepay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;

import java.util.List;
import java.util.Map;

public class PayAdapter extends BaseAdapter{

    private Context mCtx;
    /**
     * Each map needs an Integer under "index", a Boolean under "check" and a CharSequence under
     * "name"; getView unboxes the first two, so a missing entry throws NullPointerException.
     */
    private List<Map<String,Object>> mData;
    public PayAdapter(Context ctx, List<Map<String, Object>> data) {
        mCtx=ctx;
        mData=data;

    }

    public int getCount() {
        return mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Rows are inflated only when no recycled view is offered; the looked-up children are kept
        // in a ViewHolder stored as the view's tag.
        if(convertView==null){
            mHolder=new ViewHolder();
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_pay, null);
            mHolder.img= (ImageView) convertView.findViewById(R.id.item_pay_img_select_jingdongpay);
            mHolder.tv= (TextView) convertView.findViewById(R.id.item_pay_tv_select_jingdongpay);
            mHolder.select= (TextView) convertView.findViewById(R.id.item_pay_tv_select);
            mHolder.rl= (RelativeLayout) convertView.findViewById(R.id.paymentcode_rel_select_jingdongpay);
            convertView.setTag(mHolder);
        }else{
            mHolder= (ViewHolder) convertView.getTag();
        }
        // Each branch below resets the enabled state, marker, colour and icon, because a recycled
        // view still shows whatever row it held before; an index outside 0 to 3 leaves that old
        // state in place.
        int index= (int) mData.get(position).get("index");
        boolean check= (boolean) mData.get(position).get("check");
        // Indexes 2 and 3 give a disabled row whose marker is always unselected, whatever "check"
        // holds.
        if (index==2){
            mHolder.rl.setEnabled(false);
            mHolder.select.setBackgroundResource(R.drawable.no_select);
            mHolder.tv.setTextColor(mCtx.getResources().getColor(R.color.traffic_recharge_desc));
            mHolder.img.setImageResource(R.drawable.scan_paydisjd);
        }else if (index==0){
            // Indexes 0 and 1 enable the row and take the marker from "check".
            mHolder.rl.setEnabled(true);

            if (check){
                mHolder.select.setBackgroundResource(R.drawable.select);
            }else {
                mHolder.select.setBackgroundResource(R.drawable.no_select);
            }
            mHolder.tv.setTextColor(mCtx.getResources().getColor(R.color.black_name_verify_text));
            mHolder.img.setImageResource(R.drawable.scan_paydiswx);
            mHolder.img.setImageResource(R.drawable.scan_paywx);
        }else if (index==1){
            mHolder.rl.setEnabled(true);

            if (check){
                mHolder.select.setBackgroundResource(R.drawable.select);
            }else {
                mHolder.select.setBackgroundResource(R.drawable.no_select);
            }
            mHolder.tv.setTextColor(mCtx.getResources().getColor(R.color.black_name_verify_text));
            mHolder.img.setImageResource(R.drawable.scan_paydiszfb);
            mHolder.img.setImageResource(R.drawable.scan_payzfb);
        }else if (index==3){
            mHolder.rl.setEnabled(false);
            mHolder.select.setBackgroundResource(R.drawable.no_select);
            mHolder.tv.setTextColor(mCtx.getResources().getColor(R.color.traffic_recharge_desc));
            mHolder.img.setImageResource(R.drawable.scan_paydisbd);
        }
        mHolder.tv.setText((CharSequence) mData.get(position).get("name"));
        // A new listener is set on every bind so it captures this row's current position.
        mHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked position gets true unless it is list position 2 or 3, and every
                // other entry gets false, which leaves at most one true. For example, clicking
                // position 1 in a four-entry list gives false, true, false, false. The test uses
                // the list position, not the "index" value.
                for (int i=0;i<mData.size();i++){
                    if (i==position){
                        if (i==3||i==2){
                            mData.get(i).put("check",false);
                        }else {
                            mData.get(i).put("check",true);
                        }

                    }else {
                        mData.get(i).put("check",false);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }
    /**
     * Holds the four child views so findViewById runs once per inflated row.
     */
    class ViewHolder{
        ImageView img;
        TextView tv;
        TextView select;
        RelativeLayout rl;
    }
}
