package com.tallaro.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.MainActivity;
import com.tallaro.broadcast.ReceivedMQBroadcastReceiver;
import com.tallaro.html.H5LoginActivity;
import com.tallaro.html.H5TradeRecordFragment;
import com.tallaro.http.Request;
import com.tallaro.http.interfaces.HttpResponse;
import com.tallaro.parser.ParserXML;
import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.User;
import com.tallaro.proxy.PosProxy;
import com.tallaro.thirdparty.jpush.db.MQDBUtil;
import com.tallaro.tools.NoFastClickUtils;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.ui.UIControl;
import com.tallaro.ui.fragment.account.AccountFragments;
import com.tallaro.ui.fragment.home.ConvenienceFragment;
import com.tallaro.ui.fragment.interfaces.OnMenuOpenFlag;
import com.tallaro.ui.itf.main.OnMainListener;
import com.tallaro.widget.HeadView;
import com.tallaro.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************************************************
 * 名称 ： MainFragment
 * 描述 ： 主页面
 *******************************************************************************************************/
public class MainFragment extends Fragment implements OnMenuOpenFlag {
    // 用户信息查询返回
    private static final int USERINTOQUERY = 0x01;
    // 收到消息通知
    public static final int RECEIVED_MQ = 0x03;
    private Activity mActivity;
    private List<Fragment> mList = new ArrayList<Fragment>();
    /**
     * Placeholder classes for FragmentTabHost; the real pages come from mList through the
     * ViewPager, so their order must match ids and tab.
     */
    private Class fragments[] = { Fragment.class, Fragment.class,
            Fragment.class};
    /**
     * One entry per tab; its length sets the tab count, so fragments, tab and mList need at least
     * as many entries.
     */
    private int ids[] = { R.drawable.bianmin_jiaoyi,
            R.drawable.bianmin_traderecord, R.drawable.bianmin_zhanghu, };
    private String tab[] = null;
    private ConvenienceFragment convenienceFragment = null; // 交易
    private H5TradeRecordFragment tradeRecordFragment = null; // 交易记录
    private AccountFragments accountFragments = null; // 账户
    private Resources mRes = null;
    private TextView mRightTv = null; // 右操作按钮
    private TextView mLeftTv = null; // 左操作按钮
    private HeadView mHeadView = null; // 标题
    private RelativeLayout mLeftRel;
    private RelativeLayout mRightRel; // 右操作
    private NoScrollViewPager mViewPager = null; // ViewPager
    private FragmentTabHost mTabHost = null; // FragmentTabHost
    private LinearLayout mContainer = null; // 根视图
    private LayoutInflater mLayoutInflater = null; // 转换器
    public Request mRequest = null; // Http请求
    private Model model; // Model
    private OnMainListener mOnMainListener = null; // 主页面监听
    /**
     * Menu open state; changed by the right header button and by setMenuOpenFlag from
     * MainActivity when the message list closes.
     */
    private boolean isFlag = false;
    private static final int MENU_CLOSE = 1; // 菜单关闭标示
    private static final int MENU_OPEN  = 2; // 菜单打开标示
    private FrameLayout mAccountHotDot; // 账户热点
    private ImageView mAccountNb;
    private ReceivedMQBroadcastReceiver mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it exists before onCreateView builds the views that use it.
        mRequest = new Request(mListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, null);
        // Must be loaded before init, because getTabItemView reads tab[index] while the tabs are
        // built.
        tab = getActivity().getResources().getStringArray(R.array.tabs);
        init(view);
        setData();
        initListener();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("MainFragment","onResume");
    }
    private void setData() {
        // The receiver is registered on the activity and unregistered in onDestroy; each
        // onCreateView registers a new one, so repeated view creation without a matching destroy
        // would leave earlier receivers registered.
        mReceiver = new ReceivedMQBroadcastReceiver(mHandler);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tallaro.broadcast.ReceivedMQBroadcastReceiver");
        mActivity.registerReceiver(mReceiver, filter);
    }

    private void init(View view) {
        mRes = getActivity().getResources();
        mContainer = (LinearLayout) view.findViewById(R.id.main_container);
        mHeadView = (HeadView) view.findViewById(R.id.main_head);
        mHeadView.setVisible(HeadView.RIGHT_VISIBLE);
        mHeadView.setTitle("");
        mRightRel = (RelativeLayout) view.findViewById(R.id.head_right_rel);
        mLeftRel = (RelativeLayout) view.findViewById(R.id.head_left_rel);

        mRightTv = (TextView) view.findViewById(R.id.tv_head_right);
        mRightTv.setBackgroundResource(R.drawable.serve_more);

        mLeftTv = (TextView) view.findViewById(R.id.tv_head_left);
        mLeftTv.setBackgroundResource(R.drawable.serve_more);

        mViewPager = (NoScrollViewPager) view.findViewById(R.id.pager);

        mLayoutInflater = LayoutInflater.from(getActivity());
        mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
        // The tab host is bound to R.id.pager, the same container as the ViewPager, so tab and
        // page selection are kept in step by hand.
        mTabHost.setup(getActivity(),
                getActivity().getSupportFragmentManager(), R.id.pager);
        mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        mTabHost.getTabWidget().setDividerDrawable(R.drawable.main_shuxian);

        int count = ids.length;
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec("" + i).setIndicator(
                    getTabItemView(i));
            // The tab strip is built in a loop, and the third tab's hot-dot view is captured by
            // getTabItemView at index 2.
            mTabHost.addTab(tabSpec, fragments[i], null);
            mTabHost.getTabWidget().getChildAt(i)
                    .setBackgroundResource(R.color.white);
        }
        convenienceFragment = new ConvenienceFragment();
        accountFragments = new AccountFragments();
        tradeRecordFragment = new H5TradeRecordFragment();


        convenienceFragment.setOptionTabListener(mOptionTabListener);
        // ConvenienceFragment gets a reference to this fragment so it can report the menu state
        // back through setMenuOpenFlag.
        convenienceFragment.setMenuOpenOrCloseFlag(isFlag, mOnMainListener,MENU_CLOSE,this);
        // The add order is the page order: 0 trade, 1 trade record, 2 account, matching the tab
        // icons.
        mList.add(convenienceFragment);
        mList.add(tradeRecordFragment);
        mList.add(accountFragments);

        FragmentStatePagerAdapter adapter = new TabFragmentPagerAdapter(getActivity()
                .getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        setCurrentTab(0);
        mHeadView.setBackGround(getResources().getColor(R.color.transparent));
        mHeadView.setHeadBackGround(getResources().getColor(R.color.transparent));
        mHeadView.lineTv.setVisibility(View.GONE);
    }

    /**
     * Both widgets must be set, because neither updates the other on its own.
     */
    public void setCurrentTab(int index) {
        mTabHost.setCurrentTab(index);
        mViewPager.setCurrentItem(index);
    }

    private void initListener() {
        mContainer.setOnClickListener(null);
        mRightRel.setOnClickListener(mOnClickListener);
        mLeftRel.setOnClickListener(mOnClickListener);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        mTabHost.setOnTabChangedListener(mOnTabChangeListener);
    }

    private View getTabItemView(int index) {
        View view = mLayoutInflater.inflate(R.layout.tab_content, null);
        ImageView nb = (ImageView) view.findViewById(R.id.main_tab_img);
        TextView tv = (TextView) view.findViewById(R.id.main_tab_tv);
        nb.setBackgroundResource(ids[index]);
        if (2==index){
            mAccountHotDot = (FrameLayout) view.findViewById(R.id.fl_hot_dot);
        }
        tv.setText(tab[index]);
        return view;
    }

    private TabHost.OnTabChangeListener mOnTabChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            int position = mTabHost.getCurrentTab();
            // Any tab change without a saved token sends the user to login and finishes this
            // activity; the pager then does not move.
            if (SharedPreferenceUtil.getInstance(mActivity).loadToken()!=null){
                mViewPager.setCurrentItem(position);
                switch (position) {
                    // The account tab asks for user info here as well as in onPageSelected, so
                    // selecting it from the tab bar can send the query twice.
                    case 2:
                        mHeadView.setVisibility(View.GONE);
                        requestUserInfoQuery();
                        accountFragments.requestData();
                        break;
                    default:
                        break;
                }
            }else{
                Intent intent = new Intent(getActivity(), H5LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    setNotifinationTip();
                    mHeadView.setVisible(HeadView.RIGHT_VISIBLE);
                    mHeadView.setVisibility(View.VISIBLE);
                    mHeadView.setBackGround(getResources().getColor(R.color.transparent));
                    mHeadView.setHeadBackGround(getResources().getColor(R.color.transparent));
                    mHeadView.setTitle("");
                    mHeadView.lineTv.setVisibility(View.GONE);
                    break;
                case 1:
                    mHeadView.setVisibility(View.GONE);
                    mHeadView.setBackGround(R.color.gray_trade_title);
                    break;
                case 2:
                    mHeadView.setVisibility(View.GONE);
                    requestUserInfoQuery();
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private void requestUserInfoQuery() {
        if(User.getInstance()!=null){
            // The user is sent to login only when both token and mobile number are empty; one
            // present is enough to query.
            if(TextUtils.isEmpty(User.getInstance().getToken())
                    && TextUtils.isEmpty(User.getInstance().getMobileNo())){
                Intent i = new Intent(getActivity(), H5LoginActivity.class);
                getActivity().startActivity(i);
                getActivity().finish();
            }else{
                mRequest.userInfoQuery(User.getInstance().getToken(),
                        User.getInstance().getMobileNo());
            }
        }else{
            Intent i = new Intent(getActivity(), H5LoginActivity.class);
            getActivity().startActivity(i);
            getActivity().finish();
        }

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.head_right_rel:
                    // The menu state toggles only while the "SIGNSTATU" flag is true, which is its
                    // default when unset; the listener is told the state either way.
                    if(getActivity().getSharedPreferences("SIGNSTATU", 0).getBoolean("SIGNSTATU", true)){
                        if (isFlag) {
                            isFlag = false;
                            convenienceFragment.setMenuOpenOrCloseFlag(isFlag,mOnMainListener,MENU_CLOSE,MainFragment.this);
                        } else if (!isFlag){
                            isFlag = true;
                            convenienceFragment.setMenuOpenOrCloseFlag(isFlag,mOnMainListener,MENU_OPEN,MainFragment.this);
                        }
                    }

                    // mOnMainListener must be set through setOnMainListener before a header button
                    // is tapped, or this throws.
                    mOnMainListener.onRightClick(isFlag);
                    break;
                case R.id.head_left_rel:
                    // 打开左边
                    mOnMainListener.onLeftClick();
                    break;
            }
        }
    };

    public void setOnMainListener(OnMainListener listener) {
        mOnMainListener = listener;
    }

    /**
     * 跳转至购物车
     */
    public void gotoShopCart() {
        ((MainActivity) mActivity).openShop();
    }

    /**
     * 零钱方案显示与隐藏
     */
    public void saveMoneyShowOrHidden() {

    }

    /**
     * 得到菜单打开的标示
     */
    @Override
    public void setMenuOpenFlag(boolean isFlag) {
        this.isFlag = isFlag;
    }

    public interface OptionTabListener {
        public void showTab(int index);
    }

    private OptionTabListener mOptionTabListener = new OptionTabListener() {
        @Override
        public void showTab(int index) {
            setCurrentTab(index);
            mViewPager.setCurrentItem(index);
        }
    };

    private HttpResponse.Listener<String> mListener = new HttpResponse.Listener<String>() {
        @Override
        public void onSuccess(String response) {
            ParserXML mParserXML = new ParserXML();
            // 解析
            model = mParserXML.parse(response);
            String respCode = model.getBaseResponse().getRespCode();
            String respDesc = model.getBaseResponse().getRespDesc();
            // "0000" hands off to the handler, so the account refresh runs on the main thread;
            // "0001" also clears the saved token, unlike "0002".
            if ("0000".equals(respCode)) {
                // 用户详细信息返回
                mHandler.obtainMessage(USERINTOQUERY).sendToTarget();
            } else if ("0002".equals(respCode)) {
                // 登录超时，重新登录
                resetBlueConnectStatus();
                UIControl.showReLogin(getActivity(), "登录超时，请重新登录.");
            } else if ("0001".equals(respCode)) {
                // 登录异常，重新登录
                resetBlueConnectStatus();
                UIControl.showReLogin(getActivity(), "登录异常，账号可能在其他地方已登录，请重新登录.");
                SharedPreferenceUtil.getInstance(mActivity).saveToken(null);
            } else {
                UIControl.showTips(getActivity(), respDesc, null);
            }
        }

        @Override
        public void onError(String error, String application, boolean timeout) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The error tip shows only when the click is allowed.
                    if (NoFastClickUtils.isClickAllowed()) {
                        if (timeout) {
                            UIControl.showTips(getActivity(),
                                    mRes.getString(R.string.timeout_tips), null);
                        } else {
                            UIControl.showTips(getActivity(),
                                    mRes.getString(R.string.error_tips), null);
                        }
                    }
                }
            });
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case USERINTOQUERY:
                    // 用户详细信息返回
                    User tempUser = ((User) model);
                    tempUser.getAuthenFlag();
                    tempUser.getRemark();
                    accountFragments.refresh(tempUser);
                    break;
                /** 收到消息 */
                case RECEIVED_MQ:
                    setNotifinationTip();
                    break;
            }
        }
    };

    /**
     * 重置蓝牙连接状态
     */
    private void resetBlueConnectStatus() {
        PosProxy.getInstance(mActivity).stop();
    }

    /**
     * 设置消息通知红点
     */
    public void setNotifinationTip() {
        // Reads unread messages for the current mobile number; called on page 0 and on each
        // broadcast from the receiver.
        int noReadCount = MQDBUtil.getLasMsgNoReadCount(User.getInstance().getMobileNo());
        if (noReadCount>0){
            mRightTv.setBackgroundResource(R.drawable.serve_more_red);
        }else {
            mRightTv.setBackgroundResource(R.drawable.serve_more);
        }
    }
    /** view pager 适配器 */
    class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances already held in mList rather than creating new ones, so mList
            // must stay filled for the adapter's life.
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(mReceiver);
    }
}
