/*
 * Shows a titled header and a dashboard gauge, and requests distributor information for this
 * screen. onCreate keeps the "title" argument, and setTitle later shows it with a right-hand
 * label. setData starts the distributor query. success turns the reply into a CashProfitList and
 * stores its sub-distributor list and balance in fields.
 */
package com.tallaro.ui.fragment.cashprofit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.CashProfitList;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.Utils;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.DashboardView;
import com.tallaro.widget.HeadView;

import java.util.List;

public class SubmarketingFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rl;
    private TextView mTvfenrui, mTvTuijr;
    private String balanceStr;
    private List<CashProfitList.ResultBeanBean.SubDistributorBean> list;
    private String name;
    private RelativeLayout bgrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, name stays null and setTitle passes null to the base title.
        Bundle bun = getArguments();
        if (bun != null) {
            name = bun.getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout goes into the inherited mView, and init later looks up views in it. A null
        // root means the root layout params in the XML are not applied.
        mView = inflater.inflate(R.layout.submarketing, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {

        DashboardView dashboardView = ((DashboardView) mView.findViewById(R.id.default_dashboard_view));
        dashboardView.setRealTimeValue(80.0f, true, 300);
        dashboardView.setValue(144);
        dashboardView.setRealvalue("1000");

    }

    @Override
    public void initListener() {

    }

    @Override
    public void setTitle() {
        super.setTitle(name);
        mHeadView.setVisible(HeadView.ALL_VISIBLE);
        mRightTv.setText("推荐人");
        mRightTv.setTextSize(12);
        mRightTv.setTextColor(mRes.getColor(R.color.trade_adapter));
    }

    @Override
    public void onNext() {
        super.onNext();
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model model) {
        // The model's map goes to JSON and is then read back into a typed bean.
        String jsonstr = JsonUtil.parseMapToJson(model.getMap());
        String modeType = model.getModeType();
        // A Java string switch throws NullPointerException on a null modeType. Other mode types
        // fall through and are ignored.
        switch (modeType) {
            case "DistributorInfoQuery":
                CashProfitList cashProfitList = JsonUtil.parseJsonToBean(jsonstr, CashProfitList.class);
                list = cashProfitList.getResultBean().getSubDistributor();
                balanceStr = cashProfitList.getResultBean().getBalance();
                // A null or empty balance is stored as "0.00".
                balanceStr = TextUtils.isEmpty(balanceStr) ? "0.00" : balanceStr;
                break;
        }
    }


    @Override
    public void failed(String respCode, String respDesc) {

    }

    private class MyTradeListener implements OnTradeListener {


        private String tag;

        /**
         * The tag names the fragment that onLeftClick removes.
         */
        public MyTradeListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onLeftClick() {
            // The soft keyboard is hidden before the fragment is removed.
            Utils.hideSystemKeyboard(mActivity);
            removeFragment(tag);
        }

        @Override
        public void onRightClick() {
        }

        @Override
        public void onItemClick(String... s) {

        }
    }

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel. At density 1.5,
     * 15dp gives 22.5 + 0.5 = 23.0, so 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void setData() {
        super.setData();
        // request() runs before the query, and success handles the reply in its
        // DistributorInfoQuery case.
        request();
        mRequest.distributorInfoQuery();
    }
}
