/*
 * Lists the customer's transaction records in a pull-to-refresh list, fetching them through
 * mRequest.txBillList in pages of msgSize (10) rows. The first page is requested as soon as the
 * layout is inflated. Pulling down asks again for the page starting at row 1, and pulling up asks
 * for the rows after those already loaded. The flags isPullDownToRefresh and isPullUpToRefresh
 * record which request is pending, and success uses them to choose between replacing and
 * appending; failed clears both flags and the list and shows the empty-state view.
 */
package com.tallaro.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bopay.hlb.pay.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.TxBillList;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.ToastUtils;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.account.adapter.TransactionDetaildAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易明細
 */
public class TransactionDetailsFragment extends BaseFragment {

    private PullToRefreshListView mPullListView;
    private TransactionDetaildAdapter adapter;
    private ListView mListView = null;
    /**
     * Set by the pull handlers and read in success to choose between replacing and appending.
     */
    private boolean isPullDownToRefresh = false;
    private boolean isPullUpToRefresh = false;
    /**
     * All rows loaded so far; its size gives the start row of the next pull-up request.
     */
    private List<TxBillList.ListBean> mList = new ArrayList<>();
    /**
     * Page size is sent as a string; success also parses it to scroll after an append.
     */
    private String msgSize = "10";
    private int type = 0;
    private LinearLayout no_tradingrecord;//没有交易记录

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.account_transactiondetails, null);
        // Sends the first-page request here; the response lands in success, which uses the views
        // and adapter that init sets up.
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        no_tradingrecord = (LinearLayout) mView.findViewById(R.id.no_tradingrecord);
        mPullListView = (PullToRefreshListView) mView.findViewById(R.id.lv_trade_record);
        // BOTH turns on both pull-down and pull-up.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullListView
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        isPullDownToRefresh = true;
                        // With nothing loaded, pulling down sends no request; it only ends the
                        // refresh and shows the empty view.
                        if (mList != null && mList.size() > 0) {

                            mRequest.txBillList(user.getCustomerId(), "1", msgSize);
                            no_tradingrecord.setVisibility(View.GONE);
                        } else {
                            mPullListView.onRefreshComplete();
                            no_tradingrecord.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        isPullUpToRefresh = true;
                        if (mList != null && mList.size() > 0) {
                            // Requests from the row after the loaded ones (start counts from 1,
                            // as the first page's "1" does). For example, with 10 loaded items it
                            // asks from "11".
                            mRequest.txBillList(user.getCustomerId(), mList.size() + 1 + "", msgSize);
                            no_tradingrecord.setVisibility(View.GONE);
                        } else {
                            mPullListView.onRefreshComplete();
                            no_tradingrecord.setVisibility(View.VISIBLE);
                        }
                    }
                });
        mListView = mPullListView.getRefreshableView();
        adapter = new TransactionDetaildAdapter(getActivity());
        mListView.setAdapter(adapter);

    }

    private void initData() {
        mRequest.txBillList(user.getCustomerId(), "1", msgSize);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.transactiondetail);
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model model) {
        // Ends the refresh animation first, whichever request this response answers.
        mPullListView.onRefreshComplete();
        String jsonstr = JsonUtil.parseMapToJson(model.getMap());
        TxBillList txBillList = JsonUtil.parseJsonToBean(jsonstr, TxBillList.class);
        if (txBillList != null) {
            List<TxBillList.ListBean> list = txBillList.getList();
            if (list != null && list.size() > 0) {
                // A pull-down replaces the list and a pull-up appends; a response with neither
                // flag set, such as the first load, also replaces.
                if (isPullDownToRefresh) {
                    mList.clear();
                    mList.addAll(list);
                    isPullDownToRefresh = false;
                    adapter.setData(mList);
                    adapter.notifyDataSetChanged();
                } else if (isPullUpToRefresh) {
                    mList.addAll(list);
                    isPullUpToRefresh = false;
                    adapter.setData(mList);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the first row of the new page when a full page arrived: with 10
                    // rows before and 10 added, a size of 20 minus 10 selects row 10.
                    mListView.setSelection(mList.size() - Integer.parseInt(msgSize));
                } else {
                    mList.clear();
                    mList.addAll(list);
                    adapter.setData(mList);
                    adapter.notifyDataSetChanged();
                }
                mPullListView.setVisibility(View.VISIBLE);
                no_tradingrecord.setVisibility(View.GONE);
            } else {
                // An empty page after a pull-up only shows a toast and keeps the loaded rows;
                // isPullUpToRefresh is not reset on this path.
                if (isPullUpToRefresh) {
                    ToastUtils.showToast(mActivity, "没有更多了！");
                } else {
                    // An empty result from the first load or a pull-down hides the list and shows
                    // the empty-state layout.
                    mPullListView.setVisibility(View.GONE);
                    no_tradingrecord.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        // Any error drops every loaded row and resets both flags, so afterwards a pull of either
        // kind sees an empty list and sends no request.
        mPullListView.onRefreshComplete();
        mList.clear();
        mPullListView.setVisibility(View.GONE);
        no_tradingrecord.setVisibility(View.VISIBLE);
        isPullDownToRefresh = false;
        isPullUpToRefresh = false;
    }
}
