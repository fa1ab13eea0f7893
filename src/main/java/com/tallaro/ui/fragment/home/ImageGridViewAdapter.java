/*
 * Feeds a grid with module entries, each shown as an image and a name. The row layout is fixed by
 * the type given at construction: 6 inflates drag_item and 5 inflates drag_title. setData copies
 * the given list into the adapter's own list and triggers a redraw. getView then reuses recycled
 * rows through a holder stored in the view tag, and loads each image through Universal Image
 * Loader with a default placeholder.
 */
package com.tallaro.ui.fragment.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.parser.model.UserModuleQuery;
import com.tallaro.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ImageGridViewAdapter extends BaseAdapter{

    private final static int TRADE_TITLE = 5;
    private final static int TRADE_ITEM = 6;
    private Context mContext = null;
    /**
     * The adapter owns this list. setData copies the elements in, so later changes to the caller's
     * list are not seen until setData is called again.
     */
    private List<UserModuleQuery.ResultBeanBean.ModulesBean> mList = new ArrayList<>();
    private int type;
    
    public ImageGridViewAdapter(Context c, int type) {
        mContext = c;
        this.type=type;
    }
    
    public void setData(List<UserModuleQuery.ResultBeanBean.ModulesBean> list) {
    	mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    //获取列表总长度  
    public int getCount() {
        return mList.size();
    }

    @Override  
    public Object getItem(int position) {
        return mList.get(position);  
    }

    @Override  
    public long getItemId(int position) {
        // Ids are only positions, so they change when setData replaces the entries.
        return position;  
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TradeHolder holder = null;
		// A new row is inflated and its views are looked up once. A recycled row gets its holder
		// back from the tag, which avoids repeating findViewById.
		if (convertView == null) {
			holder = new TradeHolder();
			if (type == TRADE_ITEM) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.drag_item, null);
			} else if (type == TRADE_TITLE) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.drag_title, null);
			}

			holder.img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.name = (TextView) convertView.findViewById(R.id.item_tv);
			convertView.setTag(holder);
		} else {
			holder = (TradeHolder) convertView.getTag();  
		}
		UserModuleQuery.ResultBeanBean.ModulesBean modulesBean = mList.get(position);
		// A null entry leaves the recycled row's previous image and name in place.
		if(modulesBean!=null){
			holder.img.setTag(modulesBean.getImgUrl());
			if (modulesBean.getImgUrl() != null) {
				ImageLoader.getInstance().displayImage(modulesBean.getImgUrl(), holder.img, BaseFragment.getOptions(R.drawable.trade_defaultbg));
			}
			holder.name.setText(modulesBean.getName());
		}
		return convertView;
    }
    
    final static class TradeHolder {
        ImageView img;
        TextView name;
    }

}
