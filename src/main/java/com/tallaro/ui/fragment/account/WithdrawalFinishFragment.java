/*
 * Shows the detail of one withdrawal and its three-step progress. onCreate builds a BilldetailBean
 * from either a serialized Billdetail argument or a Pay message. init then finds the views, fills
 * the summary fields from that bean, and hands the status code and progress list to updateUi,
 * which picks a progress image and colors each step row. The bean is the only state shared between
 * these calls, so onCreate has to run before init.
 */
package com.tallaro.ui.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Billdetail;
import com.tallaro.thirdparty.jpush.bean.Pay;
import com.tallaro.tools.Utils;
import com.tallaro.ui.fragment.BaseFragment;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class WithdrawalFinishFragment extends BaseFragment {

    /**
     * The three step rows each have a label and a date: submit, bank processing and arrival.
     * mTvAccountDealWithDateDesc holds the extra part of the arrival time, which is shown only for
     * failure codes.
     */
    private TextView mTvAccountDealWith, mTvSubmitDealWith, mTvBankDealWith, mTvAccountDealWithDate,
            mTvSubmitDealWithDate, mTvBankDealWithDate, mTvAccountDealWithDateDesc;
    private ImageView mImgProcessingProgress;
    /**
     * Starts as an empty Billdetail so the "isFromMactivity" path in onCreate has an object to
     * attach its bean to. It is replaced by the argument when the "billdetail" key is present.
     */
    private Billdetail billdetail = new Billdetail();
    /**
     * Stays null unless onCreate found one of the two argument keys.
     */
    private Billdetail.BilldetailBean billdetailBean;
    private static final String KEY = "billdetail";
    private static final String STEP_ONE = "1";
    private static final String STEP_TWO = "2";
    private static final String STEP_THREE = "3";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When both keys are present, the "billdetail" key wins over "isFromMactivity".
            if(arguments.containsKey(KEY)) {
                billdetail = (Billdetail) arguments.getSerializable(KEY);
                billdetailBean = billdetail.getBilldetail();
            } else if(arguments.containsKey("isFromMactivity")) {
                // Only amount, pay style and currency symbol are copied from the Pay; the bean's
                // other fields stay as a freshly built BilldetailBean holds them.
                Pay pay = (Pay) arguments.getSerializable("msg");
                billdetailBean = new Billdetail.BilldetailBean();
                // The Pay's account value becomes the amount that init shows as money.
                billdetailBean.setAmount(pay.getAccount());
                billdetailBean.setCashDesc(pay.getTxntype());
                billdetailBean.setCurrencySymbol("￥");
                billdetail.setBilldetail(billdetailBean);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated into the shared mView before delegating, because init looks up
        // every view through mView.
        mView = inflater.inflate(R.layout.fragment_account_withdrawalfinish, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        TextView mTvType = (TextView) mView.findViewById(R.id.account_withdrawalfinish_tv_type);
        TextView mTvWithdrwalMoney = (TextView) mView.findViewById(R.id.account_withdrawalfinish_tv_money);
        TextView mTvWithdrawalStatus = (TextView) mView.findViewById(R.id.account_withdrawalfinish_tv_status);
        TextView mTvWithdrwalPayStyle = (TextView) mView.findViewById(R.id.account_withdrawalfinish_tv_style);
        TextView mTvWithdrwalCardInfo = (TextView) mView.findViewById(R.id.account_withdrawalfinish_tv_card);
        mTvSubmitDealWith = (TextView) mView.findViewById(R.id.account_withdrawalfinish_tv_submitted);
        mTvSubmitDealWithDate = (TextView) mView.findViewById(R.id.account_withdrawalfinish_tv_submitted_date);
        mTvBankDealWith = (TextView) mView.findViewById(R.id.account_withdrawalfinish_tv_waitforthebanktoprocess);
        mTvBankDealWithDate = (TextView) mView.findViewById(R.id.account_withdrawalfinish_tv_waitforthebanktoprocess_date);
        mTvAccountDealWith = (TextView) mView.findViewById(R.id.account_withdrawalfinish_tv_arrivalsuccess);
        mTvAccountDealWithDate = (TextView) mView.findViewById(R.id.account_withdrawalfinish_tv_arrivalsuccess_date);
        mTvAccountDealWithDateDesc = (TextView) mView.findViewById(R.id.account_withdrawalfinish_tv_arrivalsuccess_desc);
        TextView mTvWithdrawalFee = (TextView) mView.findViewById(R.id.account_withdrawalfinish_tv_fee);
        TextView mTvWithdrawalTradeDate = (TextView) mView.findViewById(R.id.account_withdrawalfinish_tv_trade_date);
        mImgProcessingProgress = (ImageView) mView.findViewById(R.id.account_withdrawalfinish_img_processingprogress);
        ImageView mImgPic = (ImageView) mView.findViewById(R.id.account_withdrawalfinish_img);

        // Every line below reads billdetailBean, which stays null when the arguments hold neither
        // key; the views then keep their layout defaults.
        if(billdetailBean == null) {
            return;
        }
        if(billdetail != null) {
            mTvType.setText(billdetailBean.getTransName());

            // The image is loaded only when the icon string is non-empty; otherwise the layout's
            // image stays.
            if(!TextUtils.isEmpty(billdetailBean.getIcon())) {
                ImageLoader.getInstance().displayImage(billdetailBean.getIcon() , mImgPic);
            }

            // Money reads as the currency symbol followed by the formatted amount. It is skipped
            // when the amount is empty, so the view keeps its layout text.
            if(!TextUtils.isEmpty(billdetailBean.getAmount())) {
                mTvWithdrwalMoney.setText(billdetailBean.getCurrencySymbol()+
                        Utils.orderFormat(billdetailBean.getAmount()));
            }

            mTvWithdrawalStatus.setText(billdetailBean.getStatus());
            mTvWithdrwalPayStyle.setText(billdetailBean.getCashDesc());
            mTvWithdrwalCardInfo.setText(billdetailBean.getReceiptsUserName());
            String strFee = billdetailBean.getFee();
            // A missing or empty fee is shown as zero, so with "￥" the line reads "￥0.00".
            if(TextUtils.isEmpty(strFee)) {
                strFee = "0.00";
            }
            mTvWithdrawalFee.setText(billdetailBean.getCurrencySymbol()+strFee);
            try {
                // The date and time strings are joined before formatting. Any exception is printed
                // and leaves the trade-date view as laid out.
                mTvWithdrawalTradeDate.setText(Utils.getTime(billdetailBean.getDate()+billdetailBean.getTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<Billdetail.BilldetailBean.ProgressBean> progresses = billdetailBean.getProgress();
        String statuscode = billdetailBean.getStatuscode();
        // Without a status code the three progress rows keep their layout defaults.
        if (statuscode != null) {
            updateUi(statuscode,progresses);
        }
    }

    /**
     * Maps the status code to one of three displays and fills the rows from progresses, which must
     * hold at least three entries: index 0 is submit, 1 is bank and 2 is arrival. Codes 0 to 2
     * highlight the first two rows, 3 highlights all three, and 4 to 8 show the failure image and
     * color the arrival row differently. Any other code changes nothing.
     */
    public void updateUi(String statuscode, List<Billdetail.BilldetailBean.ProgressBean> progresses) {
        switch (statuscode) {
            case "0":
            case "1":
            case "2":
                mImgProcessingProgress.setImageResource(R.drawable.withdrawal_order_submited);
                mTvSubmitDealWith.setText(progresses.get(0).getProcessDescription());
                mTvSubmitDealWithDate.setText(progresses.get(0).getTime());
                mTvSubmitDealWith.setTextColor(mRes.getColor(R.color.blue_btn_press));
                mTvSubmitDealWithDate.setTextColor(mRes.getColor(R.color.blue_btn_press));

                mTvBankDealWith.setText(progresses.get(1).getProcessDescription());
                mTvBankDealWithDate.setText(progresses.get(1).getTime());
                mTvBankDealWith.setTextColor(mRes.getColor(R.color.blue_btn_press));
                mTvBankDealWithDate.setTextColor(mRes.getColor(R.color.blue_btn_press));

                mTvAccountDealWith.setText(progresses.get(2).getProcessDescription());
                mTvAccountDealWithDate.setText(progresses.get(2).getTime());
                // This is the only difference from code 3: the arrival row uses the hint color
                // instead of the highlight.
                mTvAccountDealWith.setTextColor(mRes.getColor(R.color.login_text_hint_color));
                mTvAccountDealWithDate.setTextColor(mRes.getColor(R.color.login_text_hint_color));
                break;
            case "3":
                mImgProcessingProgress.setImageResource(R.drawable.withdrawal_arrival_success);
                mTvSubmitDealWith.setText(progresses.get(0).getProcessDescription());
                mTvSubmitDealWithDate.setText(progresses.get(0).getTime());
                mTvSubmitDealWith.setTextColor(mRes.getColor(R.color.blue_btn_press));
                mTvSubmitDealWithDate.setTextColor(mRes.getColor(R.color.blue_btn_press));

                mTvBankDealWith.setText(progresses.get(1).getProcessDescription());
                mTvBankDealWithDate.setText(progresses.get(1).getTime());
                mTvBankDealWith.setTextColor(mRes.getColor(R.color.blue_btn_press));
                mTvBankDealWithDate.setTextColor(mRes.getColor(R.color.blue_btn_press));

                mTvAccountDealWith.setText(progresses.get(2).getProcessDescription());
                mTvAccountDealWithDate.setText(progresses.get(2).getTime());
                mTvAccountDealWith.setTextColor(mRes.getColor(R.color.blue_btn_press));
                mTvAccountDealWithDate.setTextColor(mRes.getColor(R.color.blue_btn_press));
                break;
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
                mImgProcessingProgress.setImageResource(R.drawable.withdrawal_arrival_failure);
                mTvSubmitDealWith.setText(progresses.get(0).getProcessDescription());
                mTvSubmitDealWithDate.setText(progresses.get(0).getTime());
                mTvSubmitDealWith.setTextColor(mRes.getColor(R.color.blue_btn_press));
                mTvSubmitDealWithDate.setTextColor(mRes.getColor(R.color.blue_btn_press));

                mTvBankDealWith.setText(progresses.get(1).getProcessDescription());
                mTvBankDealWithDate.setText(progresses.get(1).getTime());
                mTvBankDealWith.setTextColor(mRes.getColor(R.color.blue_btn_press));
                mTvBankDealWithDate.setTextColor(mRes.getColor(R.color.blue_btn_press));

                mTvAccountDealWith.setText(progresses.get(2).getProcessDescription());
                mTvAccountDealWith.setTextColor(mRes.getColor(R.color.blue_login_btn));
                mTvAccountDealWithDate.setTextColor(mRes.getColor(R.color.blue_login_btn));
                // For failure codes the arrival time is split on "-". The first two parts form the
                // date label and the third goes to the extra description view, which becomes
                // visible. For "A-B-C" the date shows "A-B" and the description shows "C". At
                // least three parts are needed, and any parts after the third are dropped.
                if (progresses.get(2).getTime().contains("-")) {
                    String[] str = progresses.get(2).getTime().split("-");
                    mTvAccountDealWithDateDesc.setVisibility(View.VISIBLE);
                    mTvAccountDealWithDateDesc.setText(str[2]);
                    mTvAccountDealWithDateDesc.setTextColor(mRes.getColor(R.color.blue_login_btn));
                    mTvAccountDealWithDate.setText(str[0]+"-"+str[1]);
                } else {
                    // Without a dash, the whole time goes to the date label and the description
                    // view keeps its layout visibility.
                    mTvAccountDealWithDate.setText(progresses.get(2).getTime());
                }
                break;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void setTitle() {
        super.setTitle(R.string.account_withdrawal);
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
     * Formats the current time as a 14-digit yyyyMMddHHmmss string, from year down to seconds, in
     * the device's default time zone.
     */
    public String getCurrencyData(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis() );
        String str = formatter.format(curDate);
        return str;
    }
}
