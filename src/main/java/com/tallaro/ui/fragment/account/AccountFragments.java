/*
 * Drives the account screen: it binds the profile, balance and menu views, opens a sub-screen for
 * each menu entry, and fills the views from server replies. refresh() and requestData() send
 * requests through mRequest, and each reply arrives in success(), which dispatches on the model's
 * mode type to update the name, merchant status, balance, POS list or stored merchant info.
 * Sub-screens are added into R.id.center_frame under a string tag, each with an
 * AccountTradeListener holding that tag, so closing one removes that same fragment and re-queries
 * user info and balance. Fields such as flag, usermoney, merchantQry, merchantInfo and mPosList
 * hold the latest replies and are read later to build a sub-screen's arguments, so their values
 * depend on which replies have already arrived.
 */
package com.tallaro.ui.fragment.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.html.H5AuthenticationStatusFragment;
import com.tallaro.html.H5TradeRecordFragment;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.AcctEnquiry;
import com.tallaro.parser.model.Checkagent;
import com.tallaro.parser.model.MerchantInfo;
import com.tallaro.parser.model.MerchantQry;
import com.tallaro.parser.model.MyBLEPosMouel;
import com.tallaro.parser.model.User;
import com.tallaro.parser.model.UserHeadPic;
import com.tallaro.tools.JsonUtil;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.SharePreferenceSdk;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.settings.WebFragment;
import com.tallaro.ui.fragment.trade.credit.BankManagementFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.widget.RalnoLixDialog;

import java.util.ArrayList;

/*
当前界面fragment
 */
