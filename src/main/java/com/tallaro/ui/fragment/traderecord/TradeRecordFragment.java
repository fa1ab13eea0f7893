/*
 * Shows the user's bills grouped by month in a pull-to-refresh list and opens a detail screen for
 * a single bill. Requests go out through mRequest, and results come back through success, failed
 * or error, where modeType tells a bill page apart from a bill detail. Pulling down reloads the
 * first page of 20 and rebuilds the adapter. Pulling up asks for the next 20 after the last loaded
 * record and appends them to the same adapter. When the arguments carry a bill type, every page
 * request passes its typeId.
 */
package com.tallaro.ui.fragment.traderecord;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bopay.hlb.pay.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallaro.html.H5RecordDetailFragment;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.BillList;
import com.tallaro.parser.model.Billdetail;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.traderecord.adapter.TradeRecordAdapter;
import com.tallaro.ui.itf.trade.OnTradeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeRecordFragment extends BaseFragment {
    private PullToRefreshListView mPullListView;
    private ListView mListView = null;
    /**
     * Month groups loaded so far, in the order the server sends them. The last bill of the last
     * group is the cursor for the next page. The list is cleared only when a pull-down response
     * arrives.
     */
    private List<BillList.ListBean> mList = new ArrayList<>();
    /**
     * Tells success whether the next BillList response replaces the list (true) or is appended to
     * it (false). Because it starts as true, the first response from initData acts like a refresh,
     * so that response is the one that attaches the adapter to the list view.
     */
    private boolean isPullDownToRefresh = true;

    private LinearLayout no_tradingrecord;
    private TradeRecordAdapter adapter;
    /**
     * 账单分类id(用于指定取得某分类的账单)
     * typeId = null 全部
     */
    private String typeId = null;

    /**
     * 账单分类名称
     */
    private String typeName = null;

    /**
     * Read once in onCreate, and only when the key is present; setTitle checks it for null.
     */
    private String fromFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bun = getArguments();
        if (bun != null && bun.containsKey("fromFragment")) {
            fromFragment = bun.getString("fromFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_trade_record, null);

        /*
         * 初始化数据(用于判断是选择账单分类进入改Fragment,还是普通的进入方式)
         */
        initData();

        // By this point initData has already sent the first page request, with typeId taken from
        // the arguments.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        no_tradingrecord = (LinearLayout) mView.findViewById(R.id.no_tradingrecord);
        mPullListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) mView.findViewById(R.id.lv_trade_record);
        // BOTH turns on pull-down, which reloads from the start, and pull-up, which loads the next
        // page.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDownToRefresh = true;
                // A null cursor is sent as an empty lastMsgID, which asks for the first page. The
                // empty view is hidden while the reload runs.
                requestRecordList(null, "20", typeId);
                no_tradingrecord.setVisibility(View.GONE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDownToRefresh = false;
                if (mList != null && mList.size() > 0) {
                    // The cursor is the record ID of the last bill in the last month group. For
                    // example, if the last group holds bills A, B and C, the next page is
                    // requested after C.
                    BillList.ListBean billMonthVo = mList.get(mList.size() - 1);
                    List<BillList.ListBean.BillsBean> billsBeanList = billMonthVo.getBills();
                    requestRecordList(billsBeanList.get(billsBeanList.size() - 1).getRecordID(), "20", typeId);
                    no_tradingrecord.setVisibility(View.GONE);
                } else {
                    // Nothing is loaded yet, so the first page is requested, but
                    // isPullDownToRefresh stays false for its response.
                    requestRecordList(null, "20", typeId);
                }

            }
        });
        mListView = mPullListView.getRefreshableView();
        // The adapter is given mHandler. Messages 1 and 2 on that handler trigger a detail
        // request, and every pull-down response replaces this adapter with a new one.
        adapter = new TradeRecordAdapter(mActivity, mHandler);


    }

    /**
     * 初始化数据(用于判断是选择账单分类进入改Fragment,还是普通的进入方式)
     */

    public void initData() {

        /*
         * 用于判断是否是选择账单分类进入的Fragment
         */
        Bundle arguments = getArguments();
        // Both keys must be present, so arguments that carry only fromFragment leave the type
        // filter unset.
        if (arguments != null
                && arguments.containsKey("isFromTransactionSelectFragment")
                && arguments.containsKey("typeId")) {
            typeId = arguments.getString("typeId");//账单分类
            typeName = arguments.getString("typeName");//账单分类名称
        }

        requestRecordList(null, "20", typeId);


    }

    @Override
    public void initListener() {


    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.trade_bill);
        // The left button is hidden unless the screen was opened from another screen
        // (AccountFragment, or TransactionSelectFragment for one bill type).
        if (fromFragment == null)
            mLeftRel.setVisibility(View.GONE);
    }

    @Override
    public void setTips() {

    }

    @Override
    public void success(Model model) {

        // Stops the refresh spinner before parsing, whichever response type arrived.
        mPullListView.onRefreshComplete();
        HashMap<String, Object> map = model.getMap();
        // The model's map is turned back into JSON so it can be parsed into Billdetail or BillList
        // below.
        String json = JsonUtil.parseMapToJson(map);
        String modeType = model.getModeType();

        if ("BillDetail2".equals(modeType)) {
            //获取详情
            Billdetail billdetail = JsonUtil.parseJsonToBean(json, Billdetail.class);
            if (billdetail != null) {
                // Only result code 0000 opens the detail; any other code is dropped without a
                // message.
                if (billdetail.getResult().getResultCode().equals("0000")) {
                    Billdetail.BilldetailBean bt = billdetail.getBilldetail();
                    // transMode is trimmed before the bean is serialized into the JSON string
                    // passed to the detail screen.
                    bt.setTransMode(bt.getTransMode().trim());
                    Gson gson = null;
                    try {
                        gson = new Gson();
                        String rsStr = gson.toJson(bt).toString();
                        showDetail(rsStr);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if ("BillList".equals(model.getModeType())) {
            BillList billList = JsonUtil.parseJsonToBean(json, BillList.class);
            List<BillList.ListBean> list = billList.getList();

            //账单列表项按月分组显示
            if (isPullDownToRefresh) {
                mList.clear();
                // The new adapter is attached to the list view by the setAdapter call further
                // down.
                adapter = new TradeRecordAdapter(mActivity, mHandler);
            }

            if (list != null) {
                if (mList != null) {
                    mList.addAll(list);
                    for (int i = 0; i < list.size(); i++) {
                        //每月数据添加标题
                        BillList.ListBean billMonthVo = list.get(i);
                        List<BillList.ListBean.BillsBean> billsBeanList = billMonthVo.getBills();
                        int size = billsBeanList.size();
                        for (int j = 0; j < size; j++) {
                            String month = billMonthVo.getMonth();
                            // A month already in mHeaderMonth, such as one continued from the
                            // previous page, gets item rows only. Otherwise a section header
                            // labelled with the month is added before the bill.
                            if (adapter.mHeaderMonth.contains(billMonthVo.getMonth())) {
                                for (BillList.ListBean.BillsBean billsBean : billsBeanList) {
                                    billsBean.setMonth(month);
                                }
                                adapter.addItem(billsBeanList.get(j));
                            } else {
                                adapter.addSectionHeaderItem(billsBeanList.get(j), month);
                                adapter.addItem(billsBeanList.get(j));
                            }

                        }

                    }

                    // Only a refresh attaches the adapter. A page appended by pull-up reuses the
                    // adapter already attached and relies on notifyDataSetChanged.
                    if (isPullDownToRefresh) {
                        mListView.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                }

            }
            if (mList != null && mList.size() > 0) {
                no_tradingrecord.setVisibility(View.GONE);
                // A pull-up that returns nothing while bills are already loaded shows a
                // no-more-data toast.
                if (list == null || list.size() == 0) {
                    Toast.makeText(mActivity, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            } else {
                // With no bills loaded, the empty view is shown and the list itself is hidden.
                no_tradingrecord.setVisibility(View.VISIBLE);
                mPullListView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void error(String error) {
        super.error(error);
        // Ends the refresh state so another pull can start; bills already loaded are kept.
        mPullListView.onRefreshComplete();
    }


    // 查看详情
    private void showDetail(String billJson) {
        // The detail opens only when the click is allowed.
        if (NoFastClickUtils.isClickAllowed()) {
            H5RecordDetailFragment fragment = new H5RecordDetailFragment();
            if (fragment != null) {
                Bundle bun = new Bundle();
                fragment.setArguments(bun);
                bun.putString("fromFragment", "TradeRecordFragment");
                bun.putString("jsonStr", billJson);
                // The same tag given to addFragment goes to MyTradeListener, so the detail
                // screen's left button removes exactly this fragment. The detail screen reads
                // fromFragment and jsonStr from its arguments.
                MyTradeListener tradeListener = new MyTradeListener("dealrecorddetail_fragment");
                fragment.setOnTradeListener(tradeListener);
                addFragment(fragment, R.id.center_frame,
                        "dealrecorddetail_fragment");
            }

        }
    }

    @Override
    public void failed(String respCode, String respDesc) {

        // A failed response keeps the loaded bills; the empty view shows only when none are loaded.
        mPullListView.onRefreshComplete();
        if (mList.isEmpty()) {
            no_tradingrecord.setVisibility(View.VISIBLE);
        }
        mListView.setClickable(true);

    }

    @Override
    public void onNext() {
        super.onNext();
        // Opens the bill-type picker under the tag transaction_select_fragment, the same tag the
        // picker's onPrevious removes.
        TransactionSelectFragment transactionSelectFragment = new TransactionSelectFragment();
        addFragment(transactionSelectFragment, R.id.center_frame,
                "transaction_select_fragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Null arguments are sent as empty strings. Callers pass either null or a record ID as
     * lastMsgID, "20" as msgSize, and typeId as billtypeID.
     */
    private void requestRecordList(String lastMsgID, String msgSize, String
            billtypeID) {
        String s1, s2, s3;
        if (lastMsgID == null) {
            s1 = "";
        } else {
            s1 = lastMsgID;
        }

        if (msgSize == null) {
            s2 = "";
        } else {
            s2 = msgSize;
        }

        if (billtypeID == null) {
            s3 = "";
        } else {
            s3 = billtypeID;
        }
        mRequest.recordList(s1, s2, s3);
    }


    /**
     * On a left-button click, hides the keyboard and then removes the fragment added under tag.
     * Right-button and item clicks do nothing.
     */
    private class MyTradeListener implements OnTradeListener {
        private String tag;

        public MyTradeListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onLeftClick() {
            Utils.hideSystemKeyboard(mActivity);
            removeFragment(tag);

        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onItemClick(String... params) {

        }

    }

    /**
     * Messages with what 1 or 2 carry a Map holding recordID, tradeCode and servCode. Both cases
     * call request() and then ask for that bill's detail, whose reply arrives in success as
     * BillDetail2.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 2:
                    request();
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    mRequest.billDetail(map.get("recordID"), map.get("tradeCode"), map.get("servCode"));
                    break;
                default:
                    break;
            }
        }
    };

}
