/*
 * Runs the phone-number login screen. It reads the account and password fields and sends a
 * first-time number through a verification fragment; otherwise it asks the server to log in
 * through the mRequest object. A UserLogin result arriving in success is posted to mHandler, which
 * calls startMain to save the user, start the push-tag sequence and open MainActivity. The
 * register, password recovery, verification and info screens are fragments stacked in
 * login_container, and each reports back through a LoginTradeListener. The push sequence chains
 * removeTagByToken and registerPushServer through the lister callback, and a stored registration
 * flag decides whether registration is sent.
 */
package com.tallaro.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallaro.cfg.AppConstant;
import com.tallaro.html.H5RegisterFragment;
import com.tallaro.http.Request;
import com.tallaro.http.interfaces.HttpResponse;
import com.tallaro.parser.ParserXML;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.MsgList;
import com.tallaro.parser.model.User;
import com.tallaro.parser.model.UserHeadPic;
import com.tallaro.thirdparty.jpush.bean.MsgModel;
import com.tallaro.tools.LogUtil;
import com.tallaro.tools.NotificationTool;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.SharePreferenceSdk;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.login.LoginverifyFragment;
import com.tallaro.ui.fragment.login.NewFindPwdFragment;
import com.tallaro.ui.fragment.settings.WebFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.ui.mode.MsgObj;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: LoginActivity
 * @Description: 登录Activity
 */
public class LoginActivity extends BaseActivity implements WebFragment.IFragment2Activity
{
    private EditText mAccountEt = null;
    private EditText mPwdEt = null;
    private Button mLoginBtn = null;
    private RelativeLayout mRegisterRel = null;
    private RelativeLayout mFindPwdRel = null;

    private FragmentManager mFragmentMgr = null;

    private RelativeLayout mRelClearAccount;
    private RelativeLayout mRelClearPwd;
    private RelativeLayout mRelPwdShow;
    /**
     * mAccount and mPassword hold the values read when login was tapped, so the verification
     * callback logs in with those rather than with whatever the fields hold later.
     */
    private String mAccount;
    private String mPassword;
    /**
     * Message codes posted to mHandler from success; only MSG_USERLOGIN is acted on there, and the
     * other two reach the default case.
     */
    private static final int MSG_USERLOGIN = 1;
    private static final int MSG_CHANNEL = 2;
    private static final int MSG_GETUSERHEADPIC = 3;
    private TextView mSwitchPwd = null;
    /**
     * Tracks the password eye toggle: true goes with the dl_cleye icon and
     * HideReturnsTransformationMethod, false with dl_eye and PasswordTransformationMethod; the
     * focus listener reads it to pick the input type.
     */
    private boolean isCheckedNow = false;
    private Resources mRes;
    private ImageView mIvUserPhoto;

    /** NotificationManager 用于通知消息管理者 */
    private NotificationManager mNotifyMgr;
    /**
     * Built once in initNotification and refilled by every updataMQ call, so its extras always
     * carry the latest message.
     */
    private Intent intent;
    /**
     * Starts at 0 and is incremented before each notification, so the first notification gets id
     * 1.
     */
    private int loadNotificationId;

