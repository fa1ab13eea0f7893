/*
 * Runs the card-reading step of a payment: it connects a POS reader, has the server check the
 * terminal, then waits for a card swipe or insert. The read card data then goes through optional
 * bank-card verification, PIN entry and signature to a card-pay request. Device events arrive
 * through the IPosListener callbacks, and server replies arrive through success and failed,
 * branched on the reply's mode type. Child screens for PIN, verification and signature are added
 * into center_frame and report back through SwingTradeListener objects keyed by tag. The order and
 * the read card data are static fields shared by every instance, and most exits pop back to the
 * fragment tagged charging_fragment.
 */
package com.tallaro.ui.fragment.swipe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bopay.hlb.pay.R;
import com.ralnolix.RalnoLixEncode;
import com.tallaro.bean.CardMediumType;
import com.tallaro.bean.PosDevice;
import com.tallaro.device.interfaces.IPosListener;
import com.tallaro.device.model.CardInfoModel;
import com.tallaro.listener.BankVerifyListener;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.CheckBankCardAuthent;
import com.tallaro.parser.model.LocationInfo;
import com.tallaro.parser.model.MyBLEPosMouel;
import com.tallaro.parser.model.Order;
import com.tallaro.parser.model.User;
import com.tallaro.proxy.PosProxy;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.LogUtil;
import com.tallaro.tools.SDKSharedPreference;
import com.tallaro.tools.SDKUtils;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.pay.ChargingFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.ProgressDialogView;
import com.tallaro.widget.RalnoLixDialog;

import java.util.HashMap;

/**
 * 刷卡界面
 */
public class SwingCardFragment extends BaseFragment implements IPosListener {

    /**
     * Bound to the main looper, so the delayed runnables posted from the reader callbacks run on
     * the UI thread and may update views.
     */
    private static Handler mHandle = new Handler(Looper.getMainLooper());
    private TextView mTipsTv = null;
    private RelativeLayout mContainer = null;
    private ImageView ivSwingcard;
    /**
     * Not used on this screen except to be forwarded unchanged, with payTool, in the
     * cardPayAutoWithDraw request.
     */
    private String cardIndex;
    private TextView mTipChipCard;
    /**
     * Set true when the reader asks for the PIN to be entered on the phone; swingCardcontinuePin
     * then opens the PIN screen instead of resuming the reader's verification listener.
     */
    private boolean isM15 = false;
    /**
     * Set with cardNo and bankVerifyListener by onVerifyBank; the listener is resumed with this
     * card once verification passes.
     */
    private CardInfoModel cardInfo;
    private String cardNo;
    private BankVerifyListener bankVerifyListener;
    /**
     * Static, so the card read here is still there for the PIN and signature callbacks; it is
     * cleared when the PIN screen's left button is pressed.
     */
    private static CardInfoModel cardInfoModel;
    private String payTool;
    private PosProxy posProxy;
    /**
     * Static and shared by all instances: onCreate and setSwingCardDate both overwrite it, and the
     * later write wins.
     */
    private static Order order;
    private PosDevice posDevice;// POS设备
    /**
     * Milliseconds passed to PosProxy.connect.
     */
    private int connectDeviceTimeout = 6000;
    /**
     * Only compared against the query_balance string in showHandsign.
     */
    private String mTitle;

