/*
 * Shows the balance waiting to be settled and gates withdrawal on the user's verification status.
 * init asks for the balance, and success() handles three reply types: "BalanceEnquiry" fills
 * money1 and the label, "UserInfoQuery" (sent by the withdraw button once money1 is known) stores
 * user and runs getperfect, and "TxBillList" (requested in onNext) opens
 * TransactionDetailsFragment with the bill list as JSON. getperfect maps the authen flag to a
 * dialog leading to PerfectInfoFragment, a tip, a pay-password prompt, or
 * NewWithdrawalInfoFragment carrying money1. Each child fragment gets a MyWithdrawFragment
 * listener that closes it by tag and passes item clicks up to this fragment's own listener.
 */
package com.tallaro.ui.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.google.gson.Gson;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.AcctEnquiry;
import com.tallaro.parser.model.TxBillList;
import com.tallaro.parser.model.User;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.Utils;
import com.tallaro.ui.SettingPayPwd;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.HeadView;
import com.tallaro.widget.RalnoLixDialog;

import java.util.List;

public class WithdrawFragment extends BaseFragment implements View.OnClickListener {
    private Button withdraw;
    private AcctEnquiry acctEnquiry;
    private TextView tv_money;
    private String money1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.account_fragment_withdraw, null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void init() {
        withdraw = (Button) mView.findViewById(R.id.withdraw);
        tv_money = (TextView) mView.findViewById(R.id.tv_money);

        mRequest.palAcctEnquiry(User.getInstance().getToken(), User.getInstance().getMobileNo(), "00");
    }

    @Override
    public void initListener() {
        withdraw.setOnClickListener(this);
    }

    @Override
    public void setTitle() {
        super.setTitle("待结算收入");
        mHeadView.setVisible(HeadView.ALL_VISIBLE);
        setRightText(R.string.transactiondetail);
    }

    @Override
    public void onNext() {
        // Reads the customer id from user, which success() replaces whenever a UserInfoQuery reply
        // arrives.
        mRequest.txBillList(user.getCustomerId(), "1", "10");
    }

    @Override
    public void setTips() {

    }

