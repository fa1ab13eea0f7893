/*
 * Shows four VIP levels as ViewPager pages, with a list below giving each payment type's rate for
 * the selected page. setData builds one page per drawable in ids, moves to the user's current
 * level and requests the fee list. success fills the list that RateAdapter reads. Selecting a page
 * updates currentIndex, redraws the rates for that level and toggles the "current level" badge and
 * the upgrade button. The upgrade button opens a payment fragment carrying the price of the next
 * level up.
 */
package com.tallaro.ui.fragment.rate;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.User;
import com.tallaro.parser.model.VipFeeList;
import com.tallaro.parser.model.VipFeeList.ResultBeanBean.ListBean;
import com.tallaro.tools.JsonUtil;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.pay.quickpay.QuickPayRequestOrderFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

import java.util.ArrayList;
import java.util.List;

public class MyRateFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager vp;
    /**
     * Holds one background drawable per level, and its length of 4 sets the page count, the last
     * page index and where the arrows stop.
     */
    private static int[] ids = {R.drawable.vip_0, R.drawable.vip_1, R.drawable.vip_2, R.drawable.vip_3};
    /**
     * The list is static; setData empties it before adding this visit's ids.length layouts, so
     * the adapter's indices 0 to 3 are always the current visit's pages.
     */
    private static ArrayList<RelativeLayout> mList = new ArrayList<>();
    private int maxPostion;
    /**
     * Stores the index of the last selected page, which RateAdapter uses to pick a vip column and
     * the arrows use as their step origin.
     */
    private int currentIndex = 0;
    private ImageView left;
    private ImageView right;
    private TextView level;
    private Button vipupdate;
    private ListView listView;
    private Button mBtnLevel;
    private RateAdapter rateAdapter;
    /**
     * The same list object is handed to RateAdapter, so success must change it in place rather
     * than replace it.
     */
    private List<ListBean> listBeen = new ArrayList<>();
    private String vipLevel;
    /**
     * Stays null until a GetVipFeeList response arrives, and until then the upgrade button does
     * nothing.
     */
    private VipFeeList feeList;

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        mView = pInflater.inflate(R.layout.fragment_my_rate, null);
        return super.onCreateView(pInflater, pContainer, pSavedInstanceState);
    }

    @Override
    public void init() {
        vp = (ViewPager) mView.findViewById(R.id.level_img);
        left = (ImageView) mView.findViewById(R.id.left);
        right = (ImageView) mView.findViewById(R.id.right);
        level = (TextView) mView.findViewById(R.id.level);
        vipupdate = (Button) mView.findViewById(R.id.vip_update);
        mBtnLevel = (Button) mView.findViewById(R.id.current_level);
        listView = (ListView) mView.findViewById(R.id.lv_type);
        rateAdapter = new RateAdapter(listBeen);
        listView.setAdapter(rateAdapter);
        listView.deferNotifyDataSetChanged();
    }

    @Override
    public void initListener() {
        vp.setOnPageChangeListener(pageChangeListener);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        vipupdate.setOnClickListener(this);

    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.my_fee);
    }

    @Override
    public void setTips() {

    }

    @Override
    public void setData() {
        super.setData();
        maxPostion = ids.length - 1;
        // Clearing first keeps mList at exactly ids.length entries even when setData runs again on
        // the static list.
        mList.clear();
        for (int i = 0; i < ids.length; i++) {
            RelativeLayout pRelativeLayout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.vp_rate, null);
            // Page i gets ids[i] as its background, so page index equals VIP level.
            pRelativeLayout.setBackgroundResource(ids[i]);
            mList.add(pRelativeLayout);
        }
        IndicatorAdapter adapter = new IndicatorAdapter();
        vp.setAdapter(adapter);
        vipLevel = User.getInstance().getVipLevel();
        // vipLevel must not be null, because a switch on a null String throws
        // NullPointerException. A value outside "0" to "3" leaves the pager on its default item.
        switch (vipLevel) {
            case "0":
                vp.setCurrentItem(0);
                break;
            case "1":
                vp.setCurrentItem(1);
                break;
            case "2":
                vp.setCurrentItem(2);
                break;
            case "3":
                vp.setCurrentItem(3);
                break;
        }
        // The response comes back through success with mode type "GetVipFeeList".
        mRequest.getVipFeeList();

    }

    @Override
    public void success(Model pModel) {
        // The model's map is serialised to JSON and then bound to VipFeeList, so the field names
        // in the map must match that bean.
        String json = JsonUtil.parseMapToJson(pModel.getMap());
        if ("GetVipFeeList".equals(pModel.getModeType())) {
            feeList = JsonUtil.parseJsonToBean(json, VipFeeList.class);
            VipFeeList.ResultBeanBean resultBean = feeList.getResultBean();
            List<ListBean> list = resultBean.getList();
            listBeen.clear();
            listBeen.addAll(list);
            // Redraws the rows using whatever column currentIndex selects at that moment.
            rateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failed(String pErrorCode, String pErrorMsg) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the static list's hold on this view's pages once the view is destroyed, and
        // setData rebuilds them.
        mList.clear();
    }

    /**
     * Hides the arrow that would leave the range. Page 0 hides left, page 3 (ids.length - 1) hides
     * right, and pages 1 and 2 show both.
     */
    private void updateArrowVisibility(int pId) {
        if (pId == 0) {
            left.setVisibility(View.GONE);
            right.setVisibility(View.VISIBLE);
        } else if (ids.length - 1 == pId) {
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.GONE);
        } else {
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ViewPager开关监听类
     */

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int pState) {
        }

        @Override
        public void onPageScrolled(int pPosition, float pPositionOffset, int pPositionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pPosition) {
            updateArrowVisibility(pPosition);
            // currentIndex is set before notifyDataSetChanged so that getView reads the newly
            // selected level's column.
            currentIndex = pPosition;
            rateAdapter.notifyDataSetChanged();
            // The badge shows only on the page equal to the user's level. The upgrade button shows
            // only on the page one above it, so for level "1" page 1 shows the badge and page 2
            // shows the upgrade.
            switch (pPosition) {
                case 0:
                    if (vipLevel.equals("0")) {
                        mBtnLevel.setVisibility(View.VISIBLE);
                    } else mBtnLevel.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    if (vipLevel.equals("1")) {
                        mBtnLevel.setVisibility(View.VISIBLE);
                        vipupdate.setVisibility(View.INVISIBLE);
                    } else if (vipLevel.equals("0")) {
                        vipupdate.setVisibility(View.VISIBLE);
                        mBtnLevel.setVisibility(View.INVISIBLE);
                    } else {
                        mBtnLevel.setVisibility(View.INVISIBLE);
                        vipupdate.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 2:
                    if (vipLevel.equals("2")) {
                        mBtnLevel.setVisibility(View.VISIBLE);
                        vipupdate.setVisibility(View.INVISIBLE);
                    } else if (vipLevel.equals("1")) {
                        vipupdate.setVisibility(View.VISIBLE);
                        mBtnLevel.setVisibility(View.INVISIBLE);
                    } else {
                        mBtnLevel.setVisibility(View.INVISIBLE);
                        vipupdate.setVisibility(View.INVISIBLE);
                    }

                    break;
                case 3:
                    if (vipLevel.equals("3")) {
                        mBtnLevel.setVisibility(View.VISIBLE);
                        vipupdate.setVisibility(View.INVISIBLE);
                    } else if (vipLevel.equals("2")) {
                        vipupdate.setVisibility(View.VISIBLE);
                        mBtnLevel.setVisibility(View.INVISIBLE);
                    } else {
                        mBtnLevel.setVisibility(View.INVISIBLE);
                        vipupdate.setVisibility(View.INVISIBLE);
                    }
                    break;
            }

        }
    };

    /**
     * 自定义适配器
     */
    public static class IndicatorAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return ids.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(mList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // A page view still attached to an earlier parent would make addView throw
            // IllegalStateException, so that parent is emptied first.
            ViewGroup parent = (ViewGroup) mList.get(position).getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(mList.get(position));
            // The view itself serves as the page key, which matches the identity check in
            // isViewFromObject.
            return mList.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                // The arrows step from currentIndex, and because they are hidden at the ends the
                // step stays within pages 0 to 3.
                vp.setCurrentItem(currentIndex - 1);
                break;
            case R.id.right:
                vp.setCurrentItem(currentIndex + 1);
                break;
            case R.id.vip_update:
                if (feeList != null) {
                    QuickPayRequestOrderFragment fragment = new QuickPayRequestOrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("fragment", "MyRateFragment");
                    // The price is always the next level's: level "0" sends vip1 and level "2"
                    // sends vip3. Level "3" matches no case, so no price is added.
                    switch (vipLevel) {
                        case "0":
                            bundle.putString("price", feeList.getResultBean().getPrice().getVip1());
                            break;
                        case "1":
                            bundle.putString("price", feeList.getResultBean().getPrice().getVip2());
                            break;
                        case "2":
                            bundle.putString("price", feeList.getResultBean().getPrice().getVip3());
                            break;
                    }
                    fragment.setArguments(bundle);
                    // The child gets a listener keyed to the same tag passed to addFragment, so
                    // its left click removes that exact fragment.
                    fragment.setOnTradeListener(new MyRateListener("QuickPayRequestOrderFragment"));
                    addFragment(fragment, R.id.center_frame, "QuickPayRequestOrderFragment");
                }
                break;
        }
    }

    /**
     * Only onLeftClick acts, removing the fragment registered under tag, and the other callbacks
     * are ignored.
     */
    private class MyRateListener implements OnTradeListener {
        private String tag;

        private MyRateListener(String pTag) {
            tag = pTag;
        }

        @Override
        public void onLeftClick() {
            removeFragment(tag);
        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onItemClick(String... pStrings) {

        }

    }

    /**
     * Caches a row's two TextViews in the view's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_type;
        TextView tv_rate;
    }

    private class RateAdapter extends BaseAdapter {
        private List<ListBean> listBeen;

        private RateAdapter(List<ListBean> pBeanList) {
            listBeen = pBeanList;
        }

        @Override
        public int getCount() {
            return listBeen.size();
        }

        @Override
        public ListBean getItem(int i) {
            return listBeen.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row reuses its holder, while a new row is inflated and given one.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.viprate_item, null);
                viewHolder.tv_type = (TextView) view.findViewById(R.id.tv_type);
                viewHolder.tv_rate = (TextView) view.findViewById(R.id.tv_rate);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            ListBean bean = getItem(i);
            viewHolder.tv_type.setText(bean.getPaytype_desc());
            // The rate column follows the selected page, not the user's level. For example,
            // currentIndex 2 shows getVip2 for every row, and any other index leaves the recycled
            // text unchanged.
            switch (currentIndex) {
                case 0:
                    viewHolder.tv_rate.setText(bean.getVip0());
                    break;
                case 1:
                    viewHolder.tv_rate.setText(bean.getVip1());
                    break;
                case 2:
                    viewHolder.tv_rate.setText(bean.getVip2());
                    break;
                case 3:
                    viewHolder.tv_rate.setText(bean.getVip3());
                    break;
            }

            return view;
        }
    }
}
