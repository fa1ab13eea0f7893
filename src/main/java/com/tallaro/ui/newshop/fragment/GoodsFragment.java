/*
 * Shows a paged grid of products for the "id" argument. Page 1 is loaded first; pull-up asks for
 * the next page and pull-down asks for page 1 again. page holds the number of the last page
 * requested: onSuccess replaces the grid on page 1 and appends on later pages, while onFail and
 * onError step page back so the next pull-up requests the same page. products and adapter are
 * fields, so when the view is rebuilt request() reattaches the existing adapter instead of
 * fetching.
 */
package com.tallaro.ui.newshop.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bopay.hlb.pay.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.newshop.adapter.ShopGoodsAdapter;
import com.tallaro.ui.newshop.request.ARequestCallback;
import com.tallaro.ui.newshop.request.ARequestConstant;
import com.tallaro.ui.newshop.request.NewShopRequest;
import com.tallaro.ui.newshop.request.bean.Products;

public class GoodsFragment extends Fragment implements ARequestCallback {

    private PullToRefreshGridView pullGridView;
    private GridView mGridView;
    private ShopGoodsAdapter adapter;

    /**
     * Number of the page most recently requested; it only moves back after a failed request for a
     * page above 1.
     */
    private int page = 1;

    private Products products;

    private String requestId;

    private ProgressDialog mProgressDialog = null; // 加载框

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.shop_goods, null);


        if (pullGridView!=null){
            pullGridView.setRefreshing();
        }
        pullGridView = (PullToRefreshGridView) view.findViewById(R.id.sg_gridview);
        requestId = getArguments().getString("id");
        mGridView = pullGridView.getRefreshableView();
        // The adapter is created once per fragment instance and reused when the view is rebuilt.
        if (adapter == null) {
            adapter = new ShopGoodsAdapter(getActivity(), this);
        }

        pullGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                page = 1;
                NewShopRequest.requestProducts(GoodsFragment.this, ARequestConstant.REQUEST_FLAG_PRODUCTS, Products.class, requestId, page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                page++;
                NewShopRequest.requestProducts(GoodsFragment.this, ARequestConstant.REQUEST_FLAG_PRODUCTS, Products.class, requestId, page);
            }

        });
        pullGridView.setRefreshing();
        request();

        return view;
    }

    private void initGridview() {
        // Page 1 replaces the adapter's items and reattaches it. Later pages are appended to its
        // list and redrawn, so after page 2 succeeds the grid holds pages 1 and 2.
        if (page == 1) {
            adapter.setItems(products.mallProducts);
            mGridView.setAdapter(adapter);
        } else {
            adapter.getItems().addAll(products.mallProducts);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onSuccess(int flag, Object result) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        pullGridView.onRefreshComplete();
        if (flag == ARequestConstant.REQUEST_FLAG_PRODUCTS && result instanceof Products) {
            products = (Products) result;
            initGridview();
        }
    }

    @Override
    public void onFail(int flag, String message) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        pullGridView.onRefreshComplete();
        // Rolls back a failed later page: if page 3 fails, page becomes 2, so the next pull-up
        // asks for 3 again; page 1 is never rolled back.
        if (flag == ARequestConstant.REQUEST_FLAG_PRODUCTS && page > 1) {
            page--;
        }
        UIControl.showTips(getActivity(), message, null);
    }

    @Override
    public void onError(int flag, String code) {
        // Retry fetches the failed page again; request() is used while no products have been loaded.
        final int failedPage = page;
        // failedPage is captured before this rollback so that retry can restore it, while page
        // itself drops back in case the user pulls instead.
        if (flag == ARequestConstant.REQUEST_FLAG_PRODUCTS && page > 1) {
            page--;
        }
        UIControl.showRetry(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = failedPage;
                if (products == null) {
                    request();
                } else {
                    NewShopRequest.requestProducts(GoodsFragment.this, ARequestConstant.REQUEST_FLAG_PRODUCTS, Products.class, requestId, page);
                }
            }
        });
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        pullGridView.onRefreshComplete();
    }

    /**
     * Used for the first load, with a cancelable dialog; when products are already loaded it only
     * binds the kept adapter to the new grid.
     */
    private void request() {
        if (products == null) {
            mProgressDialog = ProgressDialog.show(getActivity(), "", "加载中", true, true);
            NewShopRequest.requestProducts(this, ARequestConstant.REQUEST_FLAG_PRODUCTS, Products.class, requestId, page);
        } else {
            mGridView.setAdapter(adapter);
        }
    }

}