public class AccountFragments extends BaseFragment implements View.OnClickListener {
    /**
     * handimage shows the avatar and opens the photo upload screen; close is the eye icon that
     * toggles whether the balance is shown.
     */
    private ImageView handimage, close;
    private TextView username, phone, money, number, name_state, merchant_state, bankcard_state;
    private LinearLayout bill, authentication, merchant, pd, download, manual, more, card, share, mycard, recommendedusers, ll_money, ll_trade, ll_bankcard, ll_activationcode;
    /**
     * flag holds the authentication flag copied in refresh() and gates the bank card entry in
     * onClick; usermoney holds the last formatted balance passed to the withdraw screen, so it is
     * null until a BalanceEnquiry reply arrives; onclickType records which of the share or
     * recommended-users entries opened the shared screen.
     */
    private String usermobileNo, onclickType, name, flag, status, usermoney;
    private boolean isReClickRealName;
    private Bitmap bmp;
    private TextView tv_hintmoney;
    private static final String CFG_PREF_MONEY_SHOW_OR_HIDDEN_NAME = "moneyShowOrHidden";
    private static final String PREF_KEY_MONEY_SHOW_OR_HIDDEN_FLAG = "isFlag";
    /**
     * Holds the string "true" or "false" saved under the money visibility preference; "false"
     * means the balance row is hidden and a hint is shown in its place.
     */
    private String isFlag;
    private UserHeadPic mUserHeadPic;
    private AcctEnquiry acctEnquiry;
    private Checkagent checkagent;
    /**
     * merchantInfo is filled from the GetMerchantInfo reply and passed to MerchantFragment for an
     * unverified merchant; merchantQry keeps the last merchant identity reply and is passed when
     * verification failed or succeeded.
     */
    private MerchantInfo merchantInfo;
    private MerchantQry merchantQry;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init() and later methods look up every view in mView, so the layout must be inflated
        // into it before they run.
        mView = inflater.inflate(R.layout.fragment_accounts, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void init() {
        // 获取控件对象
        handimage = (ImageView) mView.findViewById(R.id.login_img_userphoto);
        username = (TextView) mView.findViewById(R.id.tv_name);
        phone = (TextView) mView.findViewById(R.id.tv_phone);
        money = (TextView) mView.findViewById(R.id.tv_money);
        close = (ImageView) mView.findViewById(R.id.iv_close);
        number = (TextView) mView.findViewById(R.id.tv_number);
        //交易明细
        bill = (LinearLayout) mView.findViewById(R.id.ll_bill);
        //实名认证
        authentication = (LinearLayout) mView.findViewById(R.id.ll_name_authentication);
        //商户认证
        merchant = (LinearLayout) mView.findViewById(R.id.ll_merchant);

        ll_bankcard = (LinearLayout) mView.findViewById(R.id.ll_bankcard);
        //登录密码
        pd = (LinearLayout) mView.findViewById(R.id.ll_password);
        //pos管理
        card = (LinearLayout) mView.findViewById(R.id.ll_card);
        //分享
        share = (LinearLayout) mView.findViewById(R.id.ll_share);
        //推荐的用户
        recommendedusers = (LinearLayout) mView.findViewById(R.id.ll_recommended_users);
        //扫码下载
        download = (LinearLayout) mView.findViewById(R.id.ll_download);
        //产使用手册
        manual = (LinearLayout) mView.findViewById(R.id.ll_manual);
        //更多
        more = (LinearLayout) mView.findViewById(R.id.ll_more);
        //认证状态
        name_state = (TextView) mView.findViewById(R.id.tv_state);
        //我的卡包
        mycard = (LinearLayout) mView.findViewById(R.id.ll_mycard);
        //余额
        ll_money = (LinearLayout) mView.findViewById(R.id.ll_money);
        //余额显示
        tv_hintmoney = (TextView) mView.findViewById(R.id.tv_hintmoney);
        //提现
        ll_trade = (LinearLayout) mView.findViewById(R.id.ll_trade);
        //我的激活码
        ll_activationcode = (LinearLayout) mView.findViewById(R.id.ll_activationcode);
        //商户认证状态
        merchant_state = (TextView) mView.findViewById(R.id.tv_merchant_state);
        //我的银行卡
        bankcard_state = (TextView) mView.findViewById(R.id.tv_bankcard_state);
        // Restores the balance visibility choice. A null result counts as no choice yet: it
        // defaults to shown and is written back at once, so onClick can compare against a non-null
        // value.
        isFlag = SharePreferenceSdk.getCfg(mActivity, CFG_PREF_MONEY_SHOW_OR_HIDDEN_NAME,
                PREF_KEY_MONEY_SHOW_OR_HIDDEN_FLAG);
        if (isFlag == null) {
            isFlag = "true";
            saveMoneyShowOrHidden();
        } else if ("false".equals(isFlag)) {
            // Hidden state shows the hint text instead of the balance row and switches the eye
            // icon; "true" keeps the layout's default views.
            tv_hintmoney.setVisibility(View.VISIBLE);
            ll_money.setVisibility(View.GONE);
            close.setImageResource(R.drawable.dl_cleye);
        }
    }

    /**
     * 保存余额的显示和隐藏
     */
    public void saveMoneyShowOrHidden() {
        // Uses the same preference file and key that init() reads, so the choice survives a
        // restart.
        SharePreferenceSdk.setCfg(mActivity, CFG_PREF_MONEY_SHOW_OR_HIDDEN_NAME,
                PREF_KEY_MONEY_SHOW_OR_HIDDEN_FLAG, isFlag);
    }

    /**
     * Every view here routes to onClick, which tells them apart by view id; a view left out of
     * this list would do nothing when tapped.
     */
    public void initListener() {
        handimage.setOnClickListener(this);
        mycard.setOnClickListener(this);
        close.setOnClickListener(this);
        ll_money.setOnClickListener(this);
        bill.setOnClickListener(this);
        ll_trade.setOnClickListener(this);
        authentication.setOnClickListener(this);
        merchant.setOnClickListener(this);
        pd.setOnClickListener(this);
        card.setOnClickListener(this);
        share.setOnClickListener(this);
        recommendedusers.setOnClickListener(this);
        download.setOnClickListener(this);
        manual.setOnClickListener(this);
        more.setOnClickListener(this);
        ll_bankcard.setOnClickListener(this);
        ll_activationcode.setOnClickListener(this);
    }

    public void setTitle() {

    }

    public void setTips() {

    }

    /**
     * Handles the replies to requests sent through mRequest. The mode type names the request, and
     * each branch updates only its own view or field. Example: a BalanceEnquiry reply with
     * availableAmt is converted by Utils.changeF2Y and written to the money label.
     */
    public void success(Model model) {
        if (!String.valueOf(android.R.attr.tag).equals("withdrawal_fragment")) {
            if ("UserInfoQuery".equals(model.getModeType())) {
                // refresh() sends the merchant identity, merchant info and balance requests
                // itself, so one user info reply leads to three more replies arriving here.
                refresh(User.getInstance());
            } else if ("MerchantIdentityQry".equals(model.getModeType())) {
                String json = JsonUtil.parseMapToJson(model.getMap());
                merchantQry = JsonUtil.parseJsonToBean(json, MerchantQry.class);
                // Any resp_code other than "00" shows not verified. With "00" the merchant tag
                // maps "1" to in review, "2" to verified, "3" to failed and "4" to blacklisted;
                // any other tag leaves the label as it was. showFragment(5) compares these label
                // texts, so changing the wording here changes that routing.
                if ("00".equals(merchantQry.getResp_code())) {
                    if (merchantQry.getResultBean().getMerchanttag().equals("1")) {
                        merchant_state.setText("认证中");
                    } else if (merchantQry.getResultBean().getMerchanttag().equals("2")) {
                        merchant_state.setText("已认证");
                    } else if (merchantQry.getResultBean().getMerchanttag().equals("3")) {
                        merchant_state.setText("认证失败");
                    } else if (merchantQry.getResultBean().getMerchanttag().equals("4")) {
                        merchant_state.setText("黑名单");
                    }
                } else {
                    merchant_state.setText("未认证");
                }
            } else if ("TerminalManage".equals(model.getModeType())) {
                String json = JsonUtil.parseMapToJson(model.getMap());
                // The POS list reply is rebuilt as a bean so blueSelect can pick the default
                // reader.
                MyBLEPosMouel myBLEPosModel = JsonUtil.parseJsonToBean(json, MyBLEPosMouel.class);
                blueSelect(myBLEPosModel);
            } else if ("BalanceEnquiry".equals(model.getModeType())) {
                try {
                    // Any exception thrown by the cast or by Utils.changeF2Y is caught here, and
                    // both usermoney and the label keep their previous values.
                    usermoney = Utils.changeF2Y((String) model.getMap().get("availableAmt"));
                    money.setText(usermoney);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("GetMerchantInfo".equals(model.getModeType())) {
                String mercherJson = JsonUtil.parseMapToJson(model.getMap());
                // Only stored here; it is read when the merchant screen opens for an unverified
                // merchant.
                merchantInfo = JsonUtil.parseJsonToBean(mercherJson, MerchantInfo.class);
            }
        }
    }

    public void failed(String respCode, String respDesc) {
        // Every failed request shows the server's description in a tip, with no handling per
        // request.
        UIControl.showTips(mActivity, respDesc, null);
    }

    /**
     * 获取POS机列表
     */
    private void requestPos() {
        // The reply arrives in success() as TerminalManage and goes to blueSelect.
        mRequest.myPos("", "", "1");
    }

    private void showUploadMyPhotoFragment() {
        UploadMyPhotoFragment fragment = new UploadMyPhotoFragment();
        // The photo is passed only when a bitmap is held; otherwise the upload screen opens
        // without a preset image.
        if (bmp != null) {
            fragment.setPhoto(mUserHeadPic, bmp);
        }
        // The listener's tag matches the tag the fragment is added under, so onItemClick can
        // recognise a finished upload and re-query user info.
        fragment.setOnTradeListener(new AccountTradeListener("upload_myphoto_fragment"));
        addFragment(fragment, R.id.center_frame, "upload_myphoto_fragment");
    }

    public void requestData() {
        // When mRequest is null nothing is requested.
        if (mRequest != null) {
            mRequest.palAcctEnquiry(User.getInstance().getToken(), User.getInstance().getMobileNo(), "00");
            requestPos();
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            // Relies on init() having set isFlag; each toggle swaps the hint and balance row,
            // switches the icon and saves the new value right away.
            if (isFlag.equals("true")) {
                isFlag = "false";
                tv_hintmoney.setVisibility(View.VISIBLE);
                ll_money.setVisibility(View.GONE);
                close.setImageResource(R.drawable.dl_cleye);
            } else {
                isFlag = "true";
                close.setImageResource(R.drawable.dl_eye);
                tv_hintmoney.setVisibility(View.GONE);
                ll_money.setVisibility(View.VISIBLE);
            }
            SharePreferenceSdk.setCfg(mActivity, CFG_PREF_MONEY_SHOW_OR_HIDDEN_NAME,
                    PREF_KEY_MONEY_SHOW_OR_HIDDEN_FLAG, isFlag);
        } else {
            // Every entry except the eye icon is handled only when the click is allowed. The eye
            // icon toggles on every tap.
            if (NoFastClickUtils.isClickAllowed()) {
                // Several ids share targets. The withdraw and balance rows both open the withdraw
                // screen, and share and recommended users both open screen 10, which tells them
                // apart by the onclickType set just before.
                switch (view.getId()) {
                    case R.id.ll_password://登录密码
                        showFragment(7);
                        break;
                    case R.id.login_img_userphoto://设置头像
                        showUploadMyPhotoFragment();
                        break;
                    case R.id.ll_trade://提现
                        showFragment(3);
                        break;
                    case R.id.ll_money://余额
                        showFragment(3);
                        break;
                    case R.id.ll_mycard://我的银行卡
                        // flag is null until refresh() runs, and a tap then does nothing. "3"
                        // opens bank card management, "2" shows an in-review tip, and any other
                        // value asks the user to verify their identity first.
                        if (flag != null) {
                            if ("3".equals(flag)) {
                                showFragment(1);
                            } else if ("2".equals(flag)) {
                                UIControl.showTips(mActivity, "实名认证中", null);
                            } else {
                                UIControl.showTips(mActivity, "请先实名认证", null);
                            }
                        }
                        break;
                    case R.id.ll_bill://交易明细
                        showFragment(2);
                        break;
                    case R.id.ll_name_authentication://实名认证静
                        showFragment(4);
                        break;
                    case R.id.ll_merchant://商户认证记录静
                        showFragment(5);
                        break;
                    case R.id.ll_bankcard:
                        showFragment(6);
                        break;
                    case R.id.ll_card://pos管理
                        showFragment(8);
                        break;
                    case R.id.ll_activationcode://我的激活码
                        showFragment(9);
                        break;
                    case R.id.ll_share://分享
                        onclickType = "ll_share";
                        showFragment(10);
                        break;
                    case R.id.ll_recommended_users://推荐的用户
                        onclickType = "ll_recommended_users";
                        showFragment(10);
                        break;
                    case R.id.ll_download://APP扫码下载
                        showFragment(11);
                        break;
                    case R.id.ll_manual://产品使用手册
                        showFragment(12);
                        break;
                    case R.id.ll_more://更多
                        showFragment(13);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Maps a menu position to a sub-screen. Most cases only set tag, fragment and bundle and let
     * the common tail add them; cases that open their own screen or show a tip leave fragment null
     * or return early. Example: position 7 sets tag "updatepwdmanager_fragment" and a
     * PwdFragmentManager, which the tail gives the empty bundle and an AccountTradeListener with
     * that tag.
     */
    private void showFragment(int position) {
        String tag = null;
        BaseFragment fragment = null;
        Bundle bundle = new Bundle();
        switch (position) {
            case 1://银行卡管理
                // Opens its own screen and leaves fragment null, so the tail adds nothing.
                showBankManagementFragment();
                break;
            case 2://交易明细
                tag = "dealrecord_fragment";
                bundle.putString("fromFragment", "AccountFragment");
                fragment = new H5TradeRecordFragment();
                break;
            case 3://提现
                tag = "withdra_fragment";
                fragment = new WithdrawFragment();
                // Passes the last formatted balance, which is still null if no balance reply has
                // come.
                bundle.putString("money", usermoney);
                break;
            case 4://实名认证
                isReClickRealName = true;
                // Authentication flag routing: "2" does nothing, "3" and "4" open the status page
                // built from the User singleton, and "1" or any other value, null included, opens
                // the profile completion screen. Every path leaves fragment null.
                if ("2".equals(User.getInstance().getAuthenFlag())) {
                    return;
                } else if ("3".equals(User.getInstance().getAuthenFlag())) {
                    showAutonym();
                    return;
                } else if ("4".equals(User.getInstance().getAuthenFlag())) {
                    showAutonym();
                    return;
                } else if ("1".equals(User.getInstance().getAuthenFlag())) {
                    showPerfectInfo();
                } else {
                    showPerfectInfo();
                    return;
                }
                break;
            case 5://商户信息
                // Routing depends on label texts set by updateUI and success(). Only a user whose
                // name label reads verified reaches the merchant screens, and the merchant label
                // picks which one; an in-review or blacklisted merchant gets nothing.
                if ("已认证".equals(name_state.getText())) {
                    if ("未认证".equals(merchant_state.getText())) {
                        tag = "merchant_fragment";
                        // An unverified merchant starts from the separately fetched merchant info;
                        // failed and verified merchants get the identity reply instead.
                        bundle.putSerializable("merchantInfo", merchantInfo);
                        fragment = new MerchantFragment();
                    } else if ("认证失败".equals(merchant_state.getText())) {
                        tag = "merchant_fragment";
                        fragment = new MerchantFragment();
                        bundle.putSerializable("AccountFragment", merchantQry);
                    } else if ("已认证".equals(merchant_state.getText())) {
                        tag = "information_fragment";
                        fragment = new InformationFragment();
                        bundle.putSerializable("AccountFragment", merchantQry);
                    } else {
                        return;
                    }
                } else {
                    // A user whose name label reads not verified is offered a dialog whose confirm
                    // button opens profile completion; any other name state only gets a tip. Both
                    // paths return before the tail.
                    if ("未认证".equals(name_state.getText())) {
                        UIControl.showTwoBtnTips(mActivity, "去认证", "取消", "去认证", new RalnoLixDialog.OnDialogListener() {
                            @Override
                            public void other() {

                            }

                            @Override
                            public void ok() {
                                showPerfectInfo();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    } else {
                        UIControl.showTips(mActivity, "实名认证还未通过", null);
                    }
                    return;
                }
                break;
            case 6://我的银行卡
                tag = "BankverifyListFragment";
                fragment = new BankverifyListFragment();
                break;
            case 7://修改登录密码
                tag = "updatepwdmanager_fragment";
                fragment = new PwdFragmentManager();
                break;
            case 8://pos管理
                tag = "mycard_fragment";
                // Passes the list that blueSelect prepared, with the default reader already marked
                // checked.
                bundle.putSerializable("myPosList", mPosList);
                fragment = new MyCardFragment();
                break;
            case 9://我的激活码
                // Only "1" opens the activation code screen; "0" shows a tip, and any other value
                // does nothing because fragment stays null.
                if ("1".equals(User.getInstance().getIsOfficial())) {
                    tag = "ActivationcodeFragment";
                    fragment = new ActivationcodeFragment();
                } else if ("0".equals(User.getInstance().getIsOfficial())) {
                    UIControl.showTips(mActivity, mRes.getString(R.string.tip_activationcode), null);
                }
                break;
            case 10://分享及推荐
                tag = "Recommendedpolite_fragment";
                fragment = new RecommendedpoliteFragment();
                // type tells the shared screen which entry opened it. url and bgurl are added only
                // when the matching flag is "1", the same flags refresh() uses to show these
                // entries.
                if (onclickType != null) {
                    bundle.putString("type", onclickType);
                    if (onclickType.equals("ll_share")) {
                        if ("1".equals(user.getIsAgent())) {
                            bundle.putString("url", user.getRecommendUrl());
                            bundle.putString("bgurl", user.getRecommendIMG());//推荐背景图
                        }
                    } else if (onclickType.equals("ll_recommended_users")) {
                        if ("1".equals(user.getIsDistributor())) {
                            bundle.putString("url", user.getDistributorRegistUrl());
                            bundle.putString("bgurl", user.getDistributorRegistIMG());
                        }
                    }
                }
                break;
            case 11://APP扫码下载
                tag = "scan_code_download_fragment";
                fragment = new ScanCodeDownloadFragment();
                break;
            case 12://产品使用手册
                tag = "web_fragment";
                fragment = new WebFragment();
                ((WebFragment) fragment).setTitleId(R.string.operating_manual);
                ((WebFragment) fragment).setUrl("http://app3.payapp.example/android/operation/");
                break;
            case 13://更多
                tag = "fragment_more_fragment";
                fragment = new AccountMoreFragment();
                break;
        }
        // Common tail: one tag both names the fragment in the container and goes into its
        // listener, so onLeftClick removes this exact fragment.
        if (fragment != null) {
            fragment.setArguments(bundle);
            fragment.setOnTradeListener(new AccountTradeListener(tag));
            addFragment(fragment, R.id.center_frame, tag);
        }
    }

    //刷新余额
    public void getrefresh() {
        // Only the balance is re-queried; the reply lands in success() as BalanceEnquiry.
        mRequest.palAcctEnquiry(User.getInstance().getToken(), User.getInstance().getMobileNo(), "00");
    }

    /**
     * Starts empty and is replaced on each POS list reply, so the POS screen opened before any
     * reply gets an empty list.
     */
    private ArrayList<MyBLEPosMouel.TsfBean> mPosList = new ArrayList<MyBLEPosMouel.TsfBean>();

    /**
     * Marks one reader in the list as the default. It checks the first device whose id equals the
     * saved bluetooth name; if none matches, it checks the first entry and saves that id as the
     * new default. Example: for ids A, B, C with saved name B, B is checked and nothing is saved;
     * with saved name D, A is checked and A is stored.
     */
    private void blueSelect(Model model) {
        MyBLEPosMouel myBLEPosMouel = (MyBLEPosMouel) model;
        mPosList = (ArrayList<MyBLEPosMouel.TsfBean>) myBLEPosMouel.getTsf();
        // A missing list becomes empty, so the POS screen still has a list to receive.
        if (mPosList == null) {
            mPosList = new ArrayList<>();
            return;
        }
        if (mPosList.size() == 0) {
            return;
        }
        String defaultBLEBName = SharePreferenceSdk.getCfg(mActivity.getApplicationContext(), "bluetooth_settings", "bluetooth_name");
        boolean isExistDefaultBLE = false;
        for (int i = 0; i < mPosList.size(); i++) {
            MyBLEPosMouel.TsfBean myPos = mPosList.get(i);
            // Null entries are skipped rather than compared.
            if (myPos == null) {
                continue;
            }
            if (myPos.getDeviceId().equals(defaultBLEBName)) {
                isExistDefaultBLE = true;
                myPos.setCheck(true);
                mPosList.set(i, myPos);
                break;
            }
        }
        if (!isExistDefaultBLE) {//如果默认设备不存在，则把默认设备设置为列表中的第一个
            MyBLEPosMouel.TsfBean myPos = mPosList.get(0);
            myPos.setCheck(true);
            mPosList.set(0, myPos);
            //将设置好的默认设备存储到本地
            SharePreferenceSdk.setCfg(mActivity.getApplicationContext(), "bluetooth_settings", "bluetooth_name", myPos.getDeviceId());
        }


    }

    //刷新用户信息界面
    public void refresh(User user) {
        // These three requests answer later in success(), so the merchant label and balance update
        // after the fields below are filled.
        mRequest.getMerchantIdentityQry();
        mRequest.getMerchantInfo();
        mRequest.palAcctEnquiry(User.getInstance().getToken(), User.getInstance().getMobileNo(), "00");
        // Copied into the field because onClick reads it for the bank card entry.
        flag = User.getInstance().getAuthenFlag();
        String remark = User.getInstance().getRemark();
        updateUI(flag, remark);
        usermobileNo = User.getInstance().getMobileNo();
        if (!TextUtils.isEmpty(usermobileNo)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < usermobileNo.length(); i++) {
                char c = usermobileNo.charAt(i);
                // Masks the characters at indices 4 to 6: "12345678901" becomes "1234***8901". A
                // number of four characters or fewer is shown unmasked.
                if (i >= 4 && i <= 6) {
                    sb.append('*');
                } else {
                    sb.append(c);
                }
            }
            phone.setText(sb.toString());
        }
        //头像
        String headpic = user.getHeadpic();
        if (!TextUtils.isEmpty(headpic)) {
            // The layout params are saved before the image load and set again after it, keeping
            // the avatar's size.
            ViewGroup.LayoutParams layoutParams = handimage.getLayoutParams();
            ImageLoader.getInstance().displayImage(headpic, handimage);
            handimage.setLayoutParams(layoutParams);
            // Stores the avatar URL in preferences under the user's mobile number.
            SharePreferenceSdk.setCfg(mActivity, "userPhoto", User.getInstance().getMobileNo(), headpic);
        } else {
            // Without an avatar URL the bundled default image is shown.
            handimage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.my_tx));
        }
        //卡包
        number.setText(user.getCardNum());
        //分享和推荐按各自标志显示
        if ("1".equals(user.getIsAgent())) {
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }
        if ("1".equals(user.getIsDistributor())) {
            recommendedusers.setVisibility(View.VISIBLE);
        } else {
            recommendedusers.setVisibility(View.GONE);
        }


    }


    /**
     * Sets the name and status labels from the authentication flag. "0" shows not verified in both
     * labels, "1" and "5" show missing photo, "2" in review, "3" verified and "4" not passed, with
     * the real name in the name label for "1" to "4". Any other flag, null included, leaves the
     * labels unchanged. The remark, after a line break, becomes status only for "4".
     */
    private void updateUI(String flag, String remark) {
        String s = "";
        if (remark == null) {
            s = "";
        } else {
            s = ("\n" + remark);
        }

        if ("0".equals(flag)) {//未认证
            status = "未认证";
            if (name_state != null) {
                name_state.setText(status);
                username.setText(status);
            }
        } else if ("1".equals(flag)) {
            status = "缺少照片";
            username.setText(User.getInstance().getRealName());
            name_state.setText(status);
        } else if ("2".equals(flag)) {//认证中
            status = "认证中";
            if (name_state != null) {
                name_state.setText(status);
                username.setText(User.getInstance().getRealName());
            }
        } else if ("3".equals(flag)) {//已认证通过
            if (name_state != null) {
                name_state.setText("已认证");
                username.setText(User.getInstance().getRealName());
            }
        } else if ("4".equals(flag)) {//认证不通过
            status = s;
            if (name_state != null) {
                name_state.setText("认证未通过");
                username.setText(User.getInstance().getRealName());
            }
        } else if ("5".equals(flag)) {
            status = "图片上传中";
            if (name_state != null) {
                name_state.setText("缺少照片");
            }
        }
    }

    /**
     * Listener given to each sub-screen, remembering the tag it was added under. A left click
     * closes that screen and refreshes data; an item click carries a result code in params[0].
     */
    class AccountTradeListener implements OnTradeListener {

        private String tag = null;

        public AccountTradeListener(String tag) {
            this.tag = tag;
        }

        public void onLeftClick() {
            if (getActivity() != null) {
                // The tag passed at creation decides which fragment is removed.
                removeFragment(tag);
                // The user info reply runs refresh(), which also sends the merchant and balance
                // requests again.
                mRequest.userInfoQuery(User.getInstance().getToken(), User.getInstance().getMobileNo());
                mRequest.palAcctEnquiry(User.getInstance().getToken(), User.getInstance().getMobileNo(), "00");
                getrefresh();
            }
        }

        public void onRightClick() {

        }

        /**
         * Ignores calls without params and calls after the fragment has detached. The upload
         * screen is recognised by its tag whatever it sends; other screens are told apart by
         * params[0]: the withdrawal success text refreshes the balance, "0" refreshes merchant
         * status and "1" refreshes user info.
         */
        public void onItemClick(String... params) {
            if (params == null || params.length == 0) {
                return;
            }
            if (getActivity() == null) {
                return;
            }
            if ("upload_myphoto_fragment".equals(tag)) {
                request();
                // Re-fetching user info lets refresh() pick up the new avatar URL.
                mRequest.userInfoQuery(User.getInstance().getToken(), User.getInstance().getMobileNo());
            } else if (getActivity().getResources().getString(R.string.withdrawal_success).equals(params[0])) {
                getrefresh();
            } else if ("0".equals(params[0])) {
                UpdataMerchtStatus();
            } else if ("1".equals(params[0])) {
                mRequest.userInfoQuery(User.getInstance().getToken(), User.getInstance().getMobileNo());
            }
        }
    }

    protected void showBankManagementFragment() {
        BankManagementFragment fragment = new BankManagementFragment();
        Bundle bun = new Bundle();
        bun.putString("fromFragment", "AccountFragment");
        fragment.setArguments(bun);
        // The same tag is used for adding the fragment and for its listener.
        fragment.setOnTradeListener(new AccountTradeListener("BankManagementFragment"));
        addFragment(fragment, R.id.center_frame, "BankManagementFragment");
    }

    private void showAutonym() {
        Gson gson = new Gson();
        // The whole User singleton is serialised to JSON and handed to the status page as jsonStr.
        String rsStr = gson.toJson(User.getInstance()).toString();
        H5AuthenticationStatusFragment fragment = new H5AuthenticationStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("jsonStr", rsStr);
        fragment.setArguments(bundle);
        fragment.setOnTradeListener(new AccountTradeListener("fragment_autonympass"));
        addFragment(fragment, R.id.center_frame, "fragment_autonympass");
    }

    private void showPerfectInfo() {
        PerfectInfoFragment fragment = new PerfectInfoFragment();
        fragment.setOnTradeListener(new AccountTradeListener("perfect_infofragment"));
        addFragment(fragment, R.id.center_frame, "perfect_infofragment");
    }

    /**
     * The listener calls this for result "0"; the replies update merchant_state and merchantInfo
     * in success().
     */
    public void UpdataMerchtStatus() {
        request();
        mRequest.getMerchantIdentityQry();
        mRequest.getMerchantInfo();
    }


}
