/*
 * Builds a scan-to-pay form where the user enters an amount and picks a scan mode, a payment type
 * and an arrival type, each from a picker fragment fed by a server list. Picks are meant to go in
 * that order: the pay-type and arrival rows refuse to open until the earlier choice exists.
 * Picking an earlier step clears the later ones. Each pick is saved to shared preferences and read
 * back in init(). On confirm an order is requested. Its response either opens a QR scanner or
 * requests a scan order, and the returned QR code URL is shown in a code fragment.
 */
package com.tallaro.ui.fragment.scancodepay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Order;
import com.tallaro.parser.model.ScanArrivalType;
import com.tallaro.parser.model.ScanTransMode;
import com.tallaro.parser.model.ScanTransType;
import com.tallaro.parser.model.User;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.MoneyFilter;
import com.tallaro.tools.SharePreferenceSdk;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.pay.quickpay.QuickArriveWayFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫码
 */
public class SweepPaymentFragment extends BaseFragment implements View.OnClickListener{

    private RelativeLayout mRlScanType;
    private RelativeLayout mRlToAccountType;
    private RelativeLayout mRlPayType;
    private EditText mEtMoney;
    private TextView mTvType;
    private TextView mTvpay;
    private TextView mTvScantype;

    /**
     * Current selections, loaded from the saved sweep config and overwritten by picker callbacks.
     * A null value means the step is not chosen yet, and onClick relies on that to order the
     * steps.
     */
    private String transid;
    private String transname;
    private String servName;

    private String remark3;
    private String remark5;

    private String productid;
    private String merchantid;
    private String paytool;
    private String arrivalname;
    private String paytype;
    private Button btnOk;

    /**
     * Amount text captured on confirm and sent as the order amount in chargeSweepInfo().
     */
    private String money;

    /**
     * Each flag is set true when a new pick differs from a non-empty label already on screen.
     */
    private boolean boscantType = false;
    private boolean bopayType = false;
    private boolean botoAccount = false;
    /**
     * Set by the RequestOrder response and reused by code(), so it must be filled before a
     * ScanOrder response arrives.
     */
    private Order order;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated into the inherited mView field, which init() then searches for
        // its child views.
        mView =inflater.inflate(R.layout.sweeppayment_layout,null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mEtMoney  = (EditText) mView.findViewById(R.id.money);
        mRlScanType  = (RelativeLayout) mView.findViewById(R.id.rl_scan_type);
        mRlToAccountType  = (RelativeLayout) mView.findViewById(R.id.rl_type);
        mRlPayType  = (RelativeLayout) mView.findViewById(R.id.rl_pay_type);
        mTvType  = (TextView) mView.findViewById(R.id.tv_type);
        mTvpay  = (TextView) mView.findViewById(R.id.tv_pay);
        mTvScantype = (TextView) mView.findViewById(R.id.tv_scan_type);
        btnOk= (Button) mView.findViewById(R.id.btn_ok);
        //设置金额只能输入整数或小数点后两位
        MoneyFilter.setPricePoint(mEtMoney,null);

        // Keys missing from the saved config come back as null through Map.get. That leaves the
        // matching step unchosen, so the user is asked to pick it.
        Map<String, String> map = SharePreferenceSdk.getSweepInfoCfg(mActivity);
        transid = map.get("transid");
        transname = map.get("transname");
        servName = map.get("servName");
        arrivalname = map.get("arrivalname");
        remark3 = map.get("remark3");
        remark5 = map.get("remark5");
        productid = map.get("productid");
        merchantid = map.get("merchantid");
        paytool = map.get("paytool");
        paytype = map.get("paytype");
        mTvType.setText(arrivalname);                   //到账方式
        mTvpay.setText(servName);                       //付款方式
        mTvScantype.setText(transname);                //扫码方式
    }

