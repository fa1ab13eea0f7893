/*
 * Shows the merchant's verified bank cards in a list and lets the user add a card or unbind one.
 * Each action goes out through mRequest and comes back through success(), which branches on the
 * model type. A list response rebuilds the adapter or shows the empty-state layout. A removal
 * response drops the row whose position was saved in index during the long press. Adding a card
 * opens VerifyBankFragment, and both its back callback and its verify-success callback send a
 * fresh list request.
 */
package com.tallaro.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bopay.hlb.pay.R;
import com.tallaro.listener.BankVerifyListener;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.BankCardAuthentList;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.account.adapter.BankcardVerifyAdapter;
import com.tallaro.ui.fragment.swipe.OnBankVerifyListener;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.RalnoLixDialog;

import java.util.List;

public class BankverifyListFragment extends BaseFragment implements View.OnClickListener, OnBankVerifyListener  {

    private ListView                    mListView = null;
    private BankcardVerifyAdapter       mAdapter = null;
    private Button                      mBtnVerify,mBtnVerifyAdd;
    private List<BankCardAuthentList.ResultBeanBean> mList;
    private BankVerifyListener          mBankVerifyListener;
    /**
     * Position of the row waiting to be unbound, kept as a decimal string; null means no removal
     * is pending, and success() checks this before touching the list.
     */
    String                              index;
    private RelativeLayout               mRelNoData;
    private RelativeLayout               mlIBankList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.account_bank_verify_list, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        // The list query is sent first; its response is handled in success(), which fills the
        // views looked up below.
        request();
        mRequest.getBankCardAuthentList();
        mListView   = (ListView) mView.findViewById(R.id.bankcard_listview);
        mRelNoData = (RelativeLayout) mView.findViewById(R.id.rl_no_date);
        mBtnVerify  = (Button) mView.findViewById(R.id.btn_to_verify);
        mBtnVerifyAdd=(Button) mView.findViewById(R.id.btn_to_verify_add);
        mlIBankList = (RelativeLayout) mView.findViewById(R.id.ll_banklist);
    }

    @Override
    public void initListener() {
        mBtnVerify.setOnClickListener(this);
        mBtnVerifyAdd.setOnClickListener(this);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {

                // The position is saved so the later removal response can find the row to drop.
                index = arg2+"";
                UIControl.showTwoBtnTips(mActivity,mRes.getString(R.string.wirhdrawal_unbind_card), "取消", "确定", new RalnoLixDialog.OnDialogListener() {
                    @Override
                    public void other() {

                    }

                    @Override
                    public void ok() {
                        // Only the card number is sent; the local row stays until success()
                        // receives the BankCardAuthentRemove response.
                        mRequest.bankCardAuthentRemove(mList.get(arg2).getCardNo());
                    }

                    @Override
                    public void cancel() {

                    }
                });
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }

    @Override
    public void setTitle() {
        super.setTitle("银行卡认证");
    }

    @Override
    public void setTips() {

    }

    @Override
    public void setTipsVisible() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_to_verify:
            case R.id.btn_to_verify_add:
                // Both buttons share one path; isFastDoubleClick drops a quick second tap so it
                // does not add another VerifyBankFragment.
                if(!Utils.isFastDoubleClick()) {
                    showAddCredit();
                }
                break;
        }
    }
    private void showAddCredit() {
        VerifyBankFragment frag = new VerifyBankFragment();
        frag.setOnBankVerifyListener(this);
        // This tag must equal the one given to addFragment, because onLeftClick removes the
        // fragment by that tag.
        frag.setOnTradeListener(new BankVerifyTradeListener("VerifyBankFragment"));
        addFragment(frag, R.id.container, "VerifyBankFragment");
    }
    class BankVerifyTradeListener implements OnTradeListener {

        private String tag = null;
        public BankVerifyTradeListener(String tag){
            this.tag = tag;
        }

        @Override
        public void onLeftClick() {
            // Closing the verify screen and querying again keeps the list in step with any card
            // added there.
            removeFragment(tag);
            request();
            mRequest.getBankCardAuthentList();
        }

        @Override
        public void onRightClick() {
        }

        @Override
        public void onItemClick(String... item) {
        }
    }
    @Override
    public void BankVerifySuccess(boolean success) {
        if(success){
            // Queries again without calling request() first, unlike init and onLeftClick.
            mRequest.getBankCardAuthentList();
        }
    }
    @Override
    public void success(Model data){
        String modelType=data.getModeType();
        if ("BankCardAuthentList".equals(modelType)){
            String json = JsonUtil.parseMapToJson(data.getMap());
            BankCardAuthentList bankCardAuthentList = JsonUtil.parseJsonToBean(json, BankCardAuthentList.class);

            if (bankCardAuthentList != null) {
                mList = bankCardAuthentList.getResultBean();
                // An absent or empty result shows the no-data layout instead of the list.
                if(mList == null || mList.size() == 0){
                    mRelNoData.setVisibility(View.VISIBLE);
                    mlIBankList.setVisibility(View.GONE);
                }else{
                    mlIBankList.setVisibility(View.VISIBLE);
                    mRelNoData.setVisibility(View.GONE);
                    // A new adapter is built for each list response rather than updating the old
                    // one.
                    mAdapter = new BankcardVerifyAdapter(getActivity(), mList);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }else if ("BankCardAuthentRemove".equals(data.getModeType())){
            if(index != null) {
                // remove(Object) drops the first entry equal to the one at the saved position; for
                // example, index "2" parses to 2 and removes mList.get(2).
                mList.remove(mList.get(Integer.parseInt(index)));
                mAdapter.notifyDataSetChanged();
                // Clearing index keeps a repeated removal response from deleting another row.
                index = null;
                ToastUtils.showToast(mActivity, "删除成功");
            }
        }
    }

    @Override
    public void failed(String respCode, String respMsg) {
        // The server's message is shown as it is, and no local state is changed.
        UIControl.showTips(mActivity, respMsg, null);
    }

    
}
