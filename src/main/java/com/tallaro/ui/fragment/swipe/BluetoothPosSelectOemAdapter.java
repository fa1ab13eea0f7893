/*
 * Adapter that turns a list of ChannelModel into rows, each with an icon and a title, for the POS
 * selection lists. A null list counts as empty. Rows are recycled through a ViewHolder kept in
 * each view's tag.
 */
package com.tallaro.ui.fragment.swipe;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.model.ChannelModel;

import java.util.List;

public class BluetoothPosSelectOemAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChannelModel> mChannelModels;

    public BluetoothPosSelectOemAdapter(FragmentActivity mActivity, List<ChannelModel> channelModels) {
        mContext = mActivity;
        mChannelModels = channelModels;
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so the ListView never calls getItem or getView.
        return mChannelModels == null ? 0 : mChannelModels.size();
    }

    @Override
    public ChannelModel getItem(int position) {
        return mChannelModels == null ? null : mChannelModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its child views looked up. A recycled row supplies
        // its holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_pos, null);
            holder.iv_pos_img = (ImageView) convertView.findViewById(R.id.iv_pos_img);
            holder.tv_pos_name = (TextView) convertView.findViewById(R.id.tv_pos_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChannelModel channelModel = getItem(position);
        // The icon is a drawable resource id and is set as the view's background, not as its image
        // source.
        holder.iv_pos_img.setBackgroundResource(channelModel.getChannelIcon());
        holder.tv_pos_name.setText(channelModel.getChannelTitle());
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_pos_img;
        TextView tv_pos_name;
    }

}
