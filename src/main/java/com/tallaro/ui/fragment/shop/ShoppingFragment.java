/*
 * Shows the shop home with three tabs: categories, orders and cart. Each tab is a child fragment
 * placed in the LAYOUT_ID container. A tab click clears the child back stack, replaces the
 * container's fragment, shows that tab's indicator view and highlights its button text. The three
 * fragments are created once in init and reused on every switch. init must run before
 * initListener, because init builds the click listener that initListener attaches.
 */
package com.tallaro.ui.fragment.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.newshop.fragment.CategoryFragment;
import com.tallaro.ui.newshop.fragment.OrderShopFragment;
import com.tallaro.ui.newshop.fragment.ShopCarFragment;

import java.util.ArrayList;

/**
 * 类描述：商家商城的主界面
 */
public class ShoppingFragment extends BaseFragment {

    /**
     * Container inside this fragment's layout that holds the current tab's child fragment.
     */
    public static final int LAYOUT_ID = R.id.new_shop_layout;

    /**
     * orderBtn is the sh_bt_cate button, and it switches to OrderShopFragment.
     */
    private Button homeBtn, orderBtn, cartBtn;

    private CategoryFragment categoryFragment;
    private OrderShopFragment orderFragment;
    private ShopCarFragment shopCarFragment;

    /**
     * Indicator views, one under each tab. Only the selected tab's indicator is visible.
     */
    private View mCategoryView,mOrderView,mShopCarView;

    private View.OnClickListener onClickListener;
    private FrameLayout frameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init reads the views from mView, so mView must be inflated before the base class runs.
        mView = inflater.inflate(R.layout.shopping_fragment, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void init() {
        homeBtn = (Button) mView.findViewById(R.id.sh_bt_home);
        orderBtn = (Button) mView.findViewById(R.id.sh_bt_cate);
        cartBtn = (Button) mView.findViewById(R.id.sh_bt_car);
        mCategoryView = mView.findViewById(R.id.view_sh_bt_home);
        mOrderView  = mView.findViewById(R.id.view_sh_bt_cate);
        mShopCarView = mView.findViewById(R.id.view_sh_bt_car);

        // The same three instances are reused on each switch, so returning to a tab shows the same
        // fragment object.
        categoryFragment = new CategoryFragment();
        orderFragment = new OrderShopFragment();
        shopCarFragment = new ShopCarFragment();
        // The category tab is shown first. Its indicator and colors come from the layout until a
        // tab is tapped.
        getChildFragmentManager().beginTransaction().replace(LAYOUT_ID, categoryFragment).commit();

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.sh_bt_home:
                        mCategoryView.setVisibility(View.VISIBLE);
                        mOrderView.setVisibility(View.GONE);
                        mShopCarView.setVisibility(View.GONE);
                        homeBtn.setTextColor(getActivity().getResources().getColor(R.color.gray_trade_bgtitle));
                        orderBtn.setTextColor(getActivity().getResources().getColor(R.color.shop_tab_color_normal));
                        cartBtn.setTextColor(getActivity().getResources().getColor(R.color.shop_tab_color_normal));
                        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every
                        // child back stack entry. Nothing pushed inside the previous tab stays
                        // behind the new one.
                        getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        getChildFragmentManager().beginTransaction().replace(LAYOUT_ID, categoryFragment).commit();
                        break;
                    case R.id.sh_bt_cate:
                        mCategoryView.setVisibility(View.GONE);
                        mOrderView.setVisibility(View.VISIBLE);
                        mShopCarView.setVisibility(View.GONE);
                        orderBtn.setTextColor(getActivity().getResources().getColor(R.color.gray_trade_bgtitle));
                        cartBtn.setTextColor(getActivity().getResources().getColor(R.color.shop_tab_color_normal));
                        homeBtn.setTextColor(getActivity().getResources().getColor(R.color.shop_tab_color_normal));
                        getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        getChildFragmentManager().beginTransaction().replace(LAYOUT_ID, orderFragment).commit();
                        break;
                    case R.id.sh_bt_car:
                        mCategoryView.setVisibility(View.GONE);
                        mOrderView.setVisibility(View.GONE);
                        mShopCarView.setVisibility(View.VISIBLE);
                        // This branch sets only the indicator views. The fragment swap and the
                        // button colors happen in gotoShopCart.
                        gotoShopCart();
                        break;
                }
            }
        };

    }

    @Override
    public void initListener() {
        homeBtn.setOnClickListener(onClickListener);
        orderBtn.setOnClickListener(onClickListener);
        cartBtn.setOnClickListener(onClickListener);
    }

    @Override
    public void setTitle() {
        setTitle("商城");
        setTitleColor(getActivity().getResources().getColor(R.color.black_name_verify_text));
        mHeadView.setBackGround(R.color.white);
        mHeadView.setLeft(2);
        // Resource 0 removes the left text view's background.
        mHeadView.getLeftTv().setBackgroundResource(0);
    }

    @Override
    public void setTips() {

    }

    /**
     * This screen sends no requests of its own, so replies and failures are left unhandled.
     */
    @Override
    public void success(Model model) {
    }

    @Override
    public void failed(String respCode, String respDesc) {

    }

    /**
     * A pager adapter over a fixed list. getItem returns the list's own fragment instances.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> list;

        public MyFragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int index) {
            return list.get(index);
        }
    }

    /**
     * When called from outside the tab listener, this switches the fragment and the button colors
     * but leaves the indicator views as they were.
     */
    public void gotoShopCart(){
        getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getChildFragmentManager().beginTransaction().replace(LAYOUT_ID, shopCarFragment).commit();
        cartBtn.setTextColor(getActivity().getResources().getColor(R.color.gray_trade_bgtitle));
        orderBtn.setTextColor(getActivity().getResources().getColor(R.color.shop_tab_color_normal));
        homeBtn.setTextColor(getActivity().getResources().getColor(R.color.shop_tab_color_normal));
    }
}
