/*
 * Shows the details of one trade record. The "fromFragment" argument decides, in init, which data
 * fills the views. "TradeRecordFragment" uses a Billdetail bean and "Codefragment" uses a scan-pay
 * bean; any other value, or none, leaves the layout as inflated. A "BillDetail2" response in
 * success replaces the bean and refills the views through showDetail. When its view is destroyed,
 * the fragment calls the listener's onLeftClick.
 */
package com.tallaro.ui.fragment.traderecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Billdetail;
import com.tallaro.parser.model.QueryScanPayStatus;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TradeRecordDetailFragment extends BaseFragment {
    /**
     * Argument key for the serialized Billdetail; its inner bean is pulled out as soon as it is
     * read.
     */
    private static final String KEY = "billdetail";

    private Billdetail billdetail = null;
    private Billdetail.BilldetailBean billdetailBean;
    private QueryScanPayStatus.ScanPayBean bill;
    private RelativeLayout mContainer;
    private ImageView mIvType;
    private TextView mTvType;
    private TextView mTvMoney;
    private TextView mTvFee;
    private TextView mTvPaymentmethodName;
    private TextView mTvPaymentmethod;
    private TextView mTvTradetime;
    private TextView mTvTradeState;
    private TextView mTvOrderId;
    private RelativeLayout mRlfee;
    private TextView feeName;
    /**
     * Name of the source screen from the arguments; it selects which branch of init fills the
     * views.
     */
    private String fromFragment;
    private String mOrderId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bun = getArguments();
        if (bun != null) {
            if (bun.containsKey(KEY)) {
                billdetail = (Billdetail) bun.getSerializable(KEY);
                billdetailBean = billdetail.getBilldetail();
            }

            if(bun.containsKey("bill")){
                bill = (QueryScanPayStatus.ScanPayBean) bun.getSerializable("bill");
            }

            if (bun.containsKey("bill")) {
                bill = (QueryScanPayStatus.ScanPayBean) bun.getSerializable("bill");
            }

            if (bun.containsKey("fromFragment")) {
                fromFragment = bun.getString("fromFragment");
            }

            if (bun.containsKey("isFromMactivity")) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Tells the host through onLeftClick whenever this fragment's view goes away, whatever the
        // reason.
        super.onDestroyView();
        if (mOnTradeListener != null) {
            mOnTradeListener.onLeftClick();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_record_details, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        mContainer = (RelativeLayout) mView.findViewById(R.id.container);
        mRlfee = (RelativeLayout) mView.findViewById(R.id.trade_details_rl_fee);
        mIvType = (ImageView) mView.findViewById(R.id.trade_details_img_type);
        mTvTradeState = (TextView) mView.findViewById(R.id.trade_details_tv_tradestate);
        mTvType = (TextView) mView.findViewById(R.id.trade_details_tv_type);
        mTvMoney = (TextView) mView.findViewById(R.id.trade_details_tv_money);
        feeName = (TextView) mView.findViewById(R.id.trade_details_tv_fee_name);
        mTvFee = (TextView) mView.findViewById(R.id.trade_details_tv_fee);
        mTvPaymentmethodName = (TextView) mView.findViewById(R.id.trade_details_tv_paymentmethod_name);
        mTvPaymentmethod = (TextView) mView.findViewById(R.id.trade_details_tv_paymentmethod);
        mTvTradetime = (TextView) mView.findViewById(R.id.trade_details_tv_tradetime);
        mTvOrderId = (TextView) mView.findViewById(R.id.trade_details_tv_orderid);

        if(fromFragment!=null){
            // Requires the source name to match and both the Billdetail and its bean to be present
            // before filling from that bean.
            if("TradeRecordFragment".equals(fromFragment) && billdetail!=null && billdetailBean!=null){
                mTvType.setText(billdetailBean.getTransName());
                mTvMoney.setText("￥"+Utils.orderFormat(billdetailBean.getAmount()));

                String status = billdetailBean.getStatus();
                String tradecode = billdetailBean.getTradecode();

                // Maps status codes to the state color. Codes 0, 1, 2, 5 and 6 are orange and 7 is
                // red. Code 4 is orange only when the trade code is "DFP001" and red otherwise; 3
                // and 8 keep the layout's color. Example: status "4" with trade code "X" shows
                // red.
                switch (status) {
                    case "0":
                    case "1":
                    case "2":
                    case "5":
                    case "6":
                        mTvTradeState.setTextColor(mRes.getColor(R.color.orange_chuli));
                        break;
                    case "7":
                        mTvTradeState.setTextColor(mRes.getColor(R.color.red_trade_fail));
                        break;
                    case "4":
                        if ("DFP001".equals(tradecode)) {
                            mTvTradeState.setTextColor(mRes.getColor(R.color.orange_chuli));
                        } else {
                            mTvTradeState.setTextColor(mRes.getColor(R.color.red_trade_fail));
                        }
                        break;
                    case "3"://交易成功
                    case "8"://交易成功
                        break;
                }
                mTvTradeState.setText(billdetailBean.getStatusName());
                // An empty fee becomes "0.00" and is shown as-is after the "￥" sign, with no
                // orderFormat applied.
                String strFee = billdetailBean.getFee();
                if(TextUtils.isEmpty(strFee))
                    strFee = "0.00";
                mTvFee.setText("￥"+strFee);
                // Flag "C" shows the transaction name as the payment method. Otherwise the bank
                // layout is used: the fee row is hidden for one specific transaction name or
                // relabeled otherwise. The payment method becomes the trans mode plus the last
                // four characters of account2, e.g. "6222021234" gives "(1234)".
                String flag = billdetailBean.getFlag();
                if("C".equals(flag)){//快捷或者二维码
                    mTvPaymentmethod.setText(billdetailBean.getTransName());
                }else{
                    if("闪电到账".equals(billdetailBean.getTransName())){
                        mRlfee.setVisibility(View.GONE);
                    }else{
                        feeName.setText("提现手续费");
                    }
                    mTvPaymentmethodName.setText("提现银行");
                    mTvPaymentmethod.setText(billdetailBean.getTransMode()+" ("+billdetailBean.getAccount2().substring(billdetailBean.getAccount2().length()-4,billdetailBean.getAccount2().length())+")");
                }
                // Date and time are joined and must match yyyyMMddHHmmss. If parsing fails, only
                // the raw date string is shown.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                String t;
                Date date;
                try {
                    date = format.parse(billdetailBean.getDate() + billdetailBean.getTime());
                    SimpleDateFormat target = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    t = target.format(date);
                } catch (ParseException e) {
                    t = billdetailBean.getDate();
                }
                mTvTradetime.setText(t);
                mTvOrderId.setText(billdetailBean.getOrderid());
                // The icon loads from the bean's URL, with trade_defaultbg as the display option's
                // default image.
                ImageLoader.getInstance().displayImage(billdetailBean.getIcon(), mIvType, getOptions(R.drawable.trade_defaultbg));
            }
            // Scan-pay status 00, 01 and 02 set the state text (01 and 02 also its color). Any other
            // code leaves both untouched.
            if("Codefragment".equals(fromFragment) && bill!=null ){
                mTvMoney.setText("￥"+Utils.orderFormat(bill.getAmount()));
                String status = bill.getStatus();
                switch(status){
                    case "00":
                        mTvTradeState.setText("交易成功");
                        break;
                    case "01":
                        mTvTradeState.setTextColor(mRes.getColor(R.color.orange_chuli));
                        mTvTradeState.setText("处理中");
                        break;
                    case "02":
                        mTvTradeState.setTextColor(mRes.getColor(R.color.red_trade_fail));
                        mTvTradeState.setText("交易失败");
                        break;
                }
                String strFee = bill.getFee();
                if(TextUtils.isEmpty(strFee))
                    strFee = "0.00";
                // Unlike the bill-detail branch, the scan-pay fee goes through orderFormat before
                // display.
                mTvFee.setText("￥"+Utils.orderFormat(strFee));
                mTvPaymentmethodName.setText("交易方式");
                mTvPaymentmethod.setText("扫码支付");

                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                String t;
                Date date;
                try {
                    // Same joining and parse rule as above, using the scan-pay date and time
                    // fields; on failure the raw transaction date is shown.
                    date = format.parse(bill.getTransDate() + bill.getTransTime());
                    SimpleDateFormat target = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    t = target.format(date);
                } catch (ParseException e) {
                    t = bill.getTransDate();
                }
                mTvTradetime.setText(t);
                mTvOrderId.setText(bill.getOrderId());
                ImageLoader.getInstance().displayImage(bill.getIconUrl(), mIvType, getOptions(R.drawable.trade_defaultbg));
            }
        }
    }

    @Override
    public void initListener() {
        // An empty listener makes the container consume clicks.
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });
    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.account_dealrecorddetail);
    }

    @Override
    public void setTips() {
    }

    @Override
    public void success(Model model) {
        String modeType = model.getModeType();
        // Only "BillDetail2" responses are handled. They overwrite both billdetail and its bean
        // before the views are refilled.
        if ("BillDetail2".equals(modeType)) {
            billdetail = (Billdetail) model;
            billdetailBean = billdetail.getBilldetail();
            showDetail();
        }

    }

    private void showDetail() {
        // showDetail reads billdetailBean, the bean taken from the latest response in success,
        // while the null check is on billdetail.
        if (billdetail != null) {
            mTvType.setText(billdetailBean.getTransName());
            // Amount and fee use the currency symbol supplied by the bean, not a fixed "￥". The
            // fee goes through changeY2F rather than orderFormat.
            mTvMoney.setText(billdetailBean.getCurrencySymbol() + Utils.orderFormat(billdetailBean.getAmount()));
            String strFee = billdetailBean.getFee();
            if(TextUtils.isEmpty(strFee))
                strFee = "0.00";
            mTvFee.setText(billdetailBean.getCurrencySymbol() + Utils.changeY2F(strFee));
            // Status here is compared against text labels, not codes. A status matching neither
            // label keeps whatever color the view already has.
            if ("交易失败".equals(billdetailBean.getStatus())) {
                mTvTradeState.setTextColor(mRes.getColor(R.color.red_trade_fail));
            } else if ("处理中".equals(billdetailBean.getStatus())) {
                mTvTradeState.setTextColor(mRes.getColor(R.color.orange_chuli));
            }
            mTvTradeState.setText(billdetailBean.getStatus());
            mTvPaymentmethod.setText(billdetailBean.getPayType());
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String t;
            Date date;
            try {
                date = format.parse(billdetailBean.getDate() + billdetailBean.getTime());
                SimpleDateFormat target = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                t = target.format(date);
            } catch (ParseException e) {
                t = billdetailBean.getDate();
            }
            mTvTradetime.setText(t);
            ImageLoader.getInstance().displayImage(billdetailBean.getIcon(), mIvType, getOptions(R.drawable.trade_defaultbg));
        }

    }
    
    @Override
    public void failed(String respCode, String respDesc) {
        // Any failure shows the server's description as a tip; the response code is not used.
        UIControl.showTips(mActivity, respDesc, null);
    }

}
