/*
 * Lets the user pick a bill type from a grid and opens the bill list filtered to that type.
 * setData asks for the type list when a network connection is present and otherwise shows the
 * no-network view. The BillTypes reply replaces both list and the grid's adapter. Tapping a cell
 * passes the chosen type's id and name to a new TradeRecordFragment, whose initData needs both
 * isFromTransactionSelectFragment and typeId to apply the filter.
 */
package com.tallaro.ui.fragment.traderecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Billtype;
import com.tallaro.parser.model.BilltypesVo;
import com.tallaro.tools.Utils;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.traderecord.adapter.BilltypeAdapter;
import com.tallaro.ui.itf.trade.OnTradeListener;

import java.util.ArrayList;
import java.util.List;

public class TransactionSelectFragment extends BaseFragment {
    private GridView mGridView;
    /**
     * Starts empty so the grid has an adapter before the reply arrives. success replaces it, and
     * the click listener indexes whichever list is current.
     */
    private List<Billtype> list = new ArrayList<>();
    private BilltypeAdapter adapter;
    private LinearLayout mLinNoWifi;//无网络时显示

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_transaction_select, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mGridView = (GridView) mView.findViewById(R.id.gv);
        mLinNoWifi = ((LinearLayout) mView
                .findViewById(R.id.lin_no_wifi));
    }

    @Override
    public void setData() {
        super.setData();
        if (Utils.isNetworkConnected(mActivity)) {
            mRequest.billClassificationList();
        } else {
            mLinNoWifi.setVisibility(View.VISIBLE);
        }

        //初始化Gridview的适配器
        adapter = new BilltypeAdapter(getActivity(), list);
        // Set even when offline, so the grid holds an empty adapter until success supplies the
        // types.
        mGridView.setAdapter(adapter);

    }

    @Override
    public void initListener() {

        mGridView.setOnItemClickListener(mItemClickListener);
    }

    @Override
    public void setTitle() {

        mHeadView.setTitle(mRes.getString(R.string.account_balance));
        setTitle(R.string.select);

    }

    @Override
    public void setTips() {

    }

    @Override
    public void success(Model model) {
        String modeType = model.getModeType();
        if ("BillTypes".equals(modeType)) {
            // The model is cast straight to BilltypesVo instead of being parsed from its map.
            BilltypesVo billtypesVo = (BilltypesVo) model;
            list = billtypesVo.getBilltypes();
            adapter = new BilltypeAdapter(getActivity(), list);
            mGridView.setAdapter(adapter);
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {

    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position matches an index in list, because success replaces list and the adapter
            // together.
            Billtype billtype = list.get(position);
            String typeId = billtype.getTypeId();
            String typeName = billtype.getTypeName();

            Bundle bundle = new Bundle();

            /*
             * 用于判断是否是选择账单分类进入的Fragment
             */
            bundle.putBoolean("isFromTransactionSelectFragment", true);
            // A non-null fromFragment keeps TradeRecordFragment's left button visible.
            bundle.putString("fromFragment", "TransactionSelectFragment");
            bundle.putString("typeId", typeId);
            bundle.putString("typeName", typeName);

            TradeRecordFragment tradeRecordFragment = new TradeRecordFragment();
            tradeRecordFragment.setArguments(bundle);
            // The same tag goes to MyTradeListener and to addFragment, so the bill list's left
            // button removes exactly that fragment.
            MyTradeListener listener = new MyTradeListener("this2TradeRecordFragment");
            tradeRecordFragment.setOnTradeListener(listener);
            addFragment(tradeRecordFragment, R.id.center_frame, "this2TradeRecordFragment");
        }
    };

    @Override
    public void onPrevious() {

        super.onPrevious();
        // Removes this screen under the tag TradeRecordFragment.onNext added it with.
        removeFragment("transaction_select_fragment");

    }

    public class MyTradeListener implements OnTradeListener {
        private String tag;

        public MyTradeListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onLeftClick() {

            removeFragment(tag);
        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onItemClick(String... params) {

        }

    }
}
