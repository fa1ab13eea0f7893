/*
 * Runs a quick-payment checkout. The user enters an amount, picks an arrival mode and a payment
 * channel, then picks a saved card from a dialog. That starts a chain of server calls, and every
 * reply comes back through success(), chosen by model type. The chain runs from the channel list
 * to the settlement-card lookup, then to the order, and then to either an SMS step or an H5
 * payment page chosen by servCode. Fields such as servCode, payList, fee, money, quickBankCard,
 * merchantid and productid carry state between the steps, so a channel must be chosen before a
 * card. When "fragment" and "price" arguments are both present, the amount is fixed and the order
 * is placed directly.
 */
package com.tallaro.ui.fragment.pay.quickpay;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.BankCardList;
import com.tallaro.parser.model.Fee;
import com.tallaro.parser.model.Order;
import com.tallaro.parser.model.QuickBankCardList;
import com.tallaro.parser.model.QuickH5Pay;
import com.tallaro.parser.model.QuickPayTypeList;
import com.tallaro.parser.model.TranCardList;
import com.tallaro.parser.model.TransTypeList;
import com.tallaro.parser.model.User;
import com.tallaro.tools.Double3DES;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.ToastUtils;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.pay.quickpay.adapter.AddQuickPayBankCardAdapter;
import com.tallaro.ui.fragment.pay.quickpay.adapter.PaymentMethodAdapter;
import com.tallaro.ui.fragment.settings.WebFragment;
import com.tallaro.ui.fragment.trade.credit.NewAddCreditFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.HeadView;
import com.tallaro.widget.RalnoLixDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 快捷支付提交订单
 */
public class QuickPayRequestOrderFragment extends BaseFragment implements OnCallSelectpos {

    /**
     * Filled from the RequestOrder reply. Its id and amount feed the SMS or H5 request, and it is
     * handed to PayQuickPayMsg.
     */
    private Order order = null;

    private Bundle bun;

    private EditText etMoney;//交易金额

    /**
     * Set from the card tapped in the bank dialog and sent with the order request.
     */
    private String paycardIdx;//支付卡ID
    /**
     * Set only from the GetBankCardBindList reply when servCode is 100075, then passed on to
     * PayQuickPayMsg.
     */
    private String withdrawalcardIdx;//提现卡ID
    /**
     * A snapshot of the amount text, taken when a card is tapped. It is later sent as the order
     * amount.
     */
    private String money;//交易金额
    /**
     * The chosen card, kept so its encrypted number can be decrypted once the order reply arrives.
     */
    private QuickBankCardList.ResultBeanBean quickBankCard;//支付的卡

    private TextView tv_fee, tv_type;
    private Button btnPay;//快捷支付按钮
    private RelativeLayout rlCrear,rl_type;
    private ListView lv_select_type;

    /**
     * Default ids. They are rewritten per servCode or per mode before each request, so their
     * current value depends on the last branch that ran.
     */
    private String productid = "0000000001";
    private String merchantid = "0008000011";