    /**
     * 从充值页面取得卡索引、支付方式和订单
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies values from the charging screen when that fragment is found; if it is not, values
        // set earlier through setSwingCardDate stay in place.
        ChargingFragment chargingFragment = (ChargingFragment) mFragmentManager.findFragmentByTag("charging_fragment");
        if (null != chargingFragment) {
            cardIndex = chargingFragment.cardIndex;
            payTool = chargingFragment.mPayTool;
            order = chargingFragment.mOrder;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.trade_fragment_swingcard, null);

        // The reader connection starts here, each time the view is created.
        swingCard();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 刷卡
     */
    private void swingCard() {
        // A device given through setPosDevice takes precedence; otherwise the bound BLE device
        // stored for this user and mobile number is loaded.
        if (posDevice == null) {
            SDKSharedPreference sdkSharedPreference = SDKSharedPreference.getInstance(mActivity);
            posDevice = sdkSharedPreference.loadBoundBLEDeviceMAC(appuser, mobileNo);
        }

        // This fragment registers itself as the proxy's listener so reader events reach the
        // callbacks below; setRunning(true) is undone in onDestroyView and onNext.
        posProxy = PosProxy.getInstance(mActivity);
        posProxy.setRunning(true);
        posProxy.setSwingCardListener(this);

        posDevice.setPosType(posDevice.getPosType());
        posProxy.connect(posDevice, connectDeviceTimeout);
    }

