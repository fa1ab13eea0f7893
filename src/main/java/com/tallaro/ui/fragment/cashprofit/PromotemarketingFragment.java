/*
 * A promotion screen that asks for distributor info, shows the profit balance and the number of
 * sub-distributors, and opens CashProfitFragment when the balance area is tapped. setData sends
 * distributorInfoQuery. success handles the "DistributorInfoQuery" reply by storing the list and
 * balance in fields that onClick later puts into the child fragment's arguments. The header's
 * right text is set to the share label, and onNext opens a share dialog that includes the user's
 * distributor registration URL.
 */
package com.tallaro.ui.fragment.cashprofit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.umeng.socialize.media.UMImage;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.CashProfitList;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.Utils;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.share.ShareDialg;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.HeadView;

import java.io.Serializable;
import java.util.List;

/**
 * 推广营销
 */

public class PromotemarketingFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout bgrl;
    private String name;
    /**
     * Stays null until a DistributorInfoQuery reply arrives. A tap before then passes null, and
     * CashProfitFragment shows its empty state.
     */
    private List<CashProfitList.ResultBeanBean.SubDistributorBean> list;
    private String balanceStr;
    private RelativeLayout rl;
    private TextView mTvfenrui;
    private TextView mTvTuijr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bun = getArguments();
        // The "title" argument becomes both this screen's title and the "name" passed on to
        // CashProfitFragment.
        if (null != bun) name = bun.getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.promotemarke, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        bgrl = (RelativeLayout) mView.findViewById(R.id.bg_rl);
        mTvfenrui = (TextView) mView.findViewById(R.id.fenre);
        mTvTuijr = (TextView) mView.findViewById(R.id.tuijr);
    }

    @Override
    public void initListener() {
        bgrl.setOnClickListener(this);
    }

    @Override
    public void setTips() {

    }

    @Override
    public void success(Model model) {
        // The reply map is turned into JSON text and then parsed into CashProfitList, so the
        // bean's field names must match the map keys.
        String jsonstr = JsonUtil.parseMapToJson(model.getMap());
        String modeType = model.getModeType();
        switch (modeType){
            case "DistributorInfoQuery":
                CashProfitList cashProfitList = JsonUtil.parseJsonToBean(jsonstr, CashProfitList.class);
                list = cashProfitList.getResultBean().getSubDistributor();
                balanceStr = cashProfitList.getResultBean().getBalance();
                // An empty or null balance is shown and passed on as "0.00".
                balanceStr = TextUtils.isEmpty(balanceStr)?"0.00":balanceStr;
                mTvfenrui.setText(balanceStr+"(元)");
                // Shows the number of sub-distributors. For example, a list of 3 entries displays
                // "3(人)".
                mTvTuijr.setText(list.size()+"(人)");
                break;
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {

    }

    @Override
    public void setTitle() {
        super.setTitle(name);
        // All head view items are made visible, so the right-hand share text set next can be seen.
        mHeadView.setVisible(HeadView.ALL_VISIBLE);
        setRightText(R.string.yl_share);
    }

    @Override
    public void onNext() {
        super.onNext();
        // The thumbnail, share text, title and the user's distributor registration URL are passed
        // to ShareDialg, which shows its window right away.
        UMImage thumb = new UMImage(mActivity, R.drawable.share_icon);
        ShareDialg shareDialg = new ShareDialg(getActivity(), mRes.getString(R.string.recommendedpolite_share_text),
                user.getDistributorRegistUrl(),mRes.getString(R.string.recommendedpolite_share_title), thumb);
        shareDialg.showShareWindow();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bg_rl:
                CashProfitFragment cashProfitFragment = new CashProfitFragment();
                Bundle bun = new Bundle();
                // The cast is needed because putSerializable takes a Serializable, and List is
                // declared without that type.
                bun.putSerializable("list", (Serializable) list);
                bun.putString("balanceStr",balanceStr);
                bun.putString("name",name);
                cashProfitFragment.setArguments(bun);
                // The listener is given the same tag used in addFragment, so its left click
                // removes this exact child fragment.
                cashProfitFragment.setOnTradeListener(new MyTradeListener("CashProfitFragment"));
                addFragment(cashProfitFragment, R.id.center_frame,"CashProfitFragment");
                break;
        }
    }

    @Override
    public void setData() {
        super.setData();
        // request() is called before mRequest is used.
        request();
        mRequest.distributorInfoQuery();
    }

    private class MyTradeListener implements OnTradeListener {
        private String tag;

        public MyTradeListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onLeftClick() {
            // Hides the keyboard before the fragment is removed from the back stack.
            Utils.hideSystemKeyboard(mActivity);
            removeFragment(tag);

        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onItemClick(String... args) {

        }
    }

}
