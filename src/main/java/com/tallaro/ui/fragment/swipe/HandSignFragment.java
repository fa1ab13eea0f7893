/*
 * Captures a handwritten signature for a finished card trade, uploads it with the order and the
 * device location, then shows the trade detail screen. Creating the fragment forces landscape,
 * reads the Order from the "order" argument and starts a location request. Each location fix stops
 * the request, stores the coordinates in the LocationInfo singleton and posts LOCATION to
 * mHandler, whose handling runs signature(). The upload result arrives in success() or failed(),
 * and either path can open TradeDetialFragment. That screen is given the drawn bitmap, the Order,
 * and print text taken from the Model passed in through setModel().
 */
package com.tallaro.ui.fragment.swipe;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.CardPayAutoWithDraw;
import com.tallaro.parser.model.JFPalCardPayforStore;
import com.tallaro.parser.model.LocationInfo;
import com.tallaro.parser.model.Order;
import com.tallaro.parser.model.User;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.LogUtil;
import com.tallaro.tools.QPLocation;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.HeadView;
import com.tallaro.widget.PaintView;
import com.tallaro.widget.ProgressDialogView;
import com.tallaro.widget.RalnoLixDialog;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * 交易手写签名
 *
 */
public class HandSignFragment extends BaseFragment {

    /**
     * 按钮：清除重签
     */
    private TextView mHandsignClearTv = null;
    /**
     * 按钮：确认签名
     */
    private TextView mConfirmAutographTv = null;
    /**
     * 画图区域
     */
    private FrameLayout mPaintFlyt = null;

    /**
     * 手绘相关
     */
    public PaintView mPaintView = null;

    /**
     * 获取地理位置类
     */
    private QPLocation mQPLocation = null;

    /**
     * 显示金额
     */
    private TextView mAmount = null;

    /**
     * Order being signed for. It is taken from the "order" argument in onCreate and read by
     * init(), signature() and showTradeDetial(), so the argument must be present before init()
     * runs.
     */
    private Order mOrder = null;

    /**
     * Trade result set through setModel(). Only showTradeDetial() reads it, to pull the print
     * text; when it is null the print text stays empty.
     */
    private Model model;
    private HeadView headView;

    /**
     * Cleared once confirmAutograph() hands over to the trade listener, so onDestroyView() then
     * leaves the PaintView drawing alone.
     */
    private boolean isNeedRecycle = true;

