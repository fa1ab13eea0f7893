/*
 * Lists the user's shop orders. The first time, it fetches the order list, turns each order into a
 * ShopCarItem row and hands the rows to ShopOrderAdapter. data and adapter are fields, so when the
 * view is rebuilt request() reuses the rows instead of fetching again. Only a
 * REQUEST_FLAG_ORDERLIST result carrying an OrderList fills the list.
 */
package com.tallaro.ui.newshop.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bopay.hlb.pay.R;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.newshop.NewShopUtils;
import com.tallaro.ui.newshop.adapter.ShopOrderAdapter;
import com.tallaro.ui.newshop.request.ARequestCallback;
import com.tallaro.ui.newshop.request.ARequestConstant;
import com.tallaro.ui.newshop.request.NewShopRequest;
import com.tallaro.ui.newshop.request.bean.OrderList;
import com.tallaro.ui.newshop.request.bean.ShopCarItem;

import java.util.ArrayList;

public class OrderShopFragment extends Fragment implements ARequestCallback {

    private ListView list;
    private ShopOrderAdapter adapter;

    /**
     * Null until the first successful load; request() uses that to choose between fetching and
     * reusing.
     */
    private ArrayList<ShopCarItem> data;

    private ProgressDialog mProgressDialog = null; // 加载框

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.shop_order, null);
        list = (ListView) v.findViewById(R.id.so_list);
        // Keeps the adapter made for an earlier view of this instance.
        adapter = adapter == null ? new ShopOrderAdapter(getActivity(), this) : adapter;
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        request();
    }

    private void initViews() {
        // Setting the adapter each time binds it to the ListView of the current layout, which is
        // new after every onCreateView.
        adapter.setItems(data);
        list.setAdapter(adapter);
    }

    @Override
    public void onSuccess(int flag, Object result) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (flag == ARequestConstant.REQUEST_FLAG_ORDERLIST && result instanceof OrderList) {
            OrderList olist = (OrderList) result;
            getOrderList(olist.termPrdOrders);
            initViews();
        }
    }

    @Override
    public void onFail(int flag, String message) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        UIControl.showTips(getActivity(), message, null);
    }

    @Override
    public void onError(int flag, String code) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        UIControl.showRetry(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void request() {
        if (data == null) {
            mProgressDialog = ProgressDialog.show(getActivity(), "", "加载中", true, true);
            NewShopRequest.requestOrderList(this, ARequestConstant.REQUEST_FLAG_ORDERLIST, OrderList.class);
        } else {
            initViews();
        }
    }

    private void getOrderList(ArrayList<OrderList.Order> list) {
        data = new ArrayList<ShopCarItem>();
        for (OrderList.Order order : list) {
            if (order.mallOrders != null) {
                OrderList.OrderDetail detail = order.mallOrders.get(0).mallOrderItem.get(0);
                ShopCarItem item = new ShopCarItem();
                item.setImg(detail.productImage);
                item.setName(detail.productName);
                item.setNewPrice(NewShopUtils.toDoubleString(detail.price / 100.0));
                item.setNum(detail.num + "");
                data.add(item);
            }
        }
    }

}
