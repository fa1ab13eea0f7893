/*
 * Shows the login screen as a bundled HTML page in a WebView, and the page's JavaScript reaches
 * callback through the "HtmlLogin" bridge to ask for password retrieval, registration, login or a
 * saved head picture. Login either opens a verification fragment first or calls mRequest.login
 * directly. The result arrives in success, which posts MSG_USERLOGIN to mHandler so that startMain
 * runs on the main thread. startMain saves the user, rebuilds mRequest around lister and starts a
 * push tag removal. lister then chains that removal into a registration, using a flag in
 * SharedPreferenceUtil so that registration is sent only while the flag is false. Child fragments
 * go into R.id.login_container and report back through LoginTradeListener.
 */
package com.tallaro.html;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.BaseActivity;
import com.tallaro.activity.MainActivity;
import com.tallaro.activity.ShowInfoFragment;
import com.tallaro.cfg.AppConstant;
import com.tallaro.htmlJsbridge.H5Jsbridge;
import com.tallaro.htmlJsbridge.OnCallBack;
import com.tallaro.http.Request;
import com.tallaro.http.interfaces.HttpResponse;
import com.tallaro.parser.ParserXML;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.MsgList;
import com.tallaro.parser.model.User;
import com.tallaro.parser.model.UserHeadPic;
import com.tallaro.tools.NotificationTool;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.SharePreferenceSdk;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.tools.Utils;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.login.LoginverifyFragment;
import com.tallaro.ui.fragment.settings.WebFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.ui.mode.MsgObj;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <登陆界面>
 * 1.作用:登陆界面，包括了登陆功能，注册功能，找回密码功能。
 * 2.采用Fragment包含实现。
 */
public class H5LoginActivity extends BaseActivity implements OnCallBack,WebFragment.IFragment2Activity {

    /**
     * Message codes that success posts to mHandler; the handler's switch acts only on
     * MSG_USERLOGIN.
     */
    private static final int MSG_USERLOGIN = 0x001;
    private static final int MSG_CHANNEL = 0x002;
    private static final int MSG_GETUSERHEADPIC = 0x003;
    private EditText mAccountEt = null;
    /**
     * 密码输入框
     */
    private EditText mPwdEt = null;
    /**
     * 登录按钮
     */
    private Button mLoginBtn = null;
    /**
     * 注册按钮与忘记密码
     */
    private RelativeLayout mRegisterRel = null;
    private RelativeLayout mFindPwdRel = null;
    /**
     * 登录界面支持fragment应用
     */
    private FragmentManager mFragmentMgr = null;

    /**
     * 密码显示隐藏变量
     */
    private TextView mSwitchPwd = null;
    private ImageView mIvUserPhoto;
    /**
     * 记录监听是否开启，默认功能不开启
     */
    private boolean isCheckedNow = false;
    private Resources mRes;
    /**
     * 保存登录时输入的账号与密码
     */
    private String mAccount;
    /**
     * Set from the bridge's UserLogin data. LoginTradeListener reuses both once the verification
     * fragment reports success, so they must still hold the typed values while that fragment is
     * open.
     */
    private String mPassword;
    private RelativeLayout mRelPwdShow;
    private RelativeLayout mRelClearAccount;
    private RelativeLayout mRelClearPwd;
    private NotificationManager mNotifyMgr;
    private int loadNotificationId;
    private Intent intent;
    private String json;
    private WebView webView;

