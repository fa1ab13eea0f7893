/*
 * Shows the payment QR code for one order and polls in the background until the payment is seen as
 * finished. onCreate reads the optional arguments qrCodeUrl, order and map; init shows the amount,
 * draws the code as a 240x240 bitmap and starts a polling thread. Every 5 seconds that thread asks
 * for the order's scan-pay status, but only while flags is true, that is between onResume and
 * onPause. Replies come back through success, keyed by model type: a finished status opens the
 * trade detail screen and sets isFlag, which ends polling, while RequestOrder and ScanOrder
 * replies fetch and draw a new code and start another poller. onResume also raises screen
 * brightness to full, and onPause restores the saved level.
 */
package com.tallaro.ui.fragment.scancodepay;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.umeng.socialize.media.UMImage;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.Order;
import com.tallaro.parser.model.QueryScanPayStatus;
import com.tallaro.parser.model.User;
import com.tallaro.tools.DimmingUtils;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.ScreenShot;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.share.ShareErweima;
import com.tallaro.ui.fragment.traderecord.TradeRecordDetailFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

import java.util.Map;

/**
 * @Desc 二维码界面
 */
public class CodeFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout mRlWechat, mRlQq;
    private ImageView mImgPaymentCode;
    private TextView mTvMoney;
    /**
     * Order parameters for re-ordering; the keys read are merchantid, productid, money, paytool
     * and paytype.
     */
    private Map<String, String> map;
    private String url;
    /**
     * Millisecond counter for the polling loop; it is a field, so every poller thread started by
     * getResult shares and resets it.
     */
    int time = 0;
    private Order order;
    /**
     * Once true, each polling thread leaves its loop on the next tick; set by a finished status in
     * success and by onDestroy, and never cleared.
     */
    private boolean isFlag = false;
    /**
     * Brightness read in onResume so that onPause can put it back.
     */
    private int brightness;
    /**
     * True only between onResume and onPause; while it is false the poller keeps sleeping but
     * sends no queries.
     */
    private boolean flags = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is optional, and a missing key leaves its field null.
        Bundle bun = getArguments();
        if (bun.containsKey("qrCodeUrl")) {
            url = bun.getString("qrCodeUrl");
        }
        if (bun.containsKey("order")) {
            order = (Order) bun.getSerializable("order");
        }
        if (bun.containsKey("map")) {
            map = (Map<String, String>) bun.getSerializable("map");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_code, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // 获取扫码支付结果
    private void getResult() {
        new Thread() {
            public void run() {
                super.run();
                try {
                    // The limit is 20 × 60 × 1000 = 1,200,000 ms with a 5,000 ms step, so the loop
                    // runs at most 240 ticks, about 20 minutes. It sleeps first, so the first
                    // query goes out about 5 s after start.
                    for (time = 0; time < 20 * 60 * 1000; time = time + 5 * 1000) {
                        Thread.sleep(5 * 1000);
                        // While paused, ticks still advance the counter, so time in the background
                        // counts against the 20 minutes.
                        if (flags) {
                            if (isFlag) {
                                break;
                            } else {
                                mRequest.queryScanPayStatus(order.getOrderId());
                            }
                            if (time == 20 * 60 * 1000) {
                                mRequest.requestOrder(User.getInstance().getToken(), User.getInstance().getMobileNo(), map.get("merchantid"), map.get("productid"), map.get("money"), User.getInstance().getMobileNo(), map.get("paytool"), "", "", null);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void init() {
        mRlWechat = (RelativeLayout) mView.findViewById(R.id.rl_wechat);
        mRlQq = (RelativeLayout) mView.findViewById(R.id.rl_qq);
        mTvMoney = (TextView) mView.findViewById(R.id.tv_money);
        mImgPaymentCode = (ImageView) mView.findViewById(R.id.paymentcode_img_erweima);
        try {
            // The amount is shown after a ￥ sign. Any exception here, including one from a null
            // order, is printed and leaves the text unchanged.
            mTvMoney.setText("￥" + Utils.changeF2Y(order.getOrderAmt()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // With no url the image stays empty; a ScanOrder reply can fill it later.
            if (!TextUtils.isEmpty(url)) {
                Bitmap bitmap = Utils.generateBitmap(url, 240, 240);
                mImgPaymentCode.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Polling starts only after the views are found, because success may touch
        // mImgPaymentCode.
        getResult();
    }

    @Override
    public void initListener() {
        mRlWechat.setOnClickListener(this);
        mRlQq.setOnClickListener(this);
    }

    @Override
    public void setTitle() {
        setTitle(mRes.getString(R.string.payment_code));
    }

    @Override
    public void setTips() {

    }

    @Override
    public void success(Model model) {
        String modeType = model.getModeType();
        switch (modeType) {
            // The detail screen opens only when the result code is "0000" and the status is
            // non-null and differs from "01"; any other reply leaves polling running.
            case "QueryScanPayStatus":
                String json1 = JsonUtil.parseMapToJson(model.getMap());
                QueryScanPayStatus queryScanPayStatus = JsonUtil.parseJsonToBean(json1, QueryScanPayStatus.class);
                if ("0000".equals(queryScanPayStatus.getResult().getResultCode())) {
                    TradeRecordDetailFragment fragment = new TradeRecordDetailFragment();
                    if (fragment != null && queryScanPayStatus.getScanPay().getStatus() != null && !"01".equals(queryScanPayStatus.getScanPay().getStatus())) {
                        // Set before the detail screen is added, so the poller stops at its next
                        // tick and queries no further.
                        isFlag = true;
                        Bundle bun = new Bundle();
                        // The bundle is attached before it is filled; it is the same object, so
                        // the later puts still reach the fragment.
                        fragment.setArguments(bun);
                        bun.putString("fromFragment", "Codefragment");
                        bun.putSerializable("bill", queryScanPayStatus.getScanPay());
                        // The detail screen's back click removes both that screen and this one;
                        // see MyTradeListener.
                        fragment.setOnTradeListener(new MyTradeListener("dealrecorddetail_fragment"));
                        addFragment(fragment, R.id.center_frame, "dealrecorddetail_fragment");
                    }
                }
                break;
            case "RequestOrder":
                String json = JsonUtil.parseMapToJson(model.getMap());
                // This local shadows the order field, so the field and the poller's order id stay
                // as they were.
                Order order = JsonUtil.parseJsonToBean(json, Order.class);
                if (order != null) {
                    // The new order is turned into a scan order with the fixed value "1" and the
                    // paytype taken from map.
                    mRequest.scanOrder(order.getOrderId(), order.getOrderAmt(), "1", map.get("paytype"), order.getMerchantId(), order.getProductId());
                }
                break;
            case "ScanOrder":
                //生成二维码
                url = (String) model.getMap().get("qrCodeUrl");
                if (!TextUtils.isEmpty(url)) {
                    Bitmap bitmap = Utils.generateBitmap(url, 240, 240);
                    mImgPaymentCode.setImageBitmap(bitmap);
                }
                getResult();
                break;
            default:
                break;
        }

    }

    @Override
    public void failed(String respCode, String respDesc) {
        // Any failed request shows its description; polling is not stopped.
        UIControl.showTips(mActivity, respDesc, null);

    }

    @Override
    public void onPause() {
        super.onPause();
        flags = false;
        // Restores the level captured in onResume, so leaving this screen undoes the
        // full-brightness setting.
        DimmingUtils.setBrightness(mActivity, brightness);
        DimmingUtils.stopAutoBrightness(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        flags = true;
        // Read before forcing 255, the top of the 0–255 range, so the original value survives for
        // onPause.
        brightness = DimmingUtils.getScreenBrightness(mActivity);
        DimmingUtils.setBrightness(mActivity, 255);
    }

    @Override
    public void onClick(View view) {
        // The whole activity is captured on every click, before the switch, so the shared image
        // includes the QR code as shown.
        Bitmap bmp = ScreenShot.takeScreenShot(mActivity);
        UMImage image = new UMImage(mActivity, bmp);
        switch (view.getId()) {
            case R.id.rl_wechat:
                new ShareErweima(mActivity, "wx", image);
                break;
            case R.id.rl_qq:
                new ShareErweima(mActivity, "qq", image);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets any running poller exit within one 5 s sleep instead of running out its 20 minutes.
        isFlag = true;
    }

    /**
     * Listener for the trade detail screen opened from a finished payment.
     */
    private class MyTradeListener implements OnTradeListener {
        private String tag = "";

        public MyTradeListener(String str) {
            this.tag = str;
        }

        @Override
        public void onLeftClick() {
            Utils.hideSystemKeyboard(mActivity);
            removeFragment(tag);
            // "CodeFragment" is the tag NewSweepPaymentFragment uses when adding this screen, so
            // going back from the detail screen skips past the code screen as well.
            removeFragment("CodeFragment");
        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onItemClick(String... params) {

        }

    }
}
