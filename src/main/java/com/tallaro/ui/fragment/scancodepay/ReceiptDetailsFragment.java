/*
 * Shows the details of one completed collection. onCreate reads the serialized models from the
 * arguments according to which screen opened it. init copies the amount and order number from the
 * Order or, failing that, the CodeOrderQuery. It takes the trade time from either the
 * CodeOrderQuery or the CODEPAY, reformatted by getTime. The finish button removes this fragment
 * and two other fragments by tag.
 */
package com.tallaro.ui.fragment.scancodepay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.CODEPAY;
import com.tallaro.parser.model.CodeOrderQuery;
import com.tallaro.parser.model.Order;
import com.tallaro.tools.Utils;
import com.tallaro.ui.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 收款明细界面
 */
public class ReceiptDetailsFragment extends BaseFragment {

    private RelativeLayout receiptdetailcontainer;
    private TextView mCollectionResult, mCollectionAmount, mTradeTime, mPayment, mOrderNo,mOrderAmount;
    private Button mFinish;
    private CODEPAY mCODEPAY;
    private String fromFragment;

    private CodeOrderQuery mCodeOrderQuery;
    private Order mOrder;
    private String walletType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fromFragment decides which models are read: "CommonScanFragment" supplies mCODEPAY and
        // mOrder, "PaymentCodeFragment" supplies mCodeOrderQuery, and any other value leaves all
        // three null, so init fills in no amounts and no time.
        fromFragment = getArguments().getString("fromFragment");
        if (fromFragment.equals("CommonScanFragment")){
            mCODEPAY = (CODEPAY) getArguments().getSerializable("mCODEPAY");
            mOrder = (Order) getArguments().getSerializable("mOrder");
        }else if (fromFragment.equals("PaymentCodeFragment")){
            mCodeOrderQuery = (CodeOrderQuery) getArguments().getSerializable("mCodeOrderQuery");
        }
        walletType = getArguments().getString("walletType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init looks up every widget inside mView, so the layout is inflated into it before the
        // base call.
        mView = inflater.inflate(R.layout.fragment_receipt_details, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        receiptdetailcontainer = (RelativeLayout) mView.findViewById(R.id.receiptdetail_container);
        mCollectionResult = (TextView) mView.findViewById(R.id.tv_collection_result);
        mCollectionAmount = (TextView) mView.findViewById(R.id.tv_collection_amount);
        mOrderAmount = (TextView) mView.findViewById(R.id.tv_order_amount);
        mTradeTime = (TextView) mView.findViewById(R.id.tv_trade_time);
        mPayment = (TextView) mView.findViewById(R.id.tv_payment);
        mOrderNo = (TextView) mView.findViewById(R.id.tv_order_no);
        mFinish = (Button) mView.findViewById(R.id.btn_finish);
        // Only walletType "1" changes the payment-method label; any other value keeps the layout's
        // text.
        if(walletType.equals("1")){
            mPayment.setText("京东钱包");
        }

        // mOrder wins when both are present; the CodeOrderQuery branch also sets the trade time,
        // while the CommonScanFragment path gets its time from mCODEPAY below.
        if (mOrder != null) {
            mOrderAmount.setText(Utils.orderFormat(mOrder.getOrderAmt()));
            mCollectionAmount.setText(Utils.orderFormat(mOrder.getOrderAmt()));
            mOrderNo.setText(mOrder.getOrderId());
        } else if (mCodeOrderQuery != null) {
            mOrderAmount.setText(Utils.orderFormat(mCodeOrderQuery.getOrderAmt()));
            mCollectionAmount.setText(Utils.orderFormat(mCodeOrderQuery.getOrderAmt()));
            mOrderNo.setText(mCodeOrderQuery.getOrderId());
            Map<String, String> map = getTime(mCodeOrderQuery.getTransDate(), mCodeOrderQuery.getTransTime());
            mTradeTime.setText(map.get("date") + " " + map.get("time"));
            // Cleared after use, so a later init call does not refill the views from this query.
            mCodeOrderQuery = null;
        }

        if (mCODEPAY != null) {
            Map<String, String> map = getTime(mCODEPAY.getTransDate(), mCODEPAY.getTransTime());
            mTradeTime.setText(map.get("date") + " " + map.get("time"));
            // Dropped once its time is shown; a second init then leaves mTradeTime as already set.
            mCODEPAY = null;
        }
    }


    /**
     * Splits fixed-width digit strings: transDate needs at least 8 characters and transTime at
     * least 6, or substring throws. For example "12345678" and "102030" give date "1234-56-78" and
     * time "10:20:30", joined with a space by the caller.
     */
    private Map<String, String> getTime(String transDate, String transTime) {
        Map<String, String> map = new HashMap<String, String>();
        String transDate1 = transDate.substring(0, 4);
        String transDate2 = transDate.substring(4, 6);
        String transDate3 = transDate.substring(6, 8);

        String transTime1 = transTime.substring(0, 2);
        String transTime2 = transTime.substring(2, 4);
        String transTime3 = transTime.substring(4, 6);
        String date = transDate1 + "-" + transDate2 + "-" + transDate3;
        String time = transTime1 + ":" + transTime2 + ":" + transTime3;
        map.put("date", date);
        map.put("time", time);
        return map;
    }

    @Override
    public void initListener() {
        mFinish.setOnClickListener(mClickListener);
        receiptdetailcontainer.setOnClickListener(mClickListener);
    }

    @Override
    public void setTitle() {
        setTitle(mRes.getString(R.string.receipt_details));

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

    /**
     * Only btn_finish acts; clicks on the container reach the default branch, so the container
     * just absorbs taps.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_finish:

                    finish();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Removes fragments by tag: this screen first, then those tagged scancode_fragment and
     * pay_fragment.
     */
    protected void finish() {
        removeFragment("receipt_details_fragment");
        removeFragment("scancode_fragment");
        removeFragment("pay_fragment");
    }
}