    /**
     * Created only in showBankDialog. Several reply branches dismiss it, so they rely on the
     * dialog having been shown first.
     */
    private Dialog bankDialog;
    /**
     * The server card list plus one empty entry appended last. Position size()-1 is treated as the
     * "add card" row by both the tap and the long-press handlers.
     */
    private List<QuickBankCardList.ResultBeanBean> bankCardList;
    /**
     * Channels for the current arrival mode. After each reply exactly one entry is marked checked.
     */
    private List<QuickPayTypeList.ResultBeanBean> payList;
    /**
     * fee holds only the part of the channel's fee value before '%'. It stays null until a channel
     * is tapped, and the pay button will not open the card dialog while it is null.
     */
    private String fee, singlefee;//手续费
    private AddQuickPayBankCardAdapter mAddQuickPayBankCardAdapter;
    /**
     * When both are non-null, the fragment runs in fixed-amount mode.
     */
    private String rateFragment, price;
    /**
     * servCode picks the merchant and product pair and the follow-up request. paytype is the
     * arrival-mode code returned by QuickArriveWayFragment and is later mapped to paymentMethod.
     */
    private String servCode,paytype,servName;
    private String bankPhone;
    /**
     * The two fixed arrival modes built in init. The Remark1 of each is the key sent to
     * getQuickOpenTransList.
     */
    private List<TransTypeList.ResultBeanBean> transTypeLists;
    /**
     * The "what" values that tell setPosition which adapter is calling back.
     */
    private static final int SELECT_QUICK_BANK_POSITION = 1;
    private static final int SELECT_PAY_TYPE_POSITION = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the arguments and queries the card list early, so bankCardList is normally filled
        // before the pay button is tapped.
        super.onCreate(savedInstanceState);
        bun = getArguments();
        if (bun != null) {
            rateFragment = bun.getString("fragment");
            price = bun.getString("price");
        }
        mRequest.bankCardListQuery();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_request_order, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init() {
        RelativeLayout title = (RelativeLayout) mView.findViewById(R.id.rl_select_bank_card_title);
        etMoney = (EditText) mView.findViewById(R.id.money);
        btnPay = (Button) mView.findViewById(R.id.btn_pay);
        rlCrear = (RelativeLayout) mView.findViewById(R.id.quick_rel_account_clear);
        lv_select_type = (ListView) mView.findViewById(R.id.lv_select_type);
        tv_type = (TextView) mView.findViewById(R.id.tv_type);
        tv_fee = (TextView) mView.findViewById(R.id.tv_fee);
        rl_type= (RelativeLayout) mView.findViewById(R.id.rl_type);
        // Defaults to 100075, which matches the "card" mode whose channels are loaded at the end
        // of init.
        paytype = "100075";
        productid = "0000000001";
        merchantid = "0008000011";
        // Fixed-amount mode locks the amount to price as converted by Utils.changeF2Y. It also
        // hides the clear button, type row, channel list and card title. If the conversion fails,
        // the field is left empty.
        if (rateFragment != null && price != null) {
            etMoney.setEnabled(false);
            rlCrear.setVisibility(View.GONE);
            rl_type.setVisibility(View.GONE);
            lv_select_type.setVisibility(View.INVISIBLE);
            title.setVisibility(View.GONE);
            try {
                etMoney.setText(Utils.changeF2Y(price));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Index 0 is "account" (100048) and index 1 is "card" (100075). The list goes to
        // QuickArriveWayFragment and is searched by name in MyTradeListener.onItemClick.
        transTypeLists = new ArrayList<>();
        TransTypeList.ResultBeanBean transTypeList = new TransTypeList.ResultBeanBean();
        transTypeList.setServName("正常到账");
        transTypeList.setServDesc("正常到账户,需要提现");
        transTypeList.setRemark1("account");
        transTypeList.setServCode("100048");
        transTypeLists.add(transTypeList);
        TransTypeList.ResultBeanBean transTypeList1 = new TransTypeList.ResultBeanBean();
        transTypeList1.setServName("闪电到账");
        transTypeList1.setServDesc("支付到结算卡");
        transTypeList1.setServCode("100075");
        transTypeList1.setRemark1("card");
        transTypeLists.add(transTypeList1);
        // Loads the channels for the "card" mode by default, consistent with the paytype default.
        mRequest.getQuickOpenTransList(transTypeLists.get(1).getRemark1());
    }

    @Override
    public void initListener() {
        rl_type.setOnClickListener(mClickListener);
        btnPay.setOnClickListener(mClickListener);
        // Normalises the amount as it is typed. setText inside onTextChanged re-enters the
        // watcher, and the beforeText check ends the loop once a write leaves the text unchanged.
        etMoney.addTextChangedListener(new TextWatcher() {
            String beforeText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (!s.toString().contentEquals(beforeText)) {
                        // 只能输入两个小数
                        if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        }
                        // 只输入小数点时补为"0."
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0.";
                        }
                        // 以0开头且第二位不是小数点时去掉开头的0
                        if (s.toString().startsWith("0") && s.toString().trim().length() > 1
                                && !s.toString().substring(1, 2).equals(".")) {
                            s = s.subSequence(1, 2);
                        }
                        // A trailing '.' is dropped before parsing, so "12." counts as 12. Empty
                        // text and "0." leave the value at 0.
                        double nowVal = 0;
                        if (!"0.".equals(s) && !TextUtils.isEmpty(s)) {//当以小数点结尾的时
                            if (s.toString().endsWith(".")) {
                                nowVal = Double.parseDouble(s.subSequence(0, s.length() - 1).toString());
                            } else {
                                nowVal = Double.parseDouble(s.toString());
                            }
                        }
                        // 输入金额不能达到100万
                        if (10000 * 100 <= nowVal) {
                            s = s.subSequence(0, s.length() - 1);
                        }
                        // Writes back the normalised text and puts the cursor at the end. This
                        // triggers the watcher again.
                        etMoney.setText(s);
                        etMoney.setSelection(s.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Recorded so onTextChanged and afterTextChanged can tell whether the text
                // actually changed.
                beforeText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String aftertext = s.toString();
                // Clearing the amount also clears the fee line.
                if (TextUtils.isEmpty(aftertext)) {
                    tv_fee.setText("");
                } else {
                    // Equal text means the setText round trip has settled. Only then is the fee
                    // recomputed for the channel matching servCode.
                    if (aftertext.equals(beforeText)) {
                        if (payList != null&& payList.size() > 0) {
                            for (int i = 0; i < payList.size() ; i++) {
                                if (servCode!=null&&servCode.equals(payList.get(i).getServCode())){
                                    // Keeps the number before '%', so a fee value such as "0.6%"
                                    // yields "0.6".
                                    String []fees= payList.get(i).getFeevalue().split("%");
                                    showFee(aftertext,fees[0],payList.get(i).getSinglefee());
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the credited amount and the fee as percentage × amount plus a fixed charge. For
     * example, amount 100, fee "0.6" and single "2" give a fee of 100*0.6*0.01+2 = 2.6 and a
     * credit of 97.4. Both strings must parse as numbers.
     */
    private void showFee(String aftertext, String fee, String single) {
        if (!TextUtils.isEmpty(aftertext)) {
            double target;
            // Both branches read the same amount whenever the watcher passes the field's current
            // text.
            if (!aftertext.equals(etMoney.getText().toString()) ) {
                target = Double.valueOf(aftertext);
            } else {
                target = Double.valueOf(etMoney.getText().toString());
            }
            double feeDou = Double.valueOf(fee);
            double singleDou =Double.valueOf(single);
            String moneystr = Utils.double2String((target - target * feeDou * 0.01 -singleDou));
            String feestr = Utils.double2String((target * feeDou * 0.01+singleDou));
            tv_fee.setText("到账金额" + moneystr + "，手续费用" + feestr);
            // The clear button appears only when no fixed price was given.
            if (price == null) {
                rlCrear.setVisibility(View.VISIBLE);
            }
            // Re-registered on every call. It clears the amount and the fee line together.
            rlCrear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etMoney.setText("");
                    tv_fee.setText("");
                }
            });
        } else {
            // An empty amount hides the clear button.
            rlCrear.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle() {
        setTitle(R.string.credit_repayment_quickpay);
        mHeadView.setVisible(HeadView.ALL_VISIBLE);
        mRightTv.setBackground(null);
        // The right header text is set to the support-list label.
        mRightTv.setText(R.string.support_list);
        mRightTv.setTextSize(12);
        mRightTv.setTextColor(mRes.getColor(R.color.trade_adapter));
    }

    @Override
    public void onNext() {
        super.onNext();
        // The reply is handled in the TranCardList branch, which opens the supported-bank list.
        mRequest.tranCardList();
    }

    @Override
    public void setTips() {

    }

    @Override
    public void setData() {
        super.setData();
    }

    @Override
    public void success(Model model) {
        // Every server reply lands here and is dispatched on its model type. Each branch rebuilds
        // a bean by turning the reply map back into JSON.
        switch (model.getModeType()) {
            case "BankCardListQuery":
                String json = JsonUtil.parseMapToJson(model.getMap());
                QuickBankCardList mQuickBankCardList = JsonUtil.parseJsonToBean(json, QuickBankCardList.class);
                if (mQuickBankCardList != null) {
                    bankCardList = mQuickBankCardList.getResultBean();
                    if (bankCardList != null) {
                        // The blank entry added last becomes the "add card" row. Each new query
                        // replaces the whole list.
                        QuickBankCardList.ResultBeanBean bankCard = new QuickBankCardList.ResultBeanBean();
                        bankCardList.add(bankCard);
                    }
                }
                break;
            case "RequestOrder":
                bankDialog.dismiss();
                HashMap<String, Object> map = model.getMap();
                String orderJson = JsonUtil.parseMapToJson(map);
                // The order id and amount are needed by both follow-up requests below.
                order = JsonUtil.parseJsonToBean(orderJson, Order.class);
                if (servCode!=null&&payList!=null&&payList.size() > 0) {
                    request();
                    String cardNo = "";
                    try {
                        // Decrypts the stored card number with Double3DES and a fixed key, then
                        // passes it through Utils.cardDislodge. If this fails, cardNo stays "" and
                        // the request is still sent.
                        Double3DES des = new Double3DES();
                        cardNo = Utils.cardDislodge(
                                des.decrypt("5398BF6E9F134CE7E7A440EFC3818DC3", quickBankCard.getCardNo()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Codes 100075 and 100048 go to SMS verification. The four other listed codes
                    // go to an H5 payment, each with its own merchant and product pair. Any other
                    // code sends nothing further.
                    switch (servCode ) {
                        case "100075":
                        case "100048":
                            mRequest.quickPaySendMsg(order.getOrderId(), order.getOrderAmt(),
                                    cardNo);
                            break;
                        case "100028":
                            productid = "0000000002";
                            merchantid = "0003000002";
                            mRequest.quickH5Pay(merchantid,productid,cardNo,
                                    order.getOrderId(), order.getOrderAmt());
                            break;
                        case "100027":
                            productid = "0000000002";
                            merchantid = "0003000001";
                            mRequest.quickH5Pay(merchantid,productid,cardNo,
                                    order.getOrderId(), order.getOrderAmt());
                            break;
                        case "100030":
                            productid = "0000000001";
                            merchantid = "0003000004";
                            mRequest.quickH5Pay(merchantid,productid,cardNo,
                                    order.getOrderId(), order.getOrderAmt());
                            break;
                        case "100029":
                            productid = "0000000001";
                            merchantid = "0003000003";
                            mRequest.quickH5Pay(merchantid,productid,cardNo,
                                    order.getOrderId(), order.getOrderAmt());
                            break;
                    }
                }
                break;
            case "QuickPaySendMsg":
                bankDialog.dismiss();
                // Opens the SMS verification screen, passing the card, order, ids and bank phone.
                BaseFragment fragment = new PayQuickPayMsg();
                Bundle bun = new Bundle();
                bun.putString("fromFragment", "QuickPayRequestOrderFragment");
                bun.putSerializable("quickBankCard", quickBankCard);
                bun.putSerializable("order", order);
                bun.putString("paycardIdx", paycardIdx);
                // In rate mode the origin key is forwarded. Otherwise paytype 100075 maps to
                // paymentMethod "1" and 100048 to "2", and any other paytype adds no
                // paymentMethod.
                if (rateFragment != null && rateFragment.equals("MyRateFragment")) {
                    bun.putString("fragment", rateFragment);
                } else {
                    if (paytype.equals("100075"))
                        bun.putString("paymentMethod", "1");
                    else if (paytype.equals("100048"))
                        bun.putString("paymentMethod", "2");
                }
                bun.putString("withdrawalcardIdx", withdrawalcardIdx);
                bun.putString("bankPhone", bankPhone);
                fragment.setArguments(bun);
                fragment.setOnTradeListener(new MyTradeListener("PayQuickPayMsg"));
                addFragment(fragment, R.id.center_frame, "PayQuickPayMsg");
                break;
            case "QuickPayCardUnBind":
                // After an unbind, the card list is queried again so the dialog data is rebuilt.
                request();
                mRequest.bankCardListQuery();
                break;
            case "GetBankCardBindList":
                json = JsonUtil.parseMapToJson(model.getMap());
                // Settlement cards bound to the user. They only matter for code 100075.
                BankCardList bankCardList = JsonUtil.parseJsonToBean(json, BankCardList.class);
                List<BankCardList.ResultBeanBean> bankList = bankCardList.getResultBean();
                if (payList!=null&&payList.size() > 0&&servCode != null) {
                    switch (servCode) {
                        case "100048":
                            productid = "0000000002";
                            merchantid = "0008000009";
                            break;
                        case "100075":
                            productid = "0000000001";
                            merchantid = "0008000011";
                            // Takes the last card whose flag is "1". If none qualifies and
                            // withdrawalcardIdx is still empty, it falls back to the first card.
                            if (bankList.size() > 0) {
                                for (int i = 0; i < bankList.size(); i++) {
                                    if ("1".equals(bankList.get(i).getFlagInfo())) {
                                        withdrawalcardIdx = bankList.get(i).getCardIdx();
                                    }
                                }
                                if (TextUtils.isEmpty(withdrawalcardIdx)) {
                                    withdrawalcardIdx = bankList.get(0).getCardIdx();
                                }
                            } else {
                                // With no settlement card, the user is asked to add one and no
                                // order is placed.
                                getAddCardWithdraw(mRes.getString(R.string.please_add_settlement_card), "取消",
                                        "去添加");
                                return;
                            }
                            break;
                        case "100028":
                            productid = "0000000002";
                            merchantid = "0003000002";
                            break;
                        case "100030":
                            productid = "0000000001";
                            merchantid = "0003000004";
                            break;
                        case "100027":
                            productid = "0000000002";
                            merchantid = "0003000001";
                            break;
                        case "100029":
                            productid = "0000000001";
                            merchantid = "0003000003";
                            break;
                    }
                    // Places the order with the amount and card captured in setPosition and the
                    // ids chosen above.
                    mRequest.requestOrder(User.getInstance().getToken(),
                            User.getInstance().getMobileNo(),
                            merchantid,
                            productid,
                            money,
                            User.getInstance().getMobileNo(),
                            "07",
                            "",
                            "", paycardIdx);
                }
                break;
            case "TranCardList":
                json = JsonUtil.parseMapToJson(model.getMap());
                TranCardList tranCardList = JsonUtil.parseJsonToBean(json, TranCardList.class);
                // "0000" is the success result code. Anything else shows the server message.
                if ("0000".equals(tranCardList.getResult().getResultCode())) {
                    BaseFragment fragment1 = new QuickPaySupportBankFragment();
                    Bundle bun1 = new Bundle();
                    bun1.putSerializable("list", (Serializable) tranCardList.getResultBean());
                    bun1.putString("fromFragment", "QuickPayRequestOrderFragment");
                    fragment1.setArguments(bun1);
                    fragment1.setOnTradeListener(new MyTradeListener("QuickPaySupportBankFragment"));
                    addFragment(fragment1, R.id.center_frame, "QuickPaySupportBankFragment");
                } else {
                    UIControl.showTips(mActivity, tranCardList.getResult().getMessage(), null);
                }
                break;
            case "GetAmountFee":
                json = JsonUtil.parseMapToJson(model.getMap());
                Fee fee = JsonUtil.parseJsonToBean(json, Fee.class);
                String mpoundage = Utils.string2String(fee.getFee());
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                String orderAmt = String.valueOf(Double.parseDouble(money) - Double.parseDouble(mpoundage));
                Double strMonyFee = Double.valueOf(orderAmt);
                break;
            case "QuickH5Pay":
                bankDialog.dismiss();
                json = JsonUtil.parseMapToJson(model.getMap());
                QuickH5Pay quickH5Pay = JsonUtil.parseJsonToBean(json, QuickH5Pay.class);
                // On success the returned pay_url is opened in a WebFragment. Otherwise the
                // message is shown.
                if (quickH5Pay.getResultCode().equals("0000")) {
                    WebFragment tempFragment = new WebFragment();
                    tempFragment.setTitleId(R.string.union_pay);
                    tempFragment.setUrl(quickH5Pay.getPay_url());
                    tempFragment.setOnTradeListener(new MyTradeListener("settingweb_fragment"));
                    addFragment(tempFragment, R.id.center_frame, "settingweb_fragment");
                }else {
                    UIControl.showTips(mActivity, quickH5Pay.getMessage(), null);
                }
                break;
            case "GetQuickOpenTransList":
                json = JsonUtil.parseMapToJson(model.getMap());
                QuickPayTypeList   quickPayTypeList = JsonUtil.parseJsonToBean(json, QuickPayTypeList.class);
                // Remembers which channel was checked so the choice can survive a reload. For
                // example, a previous index of 2 with a new list of 2 entries resets to 0.
                int checkPos=0;
                if (payList!=null&&payList.size()>0) {
                    for (int i=0;i<payList.size();i++){
                        if (payList.get(i).isCheck()){
                            checkPos=i;
                            servCode=payList.get(i).getServCode();
                        }
                    }
                }
                // fee and the fee text are not touched here. They change only when a channel is
                // tapped.
                payList = quickPayTypeList.getResultBean();
                if (payList != null) {
                    if (payList.size() > 0) {
                        if (checkPos >= payList.size()) {
                            checkPos = 0;
                        }
                        payList.get(checkPos).setCheck(true);
                        servCode = payList.get(checkPos).getServCode();
                    }
                    // The adapter reports taps back through setPosition with
                    // SELECT_PAY_TYPE_POSITION.
                    PaymentMethodAdapter payadapter = new PaymentMethodAdapter(mActivity, payList,this,SELECT_PAY_TYPE_POSITION);
                    lv_select_type.setAdapter(payadapter);
                }
                break;
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        // Any failed request just shows the server's description.
        UIControl.showTips(mActivity, respDesc, null);
    }

    /**
     * Builds a full-width dialog whose height is the screen height minus 60 pixels. Taps come back
     * through setPosition with SELECT_QUICK_BANK_POSITION, and long presses go to
     * onItemLongClickListener.
     */
    private void showBankDialog(List<QuickBankCardList.ResultBeanBean> bankCardList) {
        bankDialog = new Dialog(mActivity, R.style.shareDialogTheme);
        View contentview = View.inflate(mActivity, R.layout.dialog_select_bank, null);
        bankDialog.setContentView(contentview);
        bankDialog.setCanceledOnTouchOutside(true);
        bankDialog.show();
        Window diaWindow = bankDialog.getWindow();
        WindowManager.LayoutParams lp = diaWindow.getAttributes();
        lp.width = mActivity.getResources().getDisplayMetrics().widthPixels;
        lp.height = mActivity.getResources().getDisplayMetrics().heightPixels - 60;
        diaWindow.setAttributes(lp);
        RelativeLayout rlClose = (RelativeLayout) contentview.findViewById(R.id.rl_close);
        ListView lvBankCard = (ListView) contentview.findViewById(R.id.lv_bank_card);
        mAddQuickPayBankCardAdapter = new AddQuickPayBankCardAdapter(mActivity, bankCardList, this,SELECT_QUICK_BANK_POSITION);
        lvBankCard.setAdapter(mAddQuickPayBankCardAdapter);
        lvBankCard.setOnItemLongClickListener(onItemLongClickListener);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankDialog.dismiss();
            }
        });
    }

    @Override
    public void error(String error) {
        super.error(error);
    }

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            SDKLog.d("position=" + position);
            // A long press on a real card offers to unbind it by cardIdx. A long press on the last
            // row opens add-card. Returning true consumes the event.
            if (position != bankCardList.size()-1) {//长按最后一项可以添加卡
                UIControl.showTwoBtnTips(mActivity, mRes.getString(R.string.wirhdrawal_unbind_card), "取消",
                        "确定", new RalnoLixDialog.OnDialogListener() {
                            @Override
                            public void other() {

                            }

                            @Override
                            public void ok() {
                                mRequest.quickPayCardUnBind(bankCardList.get(position).getCardIdx());
                            }

                            @Override
                            public void cancel() {

                            }
                        });
            } else {
                addBankCard("QuickPayRequestOrderFragment");
            }
            return true;
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The type row opens the arrival-mode chooser, whose choice returns through
            // MyTradeListener.onItemClick. The pay button needs a channel to have been chosen
            // first.
            switch (v.getId()) {
                case R.id.rl_type:
                    BaseFragment fragment = new QuickArriveWayFragment();
                    Bundle bun = new Bundle();
                    bun.putSerializable("transTypeLists", (Serializable) transTypeLists);
                    fragment.setArguments(bun);
                    fragment.setOnTradeListener(new MyTradeListener("QuickArriveWayFragment"));
                    addFragment(fragment, R.id.center_frame, "QuickArriveWayFragment");
                    break;
                case R.id.btn_pay://确认支付按钮
                    if (fee != null) {
                        showBankDialog(bankCardList);
                    } else {
                        ToastUtils.showToast(mActivity, "请选择支付方式");
                    }
                    break;
            }
        }
    };

    private void addBankCard(String fromFragment) {
        // The double-click guard stops two add-card screens from being stacked. fromFragment tells
        // the new screen where it was opened from.
        if (!Utils.isFastDoubleClick()) {
            NewAddCreditFragment fragment = new NewAddCreditFragment();
            Bundle bun = new Bundle();
            bun.putString("fromFragment", fromFragment);
            fragment.setArguments(bun);
            fragment.setOnTradeListener(new MyTradeListener("addcredit_fragment"));
            addFragment(fragment, R.id.center_frame, "addcredit_fragment");
        }
    }

    @Override
    public void setPosition(int position,String serveCode, int what) {
        // Receives the callbacks from both adapters, separated by "what".
        switch (what){
            case SELECT_QUICK_BANK_POSITION:
                if (position != bankCardList.size() - 1) {
                    if (!Utils.isFastDoubleClick()) {
                        // Checks that the amount is not empty, not ".", and between 0.01 and
                        // 100000. For example, "0.00" is rejected as below 0.01. This limit is
                        // tighter than the watcher's 1,000,000 cap.
                        money = etMoney.getText().toString();
                        if (TextUtils.isEmpty(money)) {
                            ToastUtils.showToast(mActivity, "金额不能为空");
                            return;
                        }
                        if (".".equals(money)) {
                            ToastUtils.showToast(mActivity, "输入金额有误，请重新输入");
                            return;
                        }
                        double moneyVal = Double.valueOf(money);
                        if (moneyVal > 100000) {
                            ToastUtils.showToast(mActivity, "金额不能大于100000");
                            return;
                        }
                        if (moneyVal < 0.01) {
                            ToastUtils.showToast(mActivity, "金额不能小于0.01元");
                            return;
                        }
                        // Stores the tapped card for the later order and payment steps.
                        quickBankCard = bankCardList.get(position);
                        paycardIdx = quickBankCard.getCardIdx();
                        bankPhone = quickBankCard.getBankPhone();
                        // Fixed-amount mode uses its own merchant and product pair and orders at
                        // once, skipping the settlement-card lookup.
                        if (rateFragment != null && price != null) {
                            merchantid = "0008000012";
                            productid = "0000000000";
                            mRequest.requestOrder(User.getInstance().getToken(),
                                    User.getInstance().getMobileNo(),
                                    merchantid,
                                    productid,
                                    money,
                                    User.getInstance().getMobileNo(),
                                    "07",
                                    "",
                                    "", paycardIdx);
                            return;
                        }
                        if (bankCardList != null)
                            mRequest.getBankCardBindList();
                    }
                } else {
                    // The last row is the "add card" entry.
                    bankDialog.dismiss();
                    addBankCard("QuickPayRequestOrderFragment");
                }
                break;

            case SELECT_PAY_TYPE_POSITION:
                if (payList!=null&&payList.size()>0){
                    // Stores the tapped channel's code, takes its fee and fixed charge, and shows
                    // the result for the current amount.
                    this.servCode=serveCode;
                    for (int j = 0; j < payList.size(); j++) {
                        if (serveCode!=null&&serveCode.equals(payList.get(j).getServCode())){
                            fee=payList.get(j).getFeevalue();
                            singlefee=payList.get(j).getSinglefee();
                            fee = fee.split("%")[0];
                            showFee(etMoney.getText().toString(),fee, singlefee);
                        }
                }
            }
            break;
        }
}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Querying again each time the page becomes visible picks up cards added on other screens.
        if (isVisibleToUser) {
            mRequest.bankCardListQuery();
        }
    }

    private void getAddCardWithdraw(String status, String leftbtn, String rightBtn) {
        // Confirming closes the card dialog and opens add-card with "WithdrawalFragment" as the
        // origin.
        UIControl.showTwoBtnTips(mActivity, status, leftbtn, rightBtn, new RalnoLixDialog.OnDialogListener() {
            @Override
            public void other() {

            }

            @Override
            public void ok() {
                bankDialog.dismiss();
                addBankCard("WithdrawalFragment");
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Handles callbacks from child fragments. tag names the fragment to remove.
     */
    private class MyTradeListener implements OnTradeListener {

        private String tag;

        public MyTradeListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onLeftClick() {
            // Hides the keyboard before closing the child on back.
            Utils.hideSystemKeyboard(mActivity);
            removeFragment(tag);
        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onItemClick(String... params) {
            removeFragment(tag);
            // Expects at least two params: the arrival-mode code and its display name. The name is
            // matched against transTypeLists to reload channels using that mode's Remark1.
            paytype=params[0];
            servName = params[1];
            if (servName!=null) {
                tv_type.setText(servName);
                for (int i = 0; i < transTypeLists.size(); i++) {
                    if (transTypeLists.get(i).getServName().equals(servName)) {
                        mRequest.getQuickOpenTransList(transTypeLists.get(i).getRemark1());
                    }
                }
            }
        }
    }

}