    @Override
    public void onResume() {
        super.onResume();
        setRightText(R.string.quickdialog_other);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void init() {
        // Binds the views that showSuccess, connectSuccess and the card callbacks update.
        mContainer = (RelativeLayout) mView.findViewById(R.id.swingcard_container);
        mTipsTv = (TextView) mView.findViewById(R.id.swingcard_tips);
        mTipChipCard = (TextView) mView.findViewById(R.id.tv_tip_chip_card);
        ivSwingcard = (ImageView) mView.findViewById(R.id.swingcard_rlyt);
    }

    @Override
    public void initListener() {
        mContainer.setOnClickListener(null);
    }

    @Override
    public void setTitle() {
        // The title argument, when present, replaces the default repayment-by-card title.
        super.setTitle(R.string.credit_repayment_cardpay);
        Bundle data = getArguments();
        if (data != null && data.containsKey("title")) {
            String title = data.getString("title");
            setTitle(title);
        }
    }

    @Override
    public void setTips() {
    }

    @Override
    public void setTipsVisible() {
    }

    /**
     * Handles server replies by mode type: TerminalManage answers the myPos check from
     * connectSuccess, CheckBankCardAuthent answers a card verification request, and
     * CardPayAutoWithDraw answers the payment sent by pay. The model map is turned to JSON and
     * parsed into the matching bean.
     */
    @Override
    public void success(Model model) {
        HashMap<String, Object> map = model.getMap();
        String json = JsonUtil.parseMapToJson(map);
        String modeType = model.getModeType();
        switch (modeType) {
            // The success dialog is forced, and its OK button hands the payment reply to the
            // signature screen through handSign.
            case "CardPayAutoWithDraw":
                UIControl.showForceTips(mActivity, "交易成功", new RalnoLixDialog.OnDialogListener() {

                    @Override
                    public void other() {
                    }

                    @Override
                    public void ok() {
                        handSign(model);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                break;
            case "TerminalManage":
                MyBLEPosMouel myBLEPosMoudle = JsonUtil.parseJsonToBean(json, MyBLEPosMouel.class);
                MyBLEPosMouel.ResultBean result = myBLEPosMoudle.getResult();
                String resultCode = result.getResultCode();
                // 7784 and 0000 both count as an accepted terminal and start the card read; 7782
                // shows the message and returns to the charging screen on OK; any other code only
                // shows the message.
                if ("7784".equals(resultCode) || "0000".equals(resultCode)) {
                    showSuccess();
                } else if ("7782".equals(resultCode)) {
                    UIControl.showTips(mActivity, result.getMessage(), new RalnoLixDialog.OnDialogListener() {

                        @Override
                        public void other() {
                        }

                        @Override
                        public void ok() {
                            popBackStack2TargetFragment("charging_fragment");
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    UIControl.showTips(mActivity, result.getMessage(), null);
                }
                break;
            case "CheckBankCardAuthent":
                CheckBankCardAuthent verifyBankCardBean = JsonUtil.parseJsonToBean(json, CheckBankCardAuthent.class);
                // On 0000 the flow goes on at once; any other code opens a verification screen
                // with the stored card number, whose result comes back through onItemClick under
                // the tag SwingVerifyBankFragment.
                if ("0000".equals(verifyBankCardBean.getResult().getResultCode())) {// 通过
                    swingCardcontinuePin("0000");
                } else {
                    SwingVerifyBankFragment fragment = new SwingVerifyBankFragment();
                    fragment.setOnTradeListener(new SwingTradeListener("SwingVerifyBankFragment"));
                    Bundle bundle = new Bundle();
                    bundle.putString("cardNo", cardNo);
                    bundle.putString("fromFragment", "SwingCardFragment");
                    fragment.setArguments(bundle);
                    addFragment(fragment, R.id.center_frame, "SwingVerifyBankFragment");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 交易签名
     *
     * @param model
     */
    public void handSign(Model model) {
        // Found by tag in the activity's fragment manager; if the signature screen is not there,
        // the payment reply is dropped.
        HandSignFragment fragment = (HandSignFragment) mActivity.getSupportFragmentManager().findFragmentByTag("handsign_fragment");
        if (fragment != null) {
            fragment.setModel(model);
            fragment.signature();
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        // This one code and message pair is handled like an accepted terminal; every other failure
        // shows the message and returns to the charging screen on OK.
        if ("9989".equals(respCode) && "该用户已绑定此终端！".equals(respDesc)) {
            showSuccess();
        } else {
            UIControl.showTips(mActivity, respDesc, new RalnoLixDialog.OnDialogListener() {
                @Override
                public void other() {
                }

                @Override
                public void ok() {
                    popBackStack2TargetFragment("charging_fragment");
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * 展示成功信息，等待刷卡
     */
    private void showSuccess() {
        // The device is saved as bound before the order is checked, so it is stored even when no
        // order is present.
        SDKSharedPreference sdkSharedPreference = SDKSharedPreference.getInstance(mActivity);
        sdkSharedPreference.saveBoundBLEDevice(posDevice);
        if (order == null) {
            LogUtil.toast(mActivity, mRes.getString(R.string.order_is_empty));
        } else {
            ivSwingcard.setBackgroundResource(R.drawable.posca);
            mTipsTv.setText(mRes.getString(R.string.tip_plug_in_card_or_swiging_card));
            mTipChipCard.setVisibility(View.VISIBLE);
            mTipChipCard.setText(mRes.getString(R.string.tip_chip_card));

            // Request map for posProxy.start, holding order ID, amount and a transaction log
            // number.
            HashMap<String, String> date = new HashMap<>();
            date.put("orderID", order.getOrderId());
            date.put("amt", order.getOrderAmt());

            // The log number is kept in shared preferences and raised by one on each call, so
            // every retry, fallback or accepted terminal check uses a new one: a stored 41 becomes
            // 42 and is saved back. A negative sum is replaced by its absolute value, and a
            // non-numeric stored value makes parseLong throw.
            String currentTransLogNo = SharedPreferenceUtil.getInstance(mActivity).loadTransLogNo();
            long lTranlst = Long.parseLong(currentTransLogNo) + 1;
            if (lTranlst < 0) {
                lTranlst = Math.abs(lTranlst);
            }
            currentTransLogNo = Long.toString(lTranlst);
            SharedPreferenceUtil.getInstance(mActivity).saveTransLogNo(currentTransLogNo);
            // The new number goes through lengthFillTheSeats with "0" and 6 before it is put in
            // the request.
            String filledZeroLog = SDKUtils.lengthFillTheSeats(currentTransLogNo, "0", 6);
            date.put("transLogNo", filledZeroLog);

            if (posProxy != null) {
                // Starts waiting for a swipe or insert; the outcome comes back through the
                // IPosListener callbacks of this fragment.
                posProxy.start(date);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stopping the reader here ends the card read whenever this view is torn down; onPrevious
        // also calls this method directly.
        posProxy.setRunning(false);
        posProxy.stop();
        popBackStack2TargetFragment("charging_fragment");
        super.onDestroyView();
    }

    /**
     * 设置刷卡数据
     *
     * @param title     标题
     * @param order     订单
     * @param cardIndex 卡索引
     * @param payTool   支付方式
     */
    public void setSwingCardDate(String title, Order order, String cardIndex, String payTool) {
        // The order goes to the static field, so it replaces the order for every instance;
        // onCreate may later overwrite these with the charging screen's values.
        mTitle = title;
        SwingCardFragment.order = order;
        this.cardIndex = cardIndex;
        this.payTool = payTool;
    }

    @Override
    public void connectSuccess() {
        // After the reader connects, the value from loadNowPosPsam is sent as both of the first
        // two myPos arguments with "2", and the reply comes back to success as TerminalManage or
        // to failed.
        mTipsTv.setText(mRes.getString(R.string.server_check_device));
        SDKSharedPreference sdkSharedPreference = SDKSharedPreference.getInstance(mActivity);
        String address = sdkSharedPreference.loadNowPosPsam();
        mRequest.myPos(address, address, "2");
    }

    @Override
    public void onWaitingForCardSwipe() {

    }

    @Override
    public void onTimeoutForCardSwipe() {
        UIControl.showTips(mActivity, "刷卡超时", new RalnoLixDialog.OnDialogListener() {
            @Override
            public void other() {
            }

            @Override
            public void ok() {
                popBackStack2TargetFragment("charging_fragment");
            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    public void onSuccessForCardSwipe(CardInfoModel model) {
        // The reader is stopped once a card is read, and cardNo is taken from getExpiry. If the
        // reader asks for PIN entry on the phone, a magnetic-stripe card is checked with the
        // server first and other card types go straight to the PIN screen. If the reader already
        // supplied a password, the encryption image shows and the signature screen opens after
        // 1000 ms. If neither holds, nothing further happens.
        cardInfoModel = model;
        cardNo = model.getExpiry();
        posProxy.stop();
        if (model.isEnterPwd()) {
            isM15 = true;

            if (CardMediumType.MAGNETIC_STRIPE_CARD.getCardTypeFlag().equals(model.getCardType())) {
                mRequest.checkBankCardAuthent(model.getExpiry());
            } else {
                showEnterPwd();
            }
        } else if (!TextUtils.isEmpty(model.getPassword())) {
            isM15 = false;
            mTipsTv.setText(mRes.getString(R.string.encryption));
            mTipChipCard.setVisibility(android.view.View.GONE);
            ivSwingcard.setBackgroundResource(R.drawable.jmc);

            // Posted on the main-looper handler, so the signature screen is added on the UI thread
            // one second after the encryption message appears.
            mHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHandsign();
                }
            }, 1000);
        }
    }

    private void showHandsign() {
        HandSignFragment handSignFragment = new HandSignFragment();
        Bundle bun = new Bundle();
        bun.putSerializable("order", order);
        // The title is forwarded only for a balance query.
        if (mRes.getString(R.string.query_balance).equals(mTitle)) {
            bun.putString("mTitle", mTitle);
        }
        handSignFragment.setArguments(bun);
        handSignFragment.setOnTradeListener(new SwingTradeListener("handsign_fragment"));
        addFragment(handSignFragment, R.id.center_frame, "handsign_fragment");
    }

    /**
     * 显示密码输入
     */
    private void showEnterPwd() {
        EnterPwdFragment fragment = new EnterPwdFragment();
        // The PIN screen reports the typed PIN through onItemClick and a back press through
        // onLeftClick, both under this tag.
        fragment.setOnTradeListener(new SwingTradeListener("enterpwd_fragment"));
        addFragment(fragment, R.id.center_frame, "enterpwd_fragment");
    }


    @Override
    public void onDemotionTrading() {
        // Fallback trade: after the toast asking for the card to be inserted, showSuccess runs
        // again with a new log number.
        Toast.makeText(mActivity, "降级交易，请插卡", Toast.LENGTH_SHORT).show();
        showSuccess();
    }

    @Override
    public void onDetectedCard() {
        Toast.makeText(mActivity, "检测到银行卡", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDecodingStart() {

    }

    @Override
    public void onRetry() {
        // Two-button prompt: the other button returns to the charging screen, and the retry button
        // calls showSuccess to restart the read with a new log number.
        UIControl.showTwoBtnTips(mActivity, mRes.getString(R.string.retry_swing_card_tip), mRes.getString(R.string.quickdialog_other), mRes.getString(R.string.retry_swing_card), new RalnoLixDialog.OnDialogListener() {
            @Override
            public void other() {
                popBackStack2TargetFragment("charging_fragment");
            }

            @Override
            public void ok() {
                showSuccess();
            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    public void onError(String errorCode, String errMsg, Throwable throwable) {
        // The empty-string prefix turns a null message into the text "null" instead of passing
        // null to makeText.
        Toast.makeText(mActivity, "" + errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
        UIControl.showTips(mActivity, mRes.getString(R.string.cancle_swing_card), new RalnoLixDialog.OnDialogListener() {
            @Override
            public void other() {
            }

            @Override
            public void ok() {
                popBackStack2TargetFragment("charging_fragment");
            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    public void onVerifyBank(CardInfoModel cardInfo, String cardNo, BankVerifyListener bankVerifyListener) {
        this.cardNo = cardNo;
        this.cardInfo = cardInfo;
        this.bankVerifyListener = bankVerifyListener;
        mRequest.checkBankCardAuthent(cardNo);
    }

    @Override
    public void onNext() {
        super.onNext();
        User user = User.getInstance();
        SDKSharedPreference sdkSharedPreference = SDKSharedPreference.getInstance(mActivity);
        // Removes the stored BLE device for "hlf" and the current user's mobile number, and marks
        // the proxy as not running, before returning to the charging screen.
        sdkSharedPreference.removeOneBLEDevice("hlf",user.getMobileNo());
        posProxy.setRunning(false);
        popBackStack2TargetFragment("charging_fragment");
    }

    @Override
    public void onPrevious() {
        super.onPrevious();
        // Calls onDestroyView directly to stop the reader and return to the charging screen.
        onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, a prompt about cancelling bank-card authentication
        // is shown; OK returns to the charging screen.
        if (isVisibleToUser) {
            UIControl.showTips(mActivity, mRes.getString(R.string.cancle_bank_card_authentication), new RalnoLixDialog.OnDialogListener() {

                @Override
                public void other() {
                }

                @Override
                public void ok() {
                    popBackStack2TargetFragment("charging_fragment");
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * Only used if set before the view is created; otherwise swingCard loads the stored device.
     */
    public void setPosDevice(PosDevice posDevice) {
        this.posDevice = posDevice;
    }

    /**
     * Receives results from the child screens; the tag given at construction picks the branch and
     * matches the tag the child was added under.
     */
    private class SwingTradeListener implements OnTradeListener {

        private String tag = null;

        public SwingTradeListener(String tag) {
            this.tag = tag;
        }

        /**
         * Back press from a child: its fragment is removed by tag, then, by tag, the reader is
         * stopped, the read card is cleared, the PIN screen is reopened, or the flow returns to
         * the charging screen, all between showing and dismissing a progress dialog.
         */
        @Override
        public void onLeftClick() {
            ProgressDialogView.getInstance(mActivity).show();
            removeFragment(tag);
            if ("swingcard_fragment".equals(tag)) {
                posProxy.stop();
            } else if ("enterpwd_fragment".equals(tag)) {
                cardInfoModel = null;
            } else if ("VerifyBankFragment".equals(tag)) {
                showEnterPwd();
            } else if ("handsign_fragment".equals(tag)) {
                popBackStack2TargetFragment("charging_fragment");
            }
            ProgressDialogView.getInstance(mActivity).dismiss();
        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onItemClick(String... title) {
            switch (tag) {
                case "enterpwd_fragment":
                    removeFragment(tag);
                    // title[0] is the typed PIN; it is encoded with the order ID and 1, then
                    // stored in the static card data. The order is read here, so it must already
                    // be set.
                    String password = title[0];
                    password = RalnoLixEncode.getInstance().encode(password, order.getOrderId(), 1);
                    cardInfoModel.setPassword(password);

                    if (null != order) {
                        // An empty amount pays at once without a signature; otherwise the
                        // encryption image shows and the signature screen opens after 1000 ms, and
                        // its confirmation then pays.
                        if (TextUtils.isEmpty(order.getOrderAmt())) {
                            pay(order, cardInfoModel);
                        } else {
                            mTipsTv.setText(mRes.getString(R.string.encryption));
                            mTipChipCard.setVisibility(android.view.View.GONE);
                            ivSwingcard.setBackgroundResource(R.drawable.jmc);

                            mHandle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showHandsign();
                                }
                            }, 1000);
                        }
                    }

                    break;
                // Signature confirmed: pays with the shared order and the card read earlier.
                case "handsign_fragment":
                    pay(order, cardInfoModel);
                    break;
                case "SwingVerifyBankFragment":
                    // title[0] is the result code from the verification screen.
                    String bankVerifyResultCode = title[0];
                    swingCardcontinuePin(bankVerifyResultCode);
                    break;
                default:
                    break;
            }
        }

    }

    private void swingCardcontinuePin(String bankVerifyResultCode) {
        // Only 0000 goes on; any other code leaves the flow where it is. For PIN entry on the
        // phone the PIN screen opens; otherwise the reader's listener from onVerifyBank is told
        // verification passed, on a new thread and not the UI thread.
        if ("0000".contentEquals(bankVerifyResultCode)) {
            if (isM15) {
                showEnterPwd();
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        bankVerifyListener.BankVerify(true, cardInfo);
                    }
                }.start();
            }
        }
    }

    /**
     * 交易，刷卡成功之后
     *
     * @param order     订单
     * @param swingCard 刷卡数据
     */
    public void pay(Order order, CardInfoModel swingCard) {
        // A missing order or missing card data only shows a payment-failure toast. Empty sequence
        // number and expiry fields are sent as empty strings, location comes from LocationInfo,
        // and the reply returns to success as CardPayAutoWithDraw.
        if (null != order && null != swingCard) {
            String sequensNo = swingCard.getSequensNo();
            String expiryData = swingCard.getExpiryData();
            if (TextUtils.isEmpty(sequensNo)) {
                sequensNo = "";
            }
            if (TextUtils.isEmpty(expiryData)) {
                expiryData = "";
            }
            String cardInfo = swingCard.getCardInfo();
            String merchantId = order.getMerchantId();
            String productId = order.getProductId();
            String amount = order.getOrderAmt();
            String ordNo = order.getOrderId();
            String data55 = swingCard.getData55();
            String code = swingCard.getSwingCardType();

            LocationInfo location = LocationInfo.getInstance();
            String lat = location.getLatitude();
            String lng = location.getLongitude();
            String address = location.getCityName();
            String password = swingCard.getPassword();
            String tusnNo = swingCard.getTusnNo();
            String snNo = swingCard.getSnNo();
            String randomFactor = swingCard.getRandomFactor();
            String tranLogNo = swingCard.getTranLogNo();
            // Argument order must match cardPayAutoWithDraw's parameters, all of them strings;
            // cardIndex and payTool come from the charging screen or from setSwingCardDate.
            mRequest.cardPayAutoWithDraw(ordNo, amount, cardInfo, password, merchantId, productId, lat, lng, data55, sequensNo, expiryData, address, cardIndex, payTool, code, tranLogNo, tusnNo, snNo, randomFactor);
        } else {
            LogUtil.toast(mActivity, "支付失败");
        }
    }

}