    /**
     * Set only through fragment2ActivityCommunication.
     */
    private WebView myWebView;
    private int titleId;

    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
        // init must run before initListener because the listeners attach to views found in init;
        // initNotification prepares the intent and manager that updataMQ relies on.
        setContentView(R.layout.login);
        init();
        initListener();
        initNotification();
    }

    private void init()
    {
        mFragmentMgr = getSupportFragmentManager();
        mRes = getResources();
        mIvUserPhoto = (ImageView)this.findViewById(R.id.login_img_userphoto);
        mAccountEt = (EditText)this.findViewById(R.id.login_account);
        mPwdEt = (EditText)this.findViewById(R.id.login_pwd);
        mRegisterRel = (RelativeLayout)this.findViewById(R.id.login_rel_register);
        mFindPwdRel = (RelativeLayout)this.findViewById(R.id.login_rel_findpwd);
        mLoginBtn = (Button)this.findViewById(R.id.login);

        mSwitchPwd = (TextView)this.findViewById(R.id.login_tv_pwd_show);
        mRelClearAccount = (RelativeLayout)this.findViewById(R.id.login_rel_account_clear);
        mRelClearPwd = (RelativeLayout)this.findViewById(R.id.login_rel_pwd_clear);
        mRelPwdShow = (RelativeLayout)this.findViewById(R.id.login_rel_pwdshow);

        mAccountEt.addTextChangedListener(new TextWatcher()
        {
            /** 文本改变之前执行 */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            /** 文本改变 */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Only an 11-character entry is looked up: the photo URL cached under "userPhoto"
                // for that exact text is shown. Any other length, or no cached URL, falls back to
                // the my_tx image; e.g. typing the eleventh digit triggers the lookup, and
                // deleting one digit resets the image.
                if (editable.length() == 11)
                {
                    String photo = SharePreferenceSdk.getCfg(LoginActivity.this, "userPhoto", editable.toString());
                    if (!TextUtils.isEmpty(photo))
                    {
                        ImageLoader.getInstance().displayImage(photo, mIvUserPhoto);
                    }
                    else
                    {
                        mIvUserPhoto.setImageResource(R.drawable.my_tx);
                    }
                }
                else
                {
                    mIvUserPhoto.setImageResource(R.drawable.my_tx);
                }

            }
        });
        // The starting state matches the first branch of the toggle below, so the first tap on the
        // eye moves to the dl_eye state.
        mSwitchPwd.setBackgroundResource(R.drawable.dl_cleye);
        isCheckedNow = true;
        mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        addKeyboardView(this);

        // The saved name is filled in after the TextWatcher is attached, so afterTextChanged loads
        // the cached photo for it at startup.
        String userName = SharedPreferenceUtil.getInstance(this).loadName();
        if (userName != null)
        {
            mAccountEt.setText(userName);
        }
        /** 点击switch容器之后触发的事件 */
        mRelPwdShow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both branches need non-null text; each flips isCheckedNow and swaps the icon,
                // transformation method and input type to the other state.
                if (isCheckedNow == false && mPwdEt.getText() != null)
                {
                    mSwitchPwd.setBackgroundResource(R.drawable.dl_cleye);
                    isCheckedNow = true;
                    mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                else if (isCheckedNow == true && mPwdEt.getText() != null)
                {
                    isCheckedNow = false;
                    mSwitchPwd.setBackgroundResource(R.drawable.dl_eye);
                    mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                /** 切换之后密码框焦点处于文末 */
                Editable ea = mPwdEt.getText();
                // Changing the input type can move the caret, so it is put back at the end of the
                // current text.
                mPwdEt.setSelection(ea.length());

            }
        });
    }

    private void initListener()
    {
        // The account clear button is wired by Utils.setupClearBtn; the password clear button
        // instead goes through mOnClickListener and the focus listener below.
        Utils.setupClearBtn(mAccountEt, mRelClearAccount);

        mRegisterRel.setOnClickListener(mOnClickListener);
        mFindPwdRel.setOnClickListener(mOnClickListener);
        mLoginBtn.setOnClickListener(mOnClickListener);
        mRelClearPwd.setOnClickListener(mOnClickListener);

        mPwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // The password clear button is visible only while the field has focus; on gaining
                // focus the input type is reapplied to match the current eye state.
                if (hasFocus && mPwdEt.getText() != null)
                {
                    mRelClearPwd.setVisibility(View.VISIBLE);
                    if (isCheckedNow)
                    {
                        mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    else
                    {
                        mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                }
                else
                {
                    mRelClearPwd.setVisibility(View.GONE);
                }

            }
        });

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            // A tap is ignored whenever Utils.isFastDoubleClick() returns true; otherwise the view
            // id selects the action.
            if (!Utils.isFastDoubleClick())
            {
                switch (v.getId())
                {
                    case R.id.login_rel_register:
                        register();
                        break;
                    case R.id.login_rel_findpwd:
                        findPwd();
                        break;
                    case R.id.login:
                        login();
                        break;
                    case R.id.login_rel_pwd_clear:
                        mPwdEt.setText("");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 注册
     */
    private void register()
    {
        // The register fragment is added over the login form with a back stack entry, so back pops
        // it. Its listener tag "loginverifyfragment" is what onLeftClick removes; it differs in
        // case from the "LoginverifyFragment" check in onItemClick, so its item clicks take the
        // branch that fills account and password.
        FragmentTransaction fragmentTrans = mFragmentMgr.beginTransaction();
        fragmentTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        H5RegisterFragment newRegisterFragment = new H5RegisterFragment();
        newRegisterFragment.setOnTradeListener(new LoginTradeListener("loginverifyfragment"));
        fragmentTrans.add(R.id.login_container, newRegisterFragment, "loginverifyfragment");
        fragmentTrans.addToBackStack(null);
        fragmentTrans.commit();
    }

    /**
     * Relays fragment button events to the activity; the tag names the fragment removed on the
     * left button and selects how onItemClick reads its parameters.
     */
    private class LoginTradeListener implements OnTradeListener
    {
        private String tag;

        private LoginTradeListener(String tag)
        {
            this.tag = tag;
        }

        @Override
        public void onLeftClick()
        {
            removeFragment(tag);
        }

        @Override
        public void onRightClick()
        {

        }

        @Override
        public void onItemClick(String... params)
        {
            // For the verification fragment, params[0] equal to "successverify" sends the server
            // login with the account and password captured by login(); any other value does
            // nothing.
            if ("LoginverifyFragment".equals(tag))
            {
                String successverify = params[0];
                if (!TextUtils.isEmpty(successverify) && successverify.equals("successverify"))
                {
                    /** 请求后台登录 */
                    request();
                    mRequest.login(mAccount, mPassword);
                }
            }
            else
            {
                /** 注册成功自动登录获取账号密码并设置到页面 */
                mAccountEt.setText(params[0]);
                mPwdEt.setText(params[1]);
            }
        }
    }

    /**
     * 设置新密码
     */
    private void findPwd()
    {
        // Unlike register, the recovery fragment replaces whatever is in login_container, and its
        // back stack entry restores that content on back.
        FragmentTransaction fragmentTrans = mFragmentMgr.beginTransaction();
        fragmentTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        NewFindPwdFragment findFragment = new NewFindPwdFragment();
        findFragment.setOnTradeListener(new LoginTradeListener("findpwd_fragment"));
        fragmentTrans.replace(R.id.login_container, findFragment, "findpwd_fragment");
        fragmentTrans.addToBackStack(null);
        fragmentTrans.commit();
    }

    /**
     * 登陆
     */
    private void login()
    {
        // Text is taken exactly as typed, with no trimming.
        mAccount = mAccountEt.getText().toString();
        mPassword = mPwdEt.getText().toString();

        // The fixed pair account "123" and password "111111" opens ShowInfoFragment instead, and
        // no server request is made.
        if (("123").equals(mAccount) && ("111111").equals(mPassword)) {
            showAppInfo();
        } else {
            // Both fields must be non-empty; otherwise a toast asks for the phone number and
            // password.
            if (!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mPassword))
            {
                // The keyboard is hidden only when some view holds focus, because the window token
                // comes from that view.
                if (LoginActivity.this.getCurrentFocus() != null)
                {
                    ((InputMethodManager)LoginActivity.this.getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // A non-empty "mobleNoverify" entry for this account sends the login straight
                // away. An empty one first shows the verification fragment, whose success callback
                // then sends the same login.
                String phone = SharePreferenceSdk.getCfg(this, "mobleNoverify", mAccount);
                if (TextUtils.isEmpty(phone))
                {
                    verification();
                }
                else
                {
                    request();
                    mRequest.login(mAccount, mPassword);
                }
            }
            else
            {
                LogUtil.toast(LoginActivity.this, "请输入手机号/登录密码");
            }
        }

    }

    /**
     * 验证码验证
     */
    private void verification()
    {
        mFragmentMgr.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The phone number reaches the fragment as its "phone" argument, and addFragment places it
        // under the tag that LoginTradeListener checks.
        LoginverifyFragment fragment = new LoginverifyFragment();
        Bundle bun = new Bundle();
        bun.putString("phone", mAccount);
        fragment.setArguments(bun);
        fragment.setOnTradeListener(new LoginTradeListener("LoginverifyFragment"));
        addFragment(fragment, R.id.login_container, "LoginverifyFragment");
    }

    /**
     * Adds the info fragment over the login form with a back stack entry, so back returns to the
     * form.
     */
    private void showAppInfo() {
        FragmentTransaction fragmentTrans = mFragmentMgr.beginTransaction();
        fragmentTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ShowInfoFragment frament = new ShowInfoFragment();
        fragmentTrans.add(R.id.login_container, frament, "tag_show_app_info");
        fragmentTrans.addToBackStack(null);
        fragmentTrans.commit();
    }

    @SuppressWarnings("deprecation")
    private void startMain()
    {
        // initData runs before finish, so the name is saved and the push-tag request is sent
        // through this activity's lister; MainActivity then starts with a "loginSucc" extra.
        initData();
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bun = new Bundle();
        bun.putString("loginSucc", "loginSucc");
        intent.putExtras(bun);
        startActivity(intent);
        finish();
    }

    private void initData()
    {
        //登录名
        String mobileNo = User.getInstance().getMobileNo();
        // Saves the logged-in number as the name that init restores into the account field next
        // time.
        SharedPreferenceUtil.getInstance(this).saveUserName(mobileNo);
        // A new Request bound to lister replaces mRequest, so replies to the push calls below
        // arrive in lister.onSuccess.
        mRequest = new Request(lister);

        String mobileNum = User.getInstance().getMobileNo();
        SharedPreferenceUtil.getInstance(this).loadMsgId(mobileNum);

        getIntent().getStringExtra("type");

        // Starts the push sequence: the number's tag is removed first, and that reply triggers
        // registerPushServer.
        removeTagByToken();
    }

    /**
     * 查询服务器的消息的回调接口
     */
    private HttpResponse.Listener<String> lister = new HttpResponse.Listener<String>() {
        // A JSON reply is treated as a push-server response and routed by its "application" field.
        // A reply that fails JSON parsing goes to the catch block and is parsed as XML into a
        // message list instead.
        @Override
        public void onSuccess(String response) {
            String resultCode = null;
            String application;
            String info;
            ParserXML parser = new ParserXML();
            try {
                JSONObject jsonObject = new JSONObject(response);
                resultCode = jsonObject.optString("resultCode", "");
                application = jsonObject.optString("application", "");
                // Success for "registration" records that the device is registered. Success for
                // "removeTagByToken" clears that flag and re-registers, which registerPushServer
                // only does while the flag is false.
                if ("0000".contentEquals(resultCode) || "0000".contentEquals(resultCode)) {
                    // optString never returns null here, so a missing application value is "" and
                    // matches no case, and the reply is ignored.
                    switch (application){
                        case "registration":
                            SDKLog.d("极光注册成功：首次注册");
                            //打标签成功
                            SharedPreferenceUtil.getInstance(getApplicationContext()).saveRegisterJpushServerFlag(true);
                            break;
                        case "removeTagByToken":
                            SharedPreferenceUtil.getInstance(LoginActivity.this).saveRegisterJpushServerFlag(false);
                            registerPushServer();
                            break;
                    }
                } else {
                    switch (application) {
                        case "registration":
                            // Code 6006 on registration is logged as a repeat registration: the
                            // old tag is removed and the flag set true. The removal reply later
                            // clears the flag and calls registerPushServer, so registration is
                            // sent again.
                            if ("6006".contentEquals(resultCode)) {
                                SDKLog.d("极光注册成功：重复注册");
                                try {
                                    removeTagByToken();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SharedPreferenceUtil.getInstance(getApplicationContext()).saveRegisterJpushServerFlag(true);
                            } else {
                                info = jsonObject.optString("info", "");
                                SDKLog.d("极光注册失败>>>>>>>>>>>>>>>>info = [" + info + "]");
                            }
                            break;
                        case "removeTagByToken":
                            // Code 6009 on tag removal is handled the same as success.
                            if ("6009".contentEquals(resultCode)) {
                                SharedPreferenceUtil.getInstance(LoginActivity.this).saveRegisterJpushServerFlag(false);
                                registerPushServer();
                            }
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The cast below requires the parser to return a MsgList for this reply.
                Model model = parser.parse(response);
                String respCode = model.getBaseResponse().getRespCode();
                if ("0000".equals(respCode)) {
                    //获取最新消息的回调
                    String msgId = "";
                    List<MsgObj> list = ((MsgList) model).getMsgList();
                    if (list != null) {
                        if (list.size() > 0) {
                            // A notification is considered only if at least one message has
                            // hasRemind "1"; the id compared is that of the first message in the
                            // list, not necessarily the one with the reminder.
                            boolean boo = false;
                            for (MsgObj msg : list) {
                                if ("1".equals(msg.getHasRemind())) {
                                    boo = true;
                                    break;
                                }
                            }
                            if (boo) {
                                MsgObj msg = list.get(0);
                                //登录名
                                String mobileNum = User.getInstance().getMobileNo();
                                String lastId = SharedPreferenceUtil.getInstance(LoginActivity.this).loadMsgId(mobileNum);
                                msgId = msg.getMsgID();
                                // Ids are compared as decimal integers, and only a newer one is
                                // notified and saved. For example, stored "40" and first id "42"
                                // post notification 42 and store "42", while "40" or lower does
                                // nothing. With no stored id nothing is posted or saved.
                                if (!TextUtils.isEmpty(lastId) && !TextUtils.isEmpty(msgId)) {
                                    int newId = Integer.parseInt(msgId);
                                    if (newId > Integer.parseInt(lastId)){
                                        NotificationTool.getInstance(LoginActivity.this).notification(newId);
                                        SharedPreferenceUtil.getInstance(LoginActivity.this).saveMsgId(mobileNum, newId + "");
                                    }
                                }

                            }
                        }

                    }
                }

            }
        }

        @Override
        public void onError(String error, String application, boolean timeout) {

        }

    };

    @Override
    public void success(Model model)
    {
        // An empty model type is ignored.
        String modelType = model.getModeType();
        if (!TextUtils.isEmpty(modelType))
        {
            switch (modelType)
            {
                case "UserLogin":
                    // On UserLogin the number and token are saved for later sessions, and
                    // startMain runs when mHandler processes the message.
                    mHandler.obtainMessage(MSG_USERLOGIN).sendToTarget();
                    /** 保存用户的登录手机号码 */
                    SharedPreferenceUtil.getInstance(LoginActivity.this).saveUserName(User.getInstance().getMobileNo());
                    SharedPreferenceUtil.getInstance(LoginActivity.this).saveToken(User.getInstance().getToken());
                    break;

                case "Channel":
                    mHandler.obtainMessage(MSG_CHANNEL).sendToTarget();
                    break;
                case "GetUserHeadPic"://更新本地图片的地址
                    // A GetUserHeadPic model must be a UserHeadPic; it travels to the handler as
                    // the message object.
                    UserHeadPic mUserHeadPic = (UserHeadPic)model;
                    Message mes = new Message();
                    mes.what = MSG_GETUSERHEADPIC;
                    mes.obj = mUserHeadPic;
                    mHandler.sendMessage(mes);
                    break;

            }
        }
    }

    @Override
    public void failed(String respCode, String respInfo)
    {
        // Any failure shows the server's respInfo text through UIControl.showTips.
        UIControl.showTips(LoginActivity.this, respInfo, null);
    }

    /**
     * The Handler is created when the activity is instantiated, so it binds to the main thread's
     * looper and startMain runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case MSG_USERLOGIN:
                    startMain();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Sends the removal only when a push registration id is stored. The tag is the current mobile
     * number, and a null number becomes the text "null" through string concatenation. Any
     * exception is printed and swallowed, so nothing reaches the caller.
     */
    private void removeTagByToken() {
        try {
            SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(LoginActivity.this);
            String jpushRegistrationID = sharedPreferenceUtil.loadJpushRegistrationID();
            if (jpushRegistrationID != null) {
                JSONObject obj = new JSONObject();
                obj.put("cmd", "removeTagByToken");
                obj.put("appName", mRes.getString(R.string.jpush_appuser));
                obj.put("tagName", "" + User.getInstance().getMobileNo());
                obj.put("token", "*");
                mRequest.removeTagByToken(obj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers only when the registration id is non-empty and the stored flag is false; a
     * successful reply sets the flag true in lister, which stops later calls. The request carries
     * the app name, version, the number as device tag, and a nested device object built from
     * AppConstant values and fixed OS fields.
     */
    private void registerPushServer() {
        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(LoginActivity.this);
        String jpushRegistrationID = sharedPreferenceUtil.loadJpushRegistrationID();
        SDKLog.d("jpushRegistrationID = [" + jpushRegistrationID + "]");
        boolean loadRegisterJpushServerFlag = sharedPreferenceUtil.loadRegisterJpushServerFlag();
        if (!TextUtils.isEmpty(jpushRegistrationID) && !loadRegisterJpushServerFlag) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("cmd", "registration");
                obj.put("token", jpushRegistrationID);
                obj.put("platform", "jpush");
                obj.put("app", mRes.getString(R.string.jpush_appuser));
                obj.put("appVer", AppConstant.VERSION_NAME);
                obj.put("devTag", User.getInstance().getMobileNo());
                obj.put("tagModel", "mobile");
                JSONObject jPushDevice = new JSONObject();
                jPushDevice.put("factory", AppConstant.BRAND);
                jPushDevice.put("opsys", "android");
                jPushDevice.put("opver", "8");
                jPushDevice.put("hdmodel", AppConstant.MODEL);
                jPushDevice.put("hdver", "");
                jPushDevice.put("opshortver", AppConstant.RELEASE);

                obj.put("device", jPushDevice);

                mRequest.registerPushServer(obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 添加一个小键盘的View
     */
    private void addKeyboardView(Activity activity) {
        // Builds a hidden KeyboardView with id keyboard_view, aligned to the bottom of a
        // full-screen RelativeLayout and layered over the existing content by addContentView. The
        // views use this, while the activity argument is used only for addContentView.
        KeyboardView mKeyboardView = new KeyboardView(this, null);
        mKeyboardView.setFocusable(true);
        mKeyboardView.setFocusableInTouchMode(true);
        mKeyboardView.setId(R.id.keyboard_view);
        mKeyboardView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        RelativeLayout rlyt = new RelativeLayout(this);
        rlyt.addView(mKeyboardView, lp);
        activity.addContentView(rlyt, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void fragment2ActivityCommunication(WebView myWebView, int titleId) {
        // Stores the WebView and title id passed in by a WebFragment through IFragment2Activity.
        this.myWebView = myWebView;
        this.titleId = titleId;
    }

    /**
     * 返回键监听器,点击返回时,判断退push栈还是退pop栈
     */
    @Override
    public void onBackPressed() {
        // With no back stack entries the activity finishes; otherwise only the top transaction is
        // popped, so register, recovery and info screens close before the activity does.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }


    /**
     * 初始化通知栏
     */
    private void initNotification() {
        // FLAG_ACTIVITY_NEW_TASK lets the application context start the activity, and
        // FLAG_ACTIVITY_SINGLE_TOP reuses a MainActivity already on top.
        intent = new Intent(getApplicationContext(),com.tallaro.activity.MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        /** 创建NotificationManger */
        mNotifyMgr = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * synchronized keeps each call's increment, notify and save on a single id when called from
     * several threads.
     */
    private synchronized void updataMQ(MsgModel msg) {
        /** ID不断累加保证每次都有提示 */
        loadNotificationId++;
        CharSequence contentText = msg.getMsgtext();
        /** 通知栏标题 */
        CharSequence contentTitle = getResources().getString(R.string.app_name);


        // The id is also the PendingIntent request code, so each notification gets its own
        // PendingIntent with its own message extras, even though the intent object is reused.
        Bundle bun = new Bundle();
        bun.putString("type","1");
        bun.putSerializable("msg", msg);
        // putExtras merges into the shared intent and overwrites the previous "type" and "msg"
        // values.
        intent.putExtras(bun);
        /** 点击跳转的intent */
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),
                loadNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        /** 创建通知*/
        Notification notification = new Notification.Builder(getApplicationContext())
                /** 设置点击取消按钮 */
                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis()).build();
        /** 发送通知 id需要在应用范围内唯一 */
        mNotifyMgr.notify(loadNotificationId, notification);
        // The latest id is saved per mobile number, then a broadcast with the
        // ReceivedMQBroadcastReceiver action is sent.
        SharedPreferenceUtil.getInstance(getApplicationContext()).saveNotificationId(User.getInstance().getMobileNo(),loadNotificationId);
        Intent intent = new Intent("com.tallaro.broadcast.ReceivedMQBroadcastReceiver");
        sendBroadcast(intent);
    }



    /**
     * 设置手机号码
     */
    public void setPhone(String phone)
    {
        // Setting the text fires the account TextWatcher, so an 11-character number also refreshes
        // the photo.
        mAccountEt.setText(phone);
    }

    /**
     * 判断当前手机网络状况
     */
    protected boolean checkNet()
    {
        // Returns true at the first network in CONNECTED state; a missing service, a null list or
        // no connected network gives false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null != cm)
        {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (null != info)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
