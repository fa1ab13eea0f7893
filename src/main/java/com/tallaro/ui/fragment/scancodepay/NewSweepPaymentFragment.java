/*
 * Payment entry screen: loads the scan channels, builds a selectable list of scan types, takes an
 * arrival method and an amount, then places the order. The channel reply (ScanTransMode) triggers
 * one ScanTransType request per channel, strictly one after another; once all have replied, the
 * replies are flattened into SweepType rows for the list. Picking a row sets remark3, remark5 and
 * transname. Clicking rl_type loads arrival types for that row and opens a picker, which reports
 * productid, merchantid, paytool and paytype back through MyTradeListener.onItemClick. On OK, the
 * RequestOrder reply either opens the QR scanner or requests a scan order, and the ScanOrder reply
 * opens CodeFragment.
 */
package com.tallaro.ui.fragment.scancodepay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Order;
import com.tallaro.parser.model.ScanArrivalType;
import com.tallaro.parser.model.ScanTransMode;
import com.tallaro.parser.model.ScanTransType;
import com.tallaro.parser.model.SweepType;
import com.tallaro.parser.model.User;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.MoneyFilter;
import com.tallaro.tools.SharePreferenceSdk;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.pay.quickpay.QuickArriveWayFragment;
import com.tallaro.ui.fragment.scancodepay.adapter.SweepPaymentAdapter;
import com.tallaro.ui.itf.trade.OnTradeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewSweepPaymentFragment extends BaseFragment {
    private EditText tv_money;
    private Button btn_ok;
    private String money;
    private RelativeLayout rl_type;
    private TextView tv_type;
    private ListView type;
    private SweepPaymentAdapter sweepPaymentAdapter;
    /**
     * One ScanTransType reply per channel, held in the same order as scanTransMode's channel list.
     */
    private List<ScanTransType> list = new ArrayList<>();
    /**
     * Flat rows shown by the list view, one per scan type of each channel.
     */
    private List<SweepType> sweepTypes = new ArrayList<>();
    /**
     * remark3, remark5 and transname come from the selected row; merchantid, productid, paytool
     * and paytype come from the arrival picker and are cleared whenever a different row is picked.
     */
    private String remark3, remark5, merchantid, productid, paytool, paytype, transname;
    /**
     * Set from the last RequestOrder reply and later handed to CodeFragment.
     */
    private Order order;

    private ScanTransMode scanTransMode;
    private ScanTransType scanTransType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.newsweeppayment_fragment, null);
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void init() {
        // The reply to this request arrives in success and starts the chain of scanTransType
        // requests.
        mRequest.ScanTransMode();
        tv_money = (EditText) mView.findViewById(R.id.money);
        type = (ListView) mView.findViewById(R.id.lv_type);
        rl_type = (RelativeLayout) mView.findViewById(R.id.rl_type);
        tv_type = (TextView) mView.findViewById(R.id.tv_type);
        btn_ok = (Button) mView.findViewById(R.id.btn_ok);
        MoneyFilter.setPricePoint(tv_money, null);
        sweepPaymentAdapter = new SweepPaymentAdapter(sweepTypes, mActivity);
        type.setAdapter(sweepPaymentAdapter);
    }

    @Override
    public void initListener() {
        rl_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arrival types are requested with the chosen row's remark3 and remark5, so a row
                // must be picked first.
                if (TextUtils.isEmpty(remark3) || TextUtils.isEmpty(remark5)) {
                    ToastUtils.showToast(mActivity, "请选择扫码方式");
                } else {
                    mRequest.scanArrivalType(remark3, remark5);
                }
            }
        });
        //确定按钮
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: amount, then scan type, then arrival method. The first
                // one that fails shows its toast and stops.
                money = tv_money.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showToast(mActivity, "金额不能为空");
                    return;
                } else if (TextUtils.isEmpty(remark3) || TextUtils.isEmpty(remark5)) {
                    ToastUtils.showToast(mActivity, "请选择扫码方式");
                    return;
                } else if (TextUtils.isEmpty(productid) || TextUtils.isEmpty(merchantid) || TextUtils.isEmpty(paytool)) {
                    ToastUtils.showToast(mActivity, "请选择到账方式");
                    return;
                } else {
                    request();
                    // The amount goes in as typed (trimmed), together with the current user's
                    // token and mobile number.
                    mRequest.requestOrder(User.getInstance().getToken(), User.getInstance().getMobileNo(), merchantid, productid, money, User.getInstance().getMobileNo(), paytool, "", "", null);
                }
            }
        });

        type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Tapping the row that is already checked does nothing. A new row clears the
                // earlier arrival choice and resets its label, because that choice was loaded for
                // the old row's remark values.
                if (!sweepTypes.get(position).isCheck()) {
                    productid = "";
                    merchantid = "";
                    paytool = "";
                    paytype = "";
                    tv_type.setText("请选择");
                    remark3 = sweepTypes.get(position).getRemark3();
                    remark5 = sweepTypes.get(position).getRemark5();
                    transname = sweepTypes.get(position).getTransname();
                    // Keeps exactly one row checked.
                    for (int i = 0; i < sweepTypes.size(); i++) {
                        if (i != position) {
                            sweepTypes.get(i).setCheck(false);
                        } else {
                            sweepTypes.get(position).setCheck(true);
                        }
                    }
                    sweepPaymentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void setTips() {

    }

    @Override
    public void success(Model model) {
        String modelType = model.getModeType();
        String json = JsonUtil.parseMapToJson(model.getMap());
        switch (modelType) {
            case "ScanTransMode"://获取扫码渠道
                scanTransMode = JsonUtil.parseJsonToBean(json, ScanTransMode.class);
                // One ScanTransType request is sent per channel, one after another, so reply i
                // belongs to channel i; the replies are gathered in list.
                if (scanTransMode.getResultBean().size() > 0) {
                    // Starts the chain with channel 0. With an empty channel list no request is
                    // sent and no rows are built.
                    mRequest.scanTransType(scanTransMode.getResultBean().get(0).getTransid());
                }
                break;
            case "ScanTransType"://获取扫码渠道
                scanTransType = JsonUtil.parseJsonToBean(json, ScanTransType.class);
                list.add(scanTransType);
                // Example with 3 channels: reply 1 makes the size 1, so channel 1 is requested;
                // reply 2 requests channel 2; reply 3 makes the size 3, and the rows are built
                // below.
                if (list.size() < scanTransMode.getResultBean().size()) {
                    mRequest.scanTransType(scanTransMode.getResultBean().get(list.size()).getTransid());
                }
                // Rows are built once every reply has arrived. Index i pairs list.get(i) with
                // channel i. A second ScanTransMode reply adds to list without clearing it.
                if (list.size() == scanTransMode.getResultBean().size()) {
                    for (int i = 0; i < scanTransMode.getResultBean().size(); i++) {
                        for (int j = 0; j < list.get(i).getResultBean().size(); j++) {
                            SweepType sweepType = new SweepType();
                            // Every row carries its channel's transname, which later chooses
                            // between the scan flow and the code flow.
                            sweepType.setTransname(scanTransMode.getResultBean().get(i).getTransname());
                            sweepType.setServName(list.get(i).getResultBean().get(j).getServName());
                            sweepType.setRemark2(list.get(i).getResultBean().get(j).getRemark2());
                            sweepType.setRemark3(list.get(i).getResultBean().get(j).getRemark3());
                            sweepType.setRemark5(list.get(i).getResultBean().get(j).getRemark5());
                            sweepTypes.add(sweepType);
                        }
                    }
                    sweepPaymentAdapter.notifyDataSetChanged();
                }
                break;
            case "ScanArrivalType"://到账方式
                // The arrival options go to the picker as a serializable bundle entry; the user's
                // choice comes back through MyTradeListener.onItemClick.
                ScanArrivalType scanArrivalType = JsonUtil.parseJsonToBean(json, ScanArrivalType.class);
                QuickArriveWayFragment fragment = new QuickArriveWayFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("scanArrivalType", (Serializable) scanArrivalType.getResultBean());
                fragment.setArguments(bundle);
                fragment.setOnTradeListener(new MyTradeListener("QuickArriveWayFragment"));
                addFragment(fragment, R.id.center_frame, "QuickArriveWayFragment");
                break;
            case "RequestOrder":
                order = JsonUtil.parseJsonToBean(json, Order.class);
                if (order != null) {
                    // The literal transname "扫描二维码" sends the order to the scanner screen; any
                    // other row requests a scan order with the fixed value "1" and the chosen
                    // paytype, and its ScanOrder reply opens the code screen.
                    if ("扫描二维码".equals(transname)) {
                        scan(order);
                    } else {
                        mRequest.scanOrder(order.getOrderId(), order.getOrderAmt(), "1", paytype, order.getMerchantId(), order.getProductId());
                    }
                }
                break;
            case "ScanOrder":
                // The qrCodeUrl from the reply becomes CodeFragment's argument.
                code((String) model.getMap().get("qrCodeUrl"));
                break;
            default:
                break;
        }

    }

    @Override
    public void failed(String respCode, String respDesc) {

    }

    private void scan(Order order) {
        Bundle bundle = new Bundle();
        ScanQrCodeFragment fragment = new ScanQrCodeFragment();
        bundle.putSerializable("order", order);
        bundle.putString("paytype", paytype);
        // The fromFragment marker and paytype go to the scanner together with the order.
        bundle.putString("fromFragment", "SweepPaymentFragment");
        String tag = "scancode_fragment";
        fragment.setArguments(bundle);
        fragment.setOnTradeListener(new MyTradeListener(tag));
        addFragment(fragment, R.id.center_frame, tag);
    }

    private void code(String qrCodeUrl) {
        // CodeFragment reads merchantid, productid, money, paytool and paytype from this map. Only
        // money is added here; the rest must already be in the stored config.
        Map<String, String> map = SharePreferenceSdk.getSweepInfoCfg(mActivity);
        map.put("money", money);
        CodeFragment fragment = new CodeFragment();
        Bundle bun = new Bundle();
        bun.putString("qrCodeUrl", qrCodeUrl);
        bun.putSerializable("order", order);
        bun.putSerializable("map", (Serializable) map);
        fragment.setArguments(bun);
        // This tag must stay "CodeFragment", because CodeFragment's own back handler removes a
        // fragment under that name.
        String tag = "CodeFragment";
        fragment.setOnTradeListener(new MyTradeListener(tag));
        addFragment(fragment, R.id.center_frame, tag);
    }

    private class MyTradeListener implements OnTradeListener {
        private String tag = "";

        public MyTradeListener(String str) {
            this.tag = str;
        }

        @Override
        public void onLeftClick() {
            Utils.hideSystemKeyboard(mActivity);
            removeFragment(tag);
        }

        @Override
        public void onRightClick() {

        }

        /**
         * The picker's values are positional: indexes 1 to 5 are productid, merchantid, paytool,
         * the arrival label and paytype, and index 0 is not read. Fewer than six values throws
         * ArrayIndexOutOfBoundsException.
         */
        @Override
        public void onItemClick(String... params) {
            productid = params[1];
            merchantid = params[2];
            paytool = params[3];
            String arrivalname = params[4];
            paytype = params[5];
            tv_type.setText(arrivalname);
            // The picker closes after reporting, and its choices stay in the fields until a
            // different row is picked.
            removeFragment(tag);
        }
    }
}