    /**
     * The Activity and its fields are created on the main thread, so this no-argument Handler
     * binds to the main looper. Posting here moves startMain onto the UI thread, whichever thread
     * delivered the login result.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_USERLOGIN:// 主线程中响应成功之后的界面响应
                    // 进入主界面
                    startMain();
                    break;
            }
        }
    };
    /**
     * Receives the responses to requests sent through the Request that initData builds. A body
     * that parses as JSON is a push register or remove result, chosen by its "application" field.
     * Any other body fails JSON parsing and is handled in the catch branch as an XML message list.
     */
    private HttpResponse.Listener<String> lister = new HttpResponse.Listener<String>() {

        @Override
        public void onSuccess(String resultStr) {
            ParserXML parser = new ParserXML();
            try {
                //注册和注销极光标签
                JSONObject jsonObject = new JSONObject(resultStr);
                // Both fields default to an empty string, so a body without them matches no case
                // below and changes nothing.
                String resultCode = jsonObject.optString("resultCode","");
                String application = jsonObject.optString("application","");
                // On success, a registration sets the flag to true. A removal clears the flag and
                // registers again, which completes the remove-then-register cycle that initData
                // starts.
                if ("0000".contentEquals(resultCode)||"0000".contentEquals(resultCode)){
                    switch (application) {
                        case "registration":
                            //成功后保存 注册极光推送标识
                            SDKLog.d("极光注册成功：首次注册");
                            SharedPreferenceUtil.getInstance(getApplicationContext()).saveRegisterJpushServerFlag(true);
                            break;
                        case "removeTagByToken":
                            SharedPreferenceUtil.getInstance(H5LoginActivity.this).saveRegisterJpushServerFlag(false);
                            //删除完标签后在注册
                            registerPushServer();
                            break;
                    }
                }else {
                    switch (application) {
                        case "registration":
                            // With code 6006, which the log calls a repeated registration, the
                            // code sends a removal and sets the flag to true. When that removal
                            // succeeds, the removeTagByToken case clears the flag and registers
                            // again.
                            if ("6006".contentEquals(resultCode)){
                                SDKLog.d("极光注册成功：重复注册");
                                //取消重复注册
                                try {
                                    removeTagByToken();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SharedPreferenceUtil.getInstance(getApplicationContext()).saveRegisterJpushServerFlag(true);
                            }else {
                                String info = jsonObject.optString("info", "");
                                SDKLog.d("极光注册失败>>>>>>>>>>>>>>>>info = [" + info + "]");
                            }
                            break;
                        case "removeTagByToken":
                            // On removal, 6009 is treated like success. Any other failure code
                            // leaves the flag unchanged and sends nothing.
                            if ("6009".contentEquals(resultCode)){
                               //删除完标签后在注册
                                SharedPreferenceUtil.getInstance(H5LoginActivity.this).saveRegisterJpushServerFlag(false);
                                registerPushServer();
                            }
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not JSON is parsed as XML, and the cast below assumes the result
                // is a MsgList.
                Model model = parser.parse(resultStr);
                String respCode = model.getBaseResponse().getRespCode();
                //获取当前用户最新通知消息
                if ("0000".equals(respCode)) {
                    List<MsgObj> msgList = ((MsgList) model).getMsgList();
                    if (msgList != null && msgList.size() > 0) {
                        boolean boo = false;
                        for (MsgObj msgObj : msgList) {
                            String hasRemind = msgObj.getHasRemind();
                            if ("1".equals(hasRemind)) {
                                boo = true;
                                break;
                            }
                        }
                        if (boo) {
                            MsgObj msgObj = msgList.get(0); //最新一条消息
                            String mobileNum = User.getInstance().getMobileNo();
                            String lastMsgId = SharedPreferenceUtil.getInstance(H5LoginActivity.this).loadMsgId(mobileNum);
                            String msgId = msgObj.getMsgID();
                            // Nothing is notified when no id has been stored for this number yet.
                            // Otherwise only a strictly greater id notifies and is saved: with 41
                            // stored, a new 42 notifies and stores 42, and a later 42 is ignored.
                            // A non-numeric id makes parseInt throw, and that exception is not
                            // caught here.
                            if (!TextUtils.isEmpty(lastMsgId) && !TextUtils.isEmpty(msgId)) {
                                int newMsgId = Integer.parseInt(msgId);
                                int lastMsgIdNum = Integer.parseInt(lastMsgId);
                                if (newMsgId > lastMsgIdNum) {//设置通知聚点，并且存储聚点的
                                    NotificationTool.getInstance(H5LoginActivity.this).notification(newMsgId);
                                    SharedPreferenceUtil.getInstance(H5LoginActivity.this).saveMsgId(mobileNum, newMsgId+"");
                                }
                            }
                        }
                    }
                }
            }

        }

        // Errors from the push and message requests are dropped without any feedback.
        @Override
        public void onError(String respCode, String respDesc, boolean needRetry) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_login_layout);
        //把状图栏设置和界面背景颜色一致
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets the layout extend under the translucent status bar while the insets stay
            // stable, so the page colour also fills the status bar area.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // init must run first because it sets mRes, which removeTagByToken and registerPushServer
        // read later.
        init();
        initNotification();
    }

    /**
     * 初始化fragment管理器与登录页WebView
     */
    private void init() {
        mFragmentMgr = getSupportFragmentManager();
        mRes = getResources();
        webView = (WebView) findViewById(R.id.web_webview);
        // Exposes H5Jsbridge to the page as window.HtmlLogin, with this activity as its
        // OnCallBack. A JavaScript interface becomes visible only on the next page load, so it has
        // to be added before the loadUrl at the end of init.
        webView.addJavascriptInterface(new H5Jsbridge(this,json,this),"HtmlLogin");
        //获取WebView的设置
        WebSettings settings = webView.getSettings();
        //数据库缓存的最好路径这里采用系统提供的标准路径，缓存路径采用程序cache目录下
        String cacheDir = getCacheDir().getAbsolutePath();
        //设置html字符集编码
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        //控制屏幕自适应
        settings.setUseWideViewPort(true);
        //细节调整，根据屏幕分辨率按照合适的比例填充页面
        settings.setLoadWithOverviewMode(true);
        //WebView可以直接访问file:// 链接, file协议有跨域访问漏洞隐患
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        //进行Html缓存相关的配置
        settings.setAppCachePath(cacheDir);
        settings.setAppCacheEnabled(true);
        //开启本地储存
        settings.setDomStorageEnabled(true);
        //是否允许WebView使用内容URL访问
        settings.setAllowContentAccess(true);
        //可以读取文件
        settings.setAllowFileAccess(true);
        //开启数据库存储
        settings.setDatabaseEnabled(true);
        // Only older WebViews get an explicit database path; newer ones manage it themselves.
        if (Build.VERSION.SDK_INT < 18) {
            settings.setDatabasePath(cacheDir);
        }
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String phone = SharedPreferenceUtil.getInstance(H5LoginActivity.this).loadName();
                if (!TextUtils.isEmpty(phone)) {
                    // jsString turns the phone into one quoted JavaScript string literal, so the
                    // value cannot break out of the call.
                    webView.loadUrl("javascript:defaultPhone(" + jsString(phone) + ");");

                    String image = SharePreferenceSdk.getCfg(H5LoginActivity.this,"userPhoto",phone);
                    if (!TextUtils.isEmpty(image)) {
                        webView.loadUrl("javascript:HeadPortrait(" + jsString(image) + ");");
                    }
                }
            }
        });
        // Loaded after the client and the bridge are set, so the first page already sees HtmlLogin
        // and fires onPageFinished.
        webView.loadUrl("file:///android_asset/html/Htmllogin.html");
    }

    /**
     * 请求注册界面
     */
    private void register() {
        mFragmentMgr.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        H5RegisterFragment newRegisterFragment = new H5RegisterFragment();
        // The listener tag equals the fragment tag, so onLeftClick removes this fragment.
        // "loginverifyfragment" is lowercase and differs from "LoginverifyFragment", so a click
        // item from here goes to the setPhone branch.
        newRegisterFragment.setOnTradeListener(new LoginTradeListener("loginverifyfragment"));
        addFragment(newRegisterFragment,
                R.id.login_container, "loginverifyfragment");
    }

    /**
     * 找回密码界面
     */
    private void findPwd() {
        // Added with addToBackStack, so onBackPressed pops it. H5ModifyPasswordFragment also
        // removes it by the tag "findpwd_fragment" after a successful reset.
        final FragmentTransaction ft = mFragmentMgr.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        H5PasswordRetrievalFragment newRegisterFragment = new H5PasswordRetrievalFragment();
        newRegisterFragment.setOnTradeListener(new LoginTradeListener("findpwd_fragment"));
        ft.add(R.id.login_container,
                newRegisterFragment, "findpwd_fragment");
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Passes mAccount as "phone" and uses the exact tag "LoginverifyFragment". That is the tag
     * LoginTradeListener checks before turning a "successverify" item into a login with the saved
     * credentials.
     */
    private void verification() {
        mFragmentMgr.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        LoginverifyFragment fragment = new LoginverifyFragment();
        Bundle bun = new Bundle();
        bun.putString("phone", mAccount);
        fragment.setArguments(bun);
        fragment.setOnTradeListener(new LoginTradeListener("LoginverifyFragment"));
        addFragment(fragment, R.id.login_container, "LoginverifyFragment");

    }

    private void showAppInfo() {
        final FragmentTransaction ft = mFragmentMgr.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ShowInfoFragment frament = new ShowInfoFragment();
        ft.add(R.id.login_container, frament, "tag_show_app_info");
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * initData runs before leaving the screen. finish keeps the login screen from staying behind
     * MainActivity, which receives a "loginSucc" extra.
     */
    private void startMain() {
        initData();
        Intent intent = new Intent(H5LoginActivity.this, MainActivity.class);
        Bundle bun = new Bundle();
        bun.putString("loginSucc", "loginSucc");
        intent.putExtras(bun);
        startActivity(intent);
        finish();
    }

    private void initData() {
        String phone = User.getInstance().getMobileNo();
        SharedPreferenceUtil.getInstance(H5LoginActivity.this).saveUserName(phone);
        // From here on mRequest is built on lister, so the push tag responses below arrive in
        // lister.onSuccess rather than in success or failed.
        mRequest = new Request(lister);
        String mobileNum = User.getInstance().getMobileNo();
        SharedPreferenceUtil.getInstance(this).loadMsgId(mobileNum);

        //注册和注销 每次登陆都走一遍注销全部标签，在注册自己的标签
        getIntent().getStringExtra("type");
        // Only the removal is sent here. Registration follows from lister once the removal is
        // answered.
        removeTagByToken();
    }

    /**
     * 接收fragment传递过来的消息，结束当前fragment
     */
    private class LoginTradeListener implements OnTradeListener {
        /**
         * Names the fragment to remove on onLeftClick and decides how onItemClick reads its
         * params.
         */
        private String tag;

        private LoginTradeListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onLeftClick() {
            removeFragment(tag);
        }

        @Override
        public void onRightClick() {
            // 目前未使用onRightClick事件，reseved
        }

        @Override
        public void onItemClick(String... params) {
            // Callers must pass at least one param. From the verification fragment, only
            // "successverify" triggers a login. From any other tag, params[0] is taken as a phone
            // number to prefill on the page.
            if ("LoginverifyFragment".equals(tag)) {
                String successverify = params[0];
                if (!TextUtils.isEmpty(successverify)
                        && successverify.equals("successverify")) {
                    mRequest.login(mAccount, mPassword);
                }
            } else {
                setPhone(params[0]);
            }
        }
    }

    /**
     * Request响应成功的回调
     *
     * @param model
     */
    @Override
    public void success(Model model) {
        String modeType = model.getModeType();
        // A model without a mode type is ignored.
        if (TextUtils.isEmpty(modeType)) return;
        switch (modeType) {
            case "UserLogin":
                //主线程中处理
                mHandler.obtainMessage(MSG_USERLOGIN).sendToTarget();
                SharedPreferenceUtil
                        .getInstance(this)
                        .saveUserName(
                                User.getInstance().getMobileNo());
                SharedPreferenceUtil.getInstance(this).saveToken(
                        User.getInstance().getToken());
                break;
            case "Channel":
                mHandler.obtainMessage(MSG_CHANNEL).sendToTarget();
                break;

            case "GetUserHeadPic": //获取用户头像
                UserHeadPic mUserHeadPic = (UserHeadPic) model;
                Message mes = new Message();
                mes.what = MSG_GETUSERHEADPIC;
                mes.obj = mUserHeadPic;
                mHandler.sendMessage(mes);
                break;
        }
    }

    @Override
    public void failed(String respCode, String respDesc) {
        // Every failed request shows its response description as a tip and leaves the page as it
        // is.
        UIControl.showTips(this, respDesc, null);
    }

    /**
     * 删除标签
     */
    private void removeTagByToken() {
        // Sends a removal for the tag named by the mobile number, with token "*". It is skipped
        // only when no registration id is stored (null); an empty id is still sent. Any exception
        // is printed and swallowed.
        try {
            String jpushRegistrationID = SharedPreferenceUtil.getInstance(H5LoginActivity.this).loadJpushRegistrationID();
            if (jpushRegistrationID != null) {
                JSONObject obj = new JSONObject();
                obj.put("cmd", "removeTagByToken");
                obj.put("appName", mRes.getString(R.string.jpush_appuser));
                obj.put("tagName", "" + User.getInstance().getMobileNo());
                obj.put("token", "*");
                mRequest.removeTagByToken(obj.toString());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void registerPushServer() {
        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(H5LoginActivity.this);
        String jpushRegistrationID = sharedPreferenceUtil.loadJpushRegistrationID();
        SDKLog.d("jpushRegistrationID = [" + jpushRegistrationID + "]");
        boolean loadRegisterJpushServerFlag = sharedPreferenceUtil.loadRegisterJpushServerFlag();
        // Sends a registration only when a registration id exists and the flag is false. Once
        // success sets the flag to true, later calls send nothing until a removal clears it again.
        if (!TextUtils.isEmpty(jpushRegistrationID) && loadRegisterJpushServerFlag == false) {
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

    private WebView myWebView;
    private int titleId;
    /**
     * Keeps the WebView and title id that a WebFragment reports through IFragment2Activity.
     */
    @Override
    public void fragment2ActivityCommunication(WebView webView, int id) {

        myWebView = webView;
        titleId = id;

    }

    public boolean isMainThread() {
        // Compares the main looper's thread id with the calling thread's id.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    @Override
    public void callback(String data, String req) throws JSONException {
        // Any bridge call that arrives within the fast double-click window of Utils is dropped,
        // whatever its req.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        try {
            // The bridge data must be JSON. A parse failure, or a missing field read with get,
            // lands in the catch at the end, so this method never actually throws JSONException.
            final JSONObject obj = new JSONObject(data);
            switch (req) {
                case "HtmlPasswordRetrieval"://找回密码
                    // Each UI action is wrapped in runOnUiThread, because the bridge may call in
                    // from a thread other than the main one.
                    H5LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findPwd();
                        }
                    });
                    break;
                case "HtmlRegist"://注册
                    H5LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            register();
                        }
                    });
                    break;
                case "UserLogin"://登录
                if (obj !=null) {
                    H5LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String account = null ;
                            String passWord = null;
                            try {
                                account = (String) obj.get("phone");
                                passWord = (String) obj.get("password");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            mAccount = account;
                            mPassword = passWord;
                            if (account.equals("11111111111")&passWord.equals("a111111")){
                                showAppInfo();
                            }else {
                                // The per-account "mobleNoverify" setting decides the path. If it
                                // is empty, the verification fragment opens first and the login
                                // follows once it reports success. Otherwise the login request
                                // goes out right away.
                                String verifiedFlag = SharePreferenceSdk.getCfg(H5LoginActivity.this, "mobleNoverify", account);

                                if (TextUtils.isEmpty(verifiedFlag)) {
                                    verification();
                                } else {
                                    request();
                                    mRequest.login(account,passWord);
                                }
                            }
                        }
                    });
                }
                    break;
                case "imageUrl":
                    // The phone and photo are read on the calling thread. Only the loadUrl call is
                    // posted to the UI thread, because WebView calls must run there. An empty
                    // photo sends nothing to the page.
                    final String phone = (String) obj.get("phone");

                    final String photo = SharePreferenceSdk.getCfg(this,"userPhoto",phone);
                    H5LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(photo)) {
                                webView.loadUrl("javascript:HeadPortrait(" + jsString(photo) + ");");
                            }
                        }
                    });
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press pops the top fragment while any are on the back stack, and closes the
        // activity only when none are left.
        int entryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (entryCount == 0) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    private void initNotification() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        this.intent = intent;
        // NEW_TASK lets this intent start MainActivity from outside an Activity context, and
        // SINGLE_TOP reuses MainActivity when it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationManager imanager = (NotificationManager) getApplicationContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        mNotifyMgr = imanager;
    }
    public void setPhone(String phone) {
        // Public because H5ModifyPasswordFragment calls it after a password reset. It must be
        // called on the UI thread, as WebView requires.
        webView.loadUrl("javascript:defaultPhone(" + jsString(phone) + ");");
    }

    /**
     * 将文本转换为JavaScript字符串字面量
     */
    private static String jsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }
}
