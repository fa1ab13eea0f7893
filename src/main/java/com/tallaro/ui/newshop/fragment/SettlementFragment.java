/*
 * Shows the settlement list for a set of cart items. The view and its ListView are set up in
 * onCreateView. Once the activity exists, onActivityCreated reads the totals and the item list
 * from the fragment arguments and builds a ShopSettlementAdapter around them, passing this
 * fragment too. The order matters, since initAdapter needs the list field that onCreateView sets.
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
import com.tallaro.ui.newshop.adapter.ShopSettlementAdapter;
import com.tallaro.ui.newshop.request.bean.ShopCarItem;

import java.util.ArrayList;

public class SettlementFragment extends Fragment {

    private ListView list;
    private ArrayList<ShopCarItem> data;
    private ShopSettlementAdapter adapter;
    private int totalAmount;
    private int expressAmount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.shop_settlement, null);
        list = (ListView) contentView.findViewById(R.id.ss_list);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The creator must have set arguments; a missing key reads as 0.
        totalAmount = getArguments().getInt("totalAmount");
        expressAmount = getArguments().getInt("expressAmount");
        // The "list" value must be an ArrayList of ShopCarItem.
        data = (ArrayList<ShopCarItem>) getArguments().getSerializable("list");

        initAdapter();
    }

    private void initAdapter() {
        adapter = new ShopSettlementAdapter(getActivity(), this,totalAmount,expressAmount);
        adapter.setItems(data);
        list.setAdapter(adapter);
    }
}
