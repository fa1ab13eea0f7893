/*
 * Lets the user pick one of three payment methods from a full-screen dialog and reports the choice
 * to a listener the caller supplies. The constructor builds the view, wires the clicks, then sizes
 * the window and loads the three display labels. The caller registers an OnSelectPayTypeListener
 * and calls showShareWindow. Tapping a row passes its code and label to the listener, moves the
 * check mark to that row and dismisses the dialog, so the mark is still there the next time the
 * same instance is shown. The close button and the background only dismiss.
 */
package com.tallaro.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bopay.hlb.pay.R;

public class PayTypeDialog {

    private Dialog shareDialog;
    private RelativeLayout mRLSwipingCard;
    private RelativeLayout mRLAccountPay;
    private RelativeLayout mRLQuickpay;
    private Button mClose;

    private Activity mActivity;
    private View mView;
    private View.OnClickListener mClickListener;
    private Resources mResources;
    /**
     * 刷卡支付
     */
    public static final String SWIPING_CARD = "01";
    /**
     * 账户支付
     */
    public static final String ACCOUNT_PAY = "02";
    /**
     * 快捷支付
     */
    public static final String QUICK_PAY = "03";
    private String[] paytype = null;
    private OnSelectPayTypeListener mSelectPayTypeListener;
    /**
     * Check-mark images, one per row; after a row click toggleSelect leaves only the matching one
     * visible.
     */
    private ImageView iv_choose_swiping_card;
    private ImageView iv_choose_account_pay;
    private ImageView iv_choose_quickpay;
    /**
     * Display labels read from string resources in initData and passed as the second listener
     * argument.
     */
    private String mCardpay;
    private String mAccountpay;
    private String mQuickpay;


    /**
     * initView must run first, because it creates the dialog and finds the child views that
     * initListener and initData both use.
     */
    public PayTypeDialog(Activity activity) {
        mActivity = activity;
        initView();
        initListener();
        initData();
    }

    private void initView() {
        shareDialog = new Dialog(mActivity, R.style.shareDialogTheme);
        mView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_select_paytype, null);
        shareDialog.setContentView(mView);
        //点击事件
        mClose = (Button) mView.findViewById(R.id.btn_close);
        mRLSwipingCard = (RelativeLayout) mView.findViewById(R.id.rl_swiping_card);
        mRLAccountPay = (RelativeLayout) mView.findViewById(R.id.rl_account_pay);
        mRLQuickpay = (RelativeLayout) mView.findViewById(R.id.rl_quickpay);
        iv_choose_swiping_card = (ImageView) mView.findViewById(R.id.iv_choose_swiping_card);
        iv_choose_account_pay = (ImageView) mView.findViewById(R.id.iv_choose_account_pay);
        iv_choose_quickpay = (ImageView) mView.findViewById(R.id.iv_choose_quickpay);
    }

    private void initListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String paytype = null;
                // The close button's id matches no case and falls to default, so it only reaches
                // the dismiss below.
                switch (view.getId()) {
                    //选择  账户支付
                    case R.id.rl_account_pay:
                        paytype = ACCOUNT_PAY;
                        // The listener is called without a null check, so setSelectPayTypeListener
                        // must be called before the user can tap a row, or this throws
                        // NullPointerException.
                        mSelectPayTypeListener.getPayType(paytype, mAccountpay);
                        toggleSelect(paytype);
                        break;
                    //选择   刷卡支付
                    case R.id.rl_swiping_card:

                        paytype = SWIPING_CARD;
                        mSelectPayTypeListener.getPayType(paytype, mCardpay);
                        toggleSelect(paytype);
                        break;
                    //选择   快捷支付
                    case R.id.rl_quickpay:
                        paytype = QUICK_PAY;
                        mSelectPayTypeListener.getPayType(paytype, mQuickpay);
                        toggleSelect(paytype);
                        break;
                    default:
                        break;
                }
                // Runs for every click, including the close button.
                shareDialog.dismiss();
            }

        };
        mRLSwipingCard.setOnClickListener(mClickListener);
        mRLAccountPay.setOnClickListener(mClickListener);
        mRLQuickpay.setOnClickListener(mClickListener);
        mClose.setOnClickListener(mClickListener);
    }

    private void initData() {
        Window diaWindow = shareDialog.getWindow();

        WindowManager.LayoutParams lp = diaWindow.getAttributes();
        // The window takes the full screen width and a height 45 pixels less than the screen; on a
        // 1080 x 1920 display it is 1080 x 1875.
        lp.width = mActivity.getResources().getDisplayMetrics().widthPixels;

        lp.height = mActivity.getResources().getDisplayMetrics().heightPixels - 45;
        diaWindow.setAttributes(lp);
        shareDialog.setCanceledOnTouchOutside(true);
        // A tap on the root view outside the rows and the close button, which handle their own
        // clicks, also dismisses the dialog.
        mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                shareDialog.dismiss();
            }
        });
        mResources = mActivity.getResources();
        mCardpay = mResources.getString(R.string.credit_repayment_cardpay);
        mAccountpay = mResources.getString(R.string.credit_repayment_accountpay);
        mQuickpay = mResources.getString(R.string.credit_repayment_quickpay);
    }

    public void showShareWindow() {
        shareDialog.show();
    }

    /**
     * 是否选择刷卡支付、账户支付,快捷支付
     */
    public void setSelectPayTypeListener(OnSelectPayTypeListener mListener) {

        this.mSelectPayTypeListener = mListener;
    }


    /**
     * 支付方式选择回调
     */
    public interface OnSelectPayTypeListener {
        public void getPayType(String paytype, String mPayType);
    }

    /**
     * Shows the matching check mark and sets the other two to INVISIBLE, so the rows keep their
     * layout space; any code other than the three constants leaves all marks as they were.
     */
    protected void toggleSelect(String paytype) {
        if (SWIPING_CARD.equals(paytype)) {
            iv_choose_swiping_card.setVisibility(View.VISIBLE);
            iv_choose_account_pay.setVisibility(View.INVISIBLE);
            iv_choose_quickpay.setVisibility(View.INVISIBLE);
        } else if (PayTypeDialog.ACCOUNT_PAY.equals(paytype)) {
            iv_choose_swiping_card.setVisibility(View.INVISIBLE);
            iv_choose_account_pay.setVisibility(View.VISIBLE);
            iv_choose_quickpay.setVisibility(View.INVISIBLE);
        } else if (PayTypeDialog.QUICK_PAY.equals(paytype)) {
            iv_choose_swiping_card.setVisibility(View.INVISIBLE);
            iv_choose_account_pay.setVisibility(View.INVISIBLE);
            iv_choose_quickpay.setVisibility(View.VISIBLE);
        }
    }
}
