/*
 * Shows the sub-distributor list, the profit balance and a title, all taken from fragment
 * arguments that the caller puts in a Bundle under "list", "balanceStr" and "name". onCreate reads
 * the arguments, onCreateView inflates the layout into the shared mView field, and init then binds
 * the views. init also switches between the list-with-balance view and an empty-record view,
 * depending on whether the list has entries. The request callbacks and the item click handler are
 * empty, so the screen sends no requests of its own.
 */
package com.tallaro.ui.fragment.cashprofit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.CashProfitList;
import com.tallaro.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 我的分销
 */

public class CashProfitFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView lv;
    private CashProfitAdapter adapter;
    /**
     * Null when the "list" argument is missing. init treats that the same as an empty list.
     */
    private List<CashProfitList.ResultBeanBean.SubDistributorBean> list;
    private LinearLayout no_tradingrecord;
    private TextView tv_balance;
    private String balanceStr;
    private Bundle arguments;
    private LinearLayout column_title;
    private FrameLayout fl_balance;
    private String name;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is read only if present, so a missing key leaves its field null rather than
        // replacing it.
        arguments = getArguments();
        if (arguments != null){
            if (arguments.containsKey("list")){
                list = (List<CashProfitList.ResultBeanBean.SubDistributorBean>) arguments.getSerializable("list");
            }
            if (arguments.containsKey("balanceStr")){
                balanceStr = arguments.getString("balanceStr");
            }
            if (arguments.containsKey("name")){
                name = arguments.getString("name");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView must be set before super.onCreateView, because this method returns whatever the
        // base class returns.
        mView = inflater.inflate(R.layout.fragment_cash_profit, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void init() {
        lv = (ListView) mView.findViewById(R.id.lv);
        no_tradingrecord = (LinearLayout) mView.findViewById(R.id.no_tradingrecord);
        tv_balance = (TextView) mView.findViewById(R.id.tv_balance);
        fl_balance = (FrameLayout) mView.findViewById(R.id.fl_balance);
        column_title = (LinearLayout) mView.findViewById(R.id.column_title);
        // The adapter is created even when the list is null, since CashProfitAdapter treats null
        // as zero rows.
        adapter = new CashProfitAdapter(mActivity,list);
        lv.setAdapter(adapter);
        // An empty or missing list hides the list, the balance block and the column header, and
        // shows the no-record view.
        if (list == null || list.size() == 0){
            lv.setVisibility(View.GONE);
            fl_balance.setVisibility(View.GONE);
            column_title.setVisibility(View.GONE);
            no_tradingrecord.setVisibility(View.VISIBLE);
            column_title.setVisibility(View.GONE);
            fl_balance.setVisibility(View.GONE);
        }else{
            // Rebinds with the same list the adapter was constructed with. The balance text is set
            // only in this branch.
            adapter.refresh(list);
            lv.setVisibility(View.VISIBLE);
            fl_balance.setVisibility(View.VISIBLE);
            column_title.setVisibility(View.VISIBLE);
            no_tradingrecord.setVisibility(View.GONE);
            tv_balance.setText("分润余额(元): "+ balanceStr);
            column_title.setVisibility(View.VISIBLE);
            fl_balance.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initListener() {
        lv.setOnItemClickListener(this);
    }

    @Override
    public void setTips() {

    }

    @Override
    public void success(Model model) {

    }

    @Override
    public void failed(String respCode, String respDesc) {

    }

    @Override
    public void setTitle() {
        // Uses the "name" argument as the screen title.
        setTitle(name);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
