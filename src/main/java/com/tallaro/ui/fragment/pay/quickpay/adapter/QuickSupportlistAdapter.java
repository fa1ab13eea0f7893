/*
 * Lists the banks supported for quick payment in one of two row layouts, chosen by the
 * fromFragment string. For "NewAddCreditFragment" rows show only the bank name; for any other
 * value they also show the bank icon and a text with the single-payment and daily limits. refresh
 * swaps in a new list and redraws, and a null list counts as empty.
 */
package com.tallaro.ui.fragment.pay.quickpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.parser.model.TranCardList;
import com.tallaro.tools.Utils;

import java.util.List;

/**
 * @类说明 快速付款支持银行列表adapter
 */
public class QuickSupportlistAdapter extends BaseAdapter {


    private Context context;
    private List<TranCardList.ResultBeanBean> list;
    /**
     * Fixed at construction, so every row of one adapter uses the same layout; this is why
     * recycled views can be reused without checking their layout.
     */
    private String fromFragment;

    public QuickSupportlistAdapter(Context context, List<TranCardList.ResultBeanBean> list, String fromFragment) {
        this.context = context;
        this.list = list;
        this.fromFragment = fromFragment;
    }

    /**
     * Replaces the list reference rather than copying the elements, then asks the list view to
     * rebind all visible rows.
     */
    public void refresh(List<TranCardList.ResultBeanBean> list){
        this.list = list;
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        // A null list, as after refresh(null), yields no rows, so getView never reaches the null
        // branch of getItem.
        return list == null ? 0 : list.size();
    }

    @Override
    public TranCardList.ResultBeanBean getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            if ("NewAddCreditFragment".equals(fromFragment)) {
                view = LayoutInflater.from(context).inflate(R.layout.item_withdrawal_support, null);
                viewHolder.bankName = (TextView) view.findViewById(R.id.quick_support_bankname);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_quick_support, null);
                // In the other mode content and bankIcon stay null, which is why they are used
                // only under the same fromFragment test below.
                viewHolder.bankName = (TextView) view.findViewById(R.id.quick_support_bankname);
                viewHolder.content = (TextView) view.findViewById(R.id.quick_support_quota);
                viewHolder.bankIcon = (ImageView) view.findViewById(R.id.img_bankicon);
            }
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        TranCardList.ResultBeanBean tranCard = getItem(i);
        viewHolder.bankName.setText(tranCard.getBankname());

        if (!"NewAddCreditFragment".equals(fromFragment)){
            ImageLoader.getInstance().displayImage(tranCard.getBankicon(),viewHolder.bankIcon);
            try {
            // Both limits pass through Utils.changeF2Y and are joined with the 元 unit. If the call
            // throws, the trace is printed and content keeps its previous text.
            viewHolder.content.setText("单笔限额" + Utils.changeF2Y(tranCard.getSinlimit()) + "元，单日限额" + Utils.changeF2Y(tranCard.getMonthlimit()) + "元");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }


    static class ViewHolder {

        TextView bankName;
        TextView content;
        ImageView bankIcon;

    }



}
