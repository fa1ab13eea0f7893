/*
 * Shows the shopping cart. The inflated view holds a ListView, and once the activity exists the
 * cart items from DBUtil.getCarts are handed to a ShopCarAdapter set on that list.
 */
package com.tallaro.ui.newshop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bopay.hlb.pay.R;
import com.tallaro.ui.newshop.adapter.ShopCarAdapter;
import com.tallaro.ui.newshop.db.DBUtil;
import com.tallaro.ui.newshop.request.bean.ShopCarItem;

import java.util.ArrayList;

public class ShopCarFragment extends Fragment {

    private ShopCarAdapter adapter;
    private ListView list;
    private ArrayList<ShopCarItem> products;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.shop_car, null);
        // The adapter is kept when the same fragment instance rebuilds its view, so it is created
        // only once and gets the fresh item list on each onActivityCreated.
        adapter =  adapter == null ? new ShopCarAdapter(getActivity(),this) : adapter;
        list = (ListView) contentView.findViewById(R.id.sc_list);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        products = DBUtil.getCarts();

        if(adapter != null){
            adapter.setItems(products);
            list.setAdapter(adapter);
        }

    }

}