    @Override
    public void initListener() {
        mRlToAccountType.setOnClickListener(this);
        mRlPayType.setOnClickListener(this);
        mRlScanType.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.trade_paycode);
    }

    @Override
    public void setTips() {

    }

    @Override
    public void success(Model model) {
        String modelType = model.getModeType();                      //获得模块的返回结果，根据此值做相应处理
        // The same map is turned into JSON and then into the bean class for the response type, so
        // the fields are filled by matching key names.
        Map<String, String> map = (Map) model.getMap();                   //取出所有数据的Map结果
        String json = JsonUtil.parseMapToJson(map);

        switch (modelType) {
            case "ScanTransMode":                                       //扫码方式
                ScanTransMode scanTransMode = JsonUtil.parseJsonToBean(json,ScanTransMode.class);
                // Exactly one argument is non-null, and it tells gotoArriveWay which list to put
                // in the picker's bundle.
                gotoArriveWay(scanTransMode,null,null);
                break;
            case "ScanTransType":                                      //付款方式
                ScanTransType scanTransType = JsonUtil.parseJsonToBean(json,ScanTransType.class);
                gotoArriveWay(null,scanTransType,null);
                break;
            case "ScanArrivalType":                                   //到账方式
                ScanArrivalType scanArrivalType = JsonUtil.parseJsonToBean(json,ScanArrivalType.class);
                gotoArriveWay(null,null,scanArrivalType);
                break;
            case "RequestOrder":                                      //请求订单
                order = JsonUtil.parseJsonToBean(json,Order.class);
                if (null != order) {
                    // The order is handled according to whether the chosen scan mode name equals
                    // this fixed label. A match opens the camera scanner. Anything else asks the
                    // server for a scan order, whose ScanOrder reply comes back here.
                    if ("扫描二维码".equals(transname)) {
                        scan(order);
                    }else {
                        mRequest.scanOrder(order.getOrderId(),order.getOrderAmt(),"1",paytype,order.getMerchantId(),order.getProductId());
                    }
                }
                break;
            case "ScanOrder":
                // The URL is read straight from the raw response map rather than from a parsed
                // bean.
                String qrCodeUrl = (String) model.getMap().get("qrCodeUrl");
                code(qrCodeUrl);
                break;
        }
    }

    /**
     * Hands the created order and the arrival pay type to the scanner fragment. fromFragment tells
     * the scanner which screen launched it.
     */
    private void scan(Order order) {
        Bundle bundle = new Bundle();
        BaseFragment fragment = new ScanQrCodeFragment();
        bundle.putSerializable("order",order);
        bundle.putString("paytype",paytype);
        bundle.putString("fromFragment","SweepPaymentFragment");
        String tag = "scancode_fragment";
        fragment.setArguments(bundle);
        fragment.setOnTradeListener(new MyTradeListener(tag));
        addFragment(fragment,R.id.center_frame,tag);
    }

    private void code(String qrCodeUrl) {
        // Starts from the saved sweep config and adds the typed amount. The whole map then goes to
        // the code fragment with the QR URL and the order.
        Map<String, String> map = SharePreferenceSdk.getSweepInfoCfg(mActivity);
        map.put("money",mEtMoney.getText().toString());
        BaseFragment fragment = new CodeFragment();
        Bundle bun = new Bundle();
        bun.putString("qrCodeUrl", qrCodeUrl);
        bun.putSerializable("order",order);
        bun.putSerializable("map", (Serializable) map);
        fragment.setArguments(bun);
        String tag = "CodeFragment";
        fragment.setOnTradeListener(new MyTradeListener(tag));
        addFragment(fragment, R.id.center_frame,tag);
    }

    /**
     * One picker fragment class serves all three lists. The bundle key it receives marks which
     * list it shows, and the same tag is used to remove it when a pick is made.
     */
    private void gotoArriveWay(ScanTransMode scanTransMode, ScanTransType scanTransType, ScanArrivalType scanArrivalType) {
        Bundle bundle = new Bundle();
        BaseFragment fragment = new QuickArriveWayFragment();
        String tag = "QuickArriveWayFragment";


        // The if/else chain puts only the first non-null argument in the bundle.
        if (null != scanTransMode) {
            bundle.putSerializable("scanTransMode", (Serializable) scanTransMode.getResultBean());
        }else if(null != scanTransType) {
            bundle.putSerializable("scanTransType", (Serializable) scanTransType.getResultBean());
        }else if(null != scanArrivalType) {
            bundle.putSerializable("scanArrivalType", (Serializable) scanArrivalType.getResultBean());
        }
        fragment.setArguments(bundle);
        fragment.setOnTradeListener(new MyTradeListener(tag));
        addFragment(fragment, R.id.center_frame,tag);

    }

    @Override
    public void failed(String respCode, String respDesc) {
        // Any request failure is shown as a tip with the server's description.
        UIControl.showTips(mActivity,respDesc,null);
    }


    @Override
    public void onClick(View view) {
        // Fast repeat taps are dropped so one tap cannot fire two requests or open two fragments.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.rl_type:                   //到账方式

                // The arrival list needs the pay-type data in remark3 and remark5. When remark3 is
                // missing, the toast names the earliest step still missing: pay type if a scan
                // mode exists, otherwise scan mode.
                if (null != remark3) {
                    botoAccount = true;
                    request();
                    mRequest.scanArrivalType(remark3,remark5);
                }else if (null != transid) {
                    ToastUtils.showToast(mActivity,"请先选择支付方式");
                }else {
                    ToastUtils.showToast(mActivity,"请先选择扫码方式");
                }
                break;
            case R.id.btn_ok:
                money = mEtMoney.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showToast(mActivity,"请输入金额");
                    return;
                }else {
                    // Checks run in selection order, so the user is always told about the earliest
                    // missing step. An amount that is not empty is assumed valid because
                    // MoneyFilter limited what could be typed.
                    if (null == transid) {
                        ToastUtils.showToast(mActivity,"请先选择扫码方式");
                        return;
                    }

                    if (null == remark3) {
                        ToastUtils.showToast(mActivity,"请先选择支付方式");
                        return;
                    }

                    if (null == paytool) {
                        ToastUtils.showToast(mActivity,"请选择到账方式");
                        return;
                    }

                    chargeSweepInfo();

                }

                break;
            case R.id.rl_scan_type:         ///扫码方式
                request();
                // The scan mode list needs no earlier choice, so this row is always available.
                mRequest.ScanTransMode();
                break;
            case R.id.rl_pay_type:         ///支付类型
                if (null != transid) {
                    request();
                    mRequest.scanTransType(transid);
                }else {
                    ToastUtils.showToast(mActivity,"请先选择扫码方式");
                }
                break;
        }
    }

    private void chargeSweepInfo() {
        request();
        // Uses the logged-in user's token and mobile number, with the merchant, product and pay
        // tool from the arrival pick. The RequestOrder response continues in success().
        mRequest.requestOrder(User.getInstance().getToken(),User.getInstance().getMobileNo(),merchantid,productid,money,
                User.getInstance().getMobileNo(),paytool,"","",null);
    }

    /**
     * Each listener keeps the tag of the fragment it was attached to, so whichever button fires
     * removes that same fragment.
     */
    private class MyTradeListener implements OnTradeListener {
        private String tag;

        public MyTradeListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onItemClick(String... args) {
            // args[0] gives the step and the rest are positional. For step 1 they are transid and
            // transname. For step 2 they are servName, remark3 and remark5. For step 3 they are
            // productid, merchantid, paytool, arrivalname and paytype.
            String type = args[0];
            Map<String, String> map = new HashMap<>();
            try {
                if (type.equals("1")) {
                    transid = args[1];
                    transname = args[2];
                    map.put("transid",transid);
                    map.put("transname",transname);

                    // A new scan mode makes the old pay type and arrival invalid. They are cleared
                    // in memory, in the saved map and on screen, so confirm and the arrival row
                    // ask for them again.
                    remark3 = null;

                    servName = null;
                    paytool = null;
                    map.put("remark3",null);
                    map.put("servName",null);
                    map.put("paytool",null);
                    String text = mTvScantype.getText().toString();
                    if (!TextUtils.isEmpty(text) && !text.equals(transname)) {
                        boscantType = true;
                    }
                    mTvScantype.setText(transname);
                    mTvpay.setText("请选择");
                    mTvType.setText("请选择");
                }else if(type.equals("2")) {
                    servName = args[1];
                    remark3 = args[2];
                    remark5 = args[3];
                    // A new pay type clears only the arrival pick, by nulling paytool, which is
                    // what confirm checks.
                    paytool = null;
                    mTvType.setText("请选择");
                    map.put("servName",servName);
                    map.put("remark3",remark3);
                    map.put("remark5",remark5);
                    map.put("paytool",null);
                    String s = mTvpay.getText().toString();
                    if (!TextUtils.isEmpty(s) && !s.equals(servName)) {
                        bopayType = true;
                    }
                    mTvpay.setText(servName);
                }else if (type.equals("3")) {
                    productid = args[1];
                    merchantid = args[2];
                    paytool = args[3];
                    arrivalname = args[4];
                    paytype  = args[5];

                    map.put("productid",productid);
                    map.put("merchantid",merchantid);
                    map.put("paytool",paytool);
                    map.put("arrivalname",arrivalname);
                    map.put("paytype",paytype);
                    mTvType.getText().toString();
                    mTvType.setText(arrivalname);
                }
                // Only the keys touched by this step go into the saved map, so the other saved
                // selections are left as they were.
                SharePreferenceSdk.saveSweepInfoToLocal(mActivity,map);
            }catch (Exception e) {
                e.printStackTrace();
            }
            // The picker is removed whether or not the pick succeeded.
            removeFragment(tag);
        }

        @Override
        public void onLeftClick() {
            // Backing out of a child screen hides the keyboard first, then removes the fragment
            // without changing any selection.
            Utils.hideSystemKeyboard(mActivity);
            removeFragment(tag);
        }
    }
}