    /**
     * Frees the drawing held by the PaintView. It is called from onDestroyView() unless
     * isNeedRecycle was cleared.
     */
    public void recycleBitmap() {
        if (mPaintView != null) {
            mPaintView.recycle();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取当前位置
        mQPLocation = new QPLocation(mActivity);
        // Location listening starts as soon as the fragment is created, not when the user
        // confirms, so the upload in signature() begins whenever the fix arrives.
        mQPLocation.register(mBDBdLocationListener);
        // Landscape gives a wide drawing area; onDestroyView() switches back to portrait.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        Bundle bun = getArguments();
        if (bun != null && bun.containsKey("order")) {
            mOrder = (Order) bun.getSerializable("order");
        }
    }

    @Override
    public void onDestroy() {
        // Stopping location and dropping any queued LOCATION message keep signature() from running
        // after the fragment is gone.
        mQPLocation.stop();
        mHandler.removeMessages(LOCATION);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Re-arms the confirm guard, so a recreated view accepts one more confirm.
        isEnable = true;
        if (isNeedRecycle)
            recycleBitmap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.handsign_fragment, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        // The PaintView is created in code and added to the fl_handsign_view frame rather than
        // declared in the layout.
        mPaintView = new PaintView(mActivity);
        mPaintFlyt = (FrameLayout) mView.findViewById(R.id.fl_handsign_view);
        mPaintFlyt.addView(mPaintView);

        mHandsignClearTv = (TextView) mView.findViewById(R.id.tv_handsign_clear);
        mConfirmAutographTv = (TextView) mView.findViewById(R.id.tv_confirm_autograph);
        mAmount = (TextView) mView.findViewById(R.id.handsign_money);

        headView = (HeadView) mView.findViewById(R.id.trade_manager_head);

        // The order amount is formatted, then MessageFormat puts it into the handsign_money
        // pattern as its first argument.
        String amt = Utils.orderFormat(mOrder.getOrderAmt());
        mAmount.setText(MessageFormat.format(getResources().getString(R.string.handsign_money), amt));

        Bundle arguments = getArguments();
        // A balance query shows no amount. When the mTitle argument equals the query_balance
        // string, the label is made INVISIBLE, which keeps its layout space.
        if (arguments != null && arguments.containsKey("mTitle")) {
            if (mRes.getString(R.string.query_balance).equals(arguments.get("mTitle"))) {
                mAmount.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void initListener() {
        mHandsignClearTv.setOnClickListener(mOnClickListener);
        mConfirmAutographTv.setOnClickListener(mOnClickListener);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mHeadView.setVisible(HeadView.LEFT_VISIBLE);
    }

    @Override
    public void setTips() {

    }

    @Override
    public void setTipsVisible() {

    }

    @Override
    public void setTitle() {
        setTitle(R.string.tradedetail_sign);
    }

    @Override
    public void onNext() {

    }

    /**
     * The Handler is created in a field initializer, so it binds to the Looper of the thread that
     * constructs the fragment. LOCATION messages sent from the location callback therefore run
     * signature() on that thread; other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            switch (what) {
                case LOCATION:
                    signature();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 对Bitmap进行颜色处理
     *
     * @param backgroundColor 背景色
     * @param orginBitmap     原图
     * @return
     */
    public static Bitmap drawBg4Bitmap(int backgroundColor, Bitmap orginBitmap) {
        // The result is half the source width but full height. The whole source area is filled
        // with backgroundColor and the source is drawn at the origin, so only its left half
        // survives. For example, a 400x200 source gives a 200x200 bitmap showing its left 200
        // columns over the colour. Transparent pixels show the colour because the fill is drawn
        // first.
        Paint paint = new Paint();
        paint.setColor(backgroundColor);
        Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth() / 2, orginBitmap.getHeight(),
                orginBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        return bitmap;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_handsign_clear: {//清除重签
                    if (mPaintView != null) {
                        mPaintView.clear();
                    }
                    break;
                }
                case R.id.tv_confirm_autograph: {//确认签名
                    confirmAutograph();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Message code shared by the location callback and mHandler.
     */
    public static final int LOCATION = 1;
    public Bitmap cachebBitmap;

    private BDLocationListener mBDBdLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // Stopping here ends the location request at the first fix, so a single request
            // normally triggers signature() once.
            mQPLocation.stop();

            LogUtil.p("latitude = " + latitude + " longitude = " + longitude);

            Bundle bun = new Bundle();
            bun.putDouble("latitude", latitude);
            bun.putDouble("longitude", longitude);

            Message msg = new Message();
            msg.setData(bun);
            msg.what = LOCATION;
            mHandler.sendMessage(msg);
            // Coordinates are stored as strings in the LocationInfo singleton, which signature()
            // reads for the upload map.
            LocationInfo instance = LocationInfo.getInstance();
            instance.setLatitude(latitude + "");
            instance.setLongitude(longitude + "");
        }

    };

    /**
     * Guards confirmAutograph() against repeat taps. It is cleared on the first accepted confirm
     * and set back only in onDestroyView().
     */
    boolean isEnable = true;

    private void confirmAutograph() {
        // The PaintView must report a drawing first. Otherwise the hangsign_tips message is shown
        // and nothing else happens.
        if (!mPaintView.isSign()) {
            UIControl.showTips(mActivity, mRes.getString(R.string.hangsign_tips), null);
        } else {
            if (true == isEnable) {
                isEnable = false;
                // The progress dialog cannot be dismissed by touching outside it, so the screen
                // stays blocked while the trade listener proceeds.
                ProgressDialogView.getInstance(mActivity).setCanceledOnTouchOutside(false);
                ProgressDialogView.getInstance(mActivity).show();
                if (mOnTradeListener != null) {
                    isNeedRecycle = false;
                    mOnTradeListener.onItemClick();
                }
            }
        }
    }

    public void signature() {
        // request() from the base class runs on the calling thread. The bitmap conversion, hashing
        // and upload call then run on a new thread.
        request();

        new Thread() {
            @Override
            public void run() {
                // Clearing the sign flag means confirmAutograph() shows the drawing tip until the
                // user draws again.
                mPaintView.setSign(false);
                LocationInfo latitudeLocationInfo = LocationInfo.getInstance();
                String latitude = latitudeLocationInfo.getLatitude();
                String longitude = latitudeLocationInfo.getLongitude();

                Bitmap bmp = mPaintView.getCachebBitmap();
                byte[] buf = Utils.bitmap2Bytes(bmp);
                // picSign carries the MD5 of the bitmap bytes and signPicAscii the encodeBmp text
                // of the same bitmap, so both describe one image.
                String imgSign = Utils.MD5(buf);
                String img = Utils.encodeBmp(bmp);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("token", User.getInstance().getToken());
                map.put("mobileNo", User.getInstance().getMobileNo());
                map.put("longitude", longitude);
                map.put("latitude", latitude);
                map.put("merchantId", mOrder.getMerchantId());
                map.put("orderId", mOrder.getOrderId());
                map.put("signPicAscii", img);
                map.put("picSign", imgSign);
                mRequest.userSignatureUpload(map);
            }
        }.start();

    }

    private void showTradeDetial() {
        // Print text defaults to empty. It is filled only for the two mode types below, by turning
        // the Model's map into JSON and parsing that into the matching bean.
        String printInfo = "";
        if (model != null) {
            String modeType = model.getModeType();
            HashMap<String, Object> map = model.getMap();
            String json = JsonUtil.parseMapToJson(map);
            if ("CardPayAutoWithDraw".equals(modeType)) {
                CardPayAutoWithDraw pay = JsonUtil.parseJsonToBean(json, CardPayAutoWithDraw.class);
                printInfo = pay.getPrintInfo();
            } else if ("JFPalCardPayforStore".equals(modeType)) {
                JFPalCardPayforStore store = JsonUtil.parseJsonToBean(json, JFPalCardPayforStore.class);
                printInfo = store.getPrintInfo();
            }
        }
        TradeDetialFragment fragment = new TradeDetialFragment();
        // The same drawn bitmap used for the upload is passed as bytes under "handsign_img".
        Bitmap bmp = mPaintView.getCachebBitmap();
        byte[] buf = Utils.bitmap2Bytes(bmp);
        Bundle bun = new Bundle();
        bun.putSerializable("order", mOrder);
        bun.putString("printInfo", printInfo);
        bun.putByteArray("handsign_img", buf);
        fragment.setArguments(bun);
        fragment.setOnTradeListener(mOnDetailTradeListener);
        // The detail fragment goes into handsign_container under the tag that its left click later
        // removes.
        addFragment(fragment, R.id.handsign_container, "tradedetial_fragment");
    }

    @Override
    public void success(Model model) {

        String modelType = model.getModeType();
        // Only an UserSignatureUpload response with respCode "0000" opens the detail screen; any
        // other success leaves this screen unchanged.
        if ("UserSignatureUpload".equals(modelType)) {
            String respCode = model.getBaseResponse().getRespCode();
            if ("0000".equals(respCode)) {
                showTradeDetial();
            }
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        // The trade itself is reported as done. OK drops the swipe screen by its tag and still
        // shows the detail; cancel and other do nothing.
        UIControl.showTips(mActivity, "交易成功，但是上传签名失败", new RalnoLixDialog.OnDialogListener() {
            @Override
            public void ok() {
                removeFragment("swingcard_fragment");
                showTradeDetial();
            }

            @Override
            public void cancel() {
            }

            @Override
            public void other() {
            }
        });
    }

    /**
     * The location callback uses whatever mHandler holds when it fires. Replacing the handler
     * therefore changes where LOCATION goes and which handler onDestroy() clears.
     */
    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    /**
     * Detail screen listener. A left click removes that screen by tag and sets landscape again for
     * signing; the other callbacks do nothing.
     */
    private OnTradeListener mOnDetailTradeListener = new OnTradeListener() {

        @Override
        public void onRightClick() {
        }

        @Override
        public void onLeftClick() {
            removeFragment("tradedetial_fragment");
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onItemClick(String... str) {
        }
    };
}