    @Override
    public void success(Model model) {
        if ("UserInfoQuery".equals(model.getModeType())) {
            user = (User) model;
            getperfect(user);
        } else if ("BalanceEnquiry".equals(model.getModeType())){
            try {
                // If conversion throws, money1 keeps its earlier value, null at first, and the
                // label shows that; while it is null the withdraw button does nothing.
                money1 = Utils.changeF2Y((String) model.getMap().get("availableAmt"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_money.setText(money1);
        }else if ("TxBillList".equals(model.getModeType())) {
            String jsonstr = JsonUtil.parseMapToJson(model.getMap());
            // The reply map goes to JSON and then to a TxBillList bean, and its list is turned
            // back into a JSON string for the child's "jsonStr" argument.
            TxBillList txBillList = JsonUtil.parseJsonToBean(jsonstr, TxBillList.class);
            if (txBillList != null) {
                List<TxBillList.ListBean> list = txBillList.getList();
                Gson g = new Gson();
                String jsonStr = g.toJson(list).toString();
                TransactionDetailsFragment fragment = new TransactionDetailsFragment();
                Bundle bun = new Bundle();
                bun.putString("jsonStr",jsonStr);
                fragment.setArguments(bun);
                // The tag given here matches the addFragment tag below, so onLeftClick removes
                // this same fragment.
                fragment.setOnTradeListener(new MyWithdrawFragment("TransactionDetailsFragment"));

                addFragment(fragment,R.id.center_frame,"TransactionDetailsFragment");
            }

        }
    }

    private void getperfect(User user) {
        String authen = user.getAuthenFlag();
        String tips = "";
        String leftbtn = "取消";
        String rightBtn = "去认证";
        // Nothing happens when the shared User's flag is empty; the switch itself reads the flag
        // of the user passed in.
        if (!TextUtils.isEmpty(User.getInstance().getAuthenFlag())) {
            switch (authen) {
                case "4":
                    tips = "认证未通过";
                    showPerfectInfoDialog(tips, leftbtn, rightBtn);
                    break;
                case "5":
                    tips = "图片上传中";
                    showPerfectInfoDialog(tips, leftbtn, rightBtn);
                    break;
                case "2":
                    UIControl.showTips(mActivity, "认证中", null);
                    break;
                // Flag "3" is the only route to a withdrawal: with pay-password flag "0" the user
                // is asked to set one first, otherwise the withdrawal screen opens with money1.
                case "3":
                    if ("0".equals(User.getInstance().getIsSetPayPwd())) {
                        UIControl.showPay(getActivity(), "是否绑定支付密码", new MyOnDialogListener());
                    } else {
                        Bundle bundle = new Bundle();
                        NewWithdrawalInfoFragment fragment = new NewWithdrawalInfoFragment();
                        bundle.putString("title", "提现");
                        bundle.putString("money", money1);
                        fragment.setArguments(bundle);
                        fragment.setOnTradeListener(new MyWithdrawFragment("newwithdrawalinfo_fragment"));
                        addFragment(fragment, R.id.center_frame, "newwithdrawalinfo_fragment");
                    }
                    break;
                case "0":
                    tips = "未认证";
                    showPerfectInfoDialog(tips, leftbtn, rightBtn);
                    break;
                case "1":
                    tips = "缺少照片";
                    showPerfectInfoDialog(tips, leftbtn, rightBtn);
                    break;
                case "8":
                    UIControl.showTips(mActivity, mRes.getString(R.string.user_freeze), null);
                    break;
                // Any flag not listed here does nothing, so the button seems to do nothing.
                default:
                    break;
            }
        }
    }

    private void showPerfectInfoDialog(String tips, String leftbtn, String rightBtn) {
        UIControl.showTwoBtnTips(mActivity, tips, leftbtn, rightBtn, new RalnoLixDialog.OnDialogListener() {
            @Override
            public void other() {

            }

            @Override
            public void ok() {
                showPerfectInfo();
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void failed(String respCode, String respDesc) {
        UIControl.showTips(mActivity, respDesc, null);
    }

    private void showPerfectInfo() {
        PerfectInfoFragment fragment = new PerfectInfoFragment();
        fragment.setOnTradeListener(new MyWithdrawFragment("perfect_infofragment"));
        addFragment(fragment, R.id.center_frame, "perfect_infofragment");
    }

    private void showAutonym(String authenFlag) {
        AutonymPassFragment fragment = new AutonymPassFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", authenFlag);
        fragment.setArguments(bundle);
        fragment.setOnTradeListener(new MyWithdrawFragment("fragment_autonympass"));
        addFragment(fragment, R.id.center_frame, "fragment_autonympass");
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.withdraw:
                    // Taps before the balance reply sets money1 send no request.
                    if (money1!= null) {
                        mRequest.userInfoQuery(User.getInstance().getToken(), User.getInstance().getMobileNo());
                    }
                    break;
            }
        }
    }

    /**
     * Bridges a child fragment to this one; tag must equal the tag used when the child was added,
     * or onLeftClick removes nothing.
     */
    class MyWithdrawFragment implements OnTradeListener {
        private String tag = null;

        public MyWithdrawFragment(String tag) {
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
            // Only the first value is passed on, so params must hold at least one value; this
            // fragment's own mOnTradeListener is called without a null check.
            mOnTradeListener.onItemClick(params[0]);
        }

    }

    class MyOnDialogListener implements RalnoLixDialog.OnDialogListener {

        @Override
        public void ok() {
            SettingPayPwd fragment = new SettingPayPwd();
            fragment.setOnTradeListener(new MyWithdrawFragment("fragment_settingpaypwd"));
            addFragment(fragment, R.id.center_frame, "fragment_settingpaypwd");
        }

        @Override
        public void cancel() {

        }

        @Override
        public void other() {

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOnTradeListener != null) {
            // "1" is reported to the parent on every destroy, whatever happened before.
            mOnTradeListener.onItemClick("1");
        }

    }
}
