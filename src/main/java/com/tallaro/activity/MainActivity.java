/*
 * Hosts the main screen: a MainFragment in main_frame, a settings menu fragment in
 * main_slidingmenu, and message, shop and commodity pages added on top in center_frame. Each
 * overlay is found and closed through its tag, and a RemoveListener bound to that tag lets the
 * overlay's own back button close it. A back-stack listener keeps the header's message toggle in
 * step with the message list. onBackPressed first steps back through the web page history, then
 * through the back stack, and finally finishes.
 */
package com.tallaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.itf.Model;
import com.tallaro.ui.fragment.account.MessageFragment;
import com.tallaro.ui.fragment.main.MainFragment;
import com.tallaro.ui.fragment.settings.SettingFragment;
import com.tallaro.ui.fragment.settings.WebFragment;
import com.tallaro.ui.fragment.shop.ShoppingEditFragment;
import com.tallaro.ui.fragment.shop.ShoppingFragment;
import com.tallaro.ui.itf.main.OnMainListener;
import com.tallaro.ui.itf.trade.OnTradeListener;
import com.tallaro.ui.mode.shop.Commodity;
import com.tallaro.widget.slidingmenu.ISlidingMenuListener;

import java.util.ArrayList;

/**
 * 主界面：底部三个标签页（MainFragment），左侧设置菜单，业务页面叠加在 center_frame 上
 */
public class MainActivity extends BaseActivity implements WebFragment.IFragment2Activity, ISlidingMenuListener {

    /**
     * These tags are the only handle on each overlay: opening code checks findFragmentByTag to
     * avoid duplicates, and RemoveListener and removeFragment close an overlay by the same tag.
     */
    public static final String TAG_MAIN = "main_fragment";
    public static final String TAG_SETTING = "setting_fragment";
    public static final String TAG_MESSAGE = "message_fragment";
    public static final String TAG_SHOP = "shopping_fragment";
    public static final String TAG_COMMODITY = "commodity_fragment";

    private MainFragment mMainFragment;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // 右上角菜单按钮是否可切换，退出登录时会被置为 false
        getSharedPreferences("SIGNSTATU", 0).edit().putBoolean("SIGNSTATU", true).commit();
        // After the activity is recreated, the fragment manager already holds the MainFragment
        // under TAG_MAIN, so it is reused instead of adding a second copy; the listener is set
        // again either way so the fragment calls this activity instance.
        MainFragment restored = (MainFragment) getSupportFragmentManager().findFragmentByTag(TAG_MAIN);
        mMainFragment = restored != null ? restored : new MainFragment();
        mMainFragment.setOnMainListener(mOnMainListener);
        if (restored == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_frame, mMainFragment, TAG_MAIN).commit();
        }
        // Registered once per creation; it fires on every back-stack change, including changes
        // caused by onBackPressed.
        getSupportFragmentManager().addOnBackStackChangedListener(mMessagesClosed);
        // The launching intent is handled here and later intents in onNewIntent, so a notification
        // tap works whether or not the activity was already running.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the latest intent rather than the one that first
        // started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /** 通知栏点击（type=1）打开消息列表 */
    private void handleIntent(Intent intent) {
        // Comparing from the literal side means a missing type extra (null) is simply ignored.
        if (intent != null && "1".equals(intent.getStringExtra("type"))) {
            showMessages();
        }
    }

    private OnMainListener mOnMainListener = new OnMainListener() {
        @Override
        public void onLeftClick() {
            // The settings menu counts as open exactly when a fragment with TAG_SETTING exists, so
            // the left button toggles on that.
            if (getSupportFragmentManager().findFragmentByTag(TAG_SETTING) == null) {
                open();
            } else {
                close();
            }
        }

        @Override
        public void onRightClick(boolean isChecked) {
            // isChecked is the header button's new state: checked opens the list, unchecked
            // removes it by tag.
            if (isChecked) {
                showMessages();
            } else {
                removeFragment(TAG_MESSAGE);
            }
        }
    };

    /** 消息列表关闭（返回键或列表自己的返回）后告诉 MainFragment，下次点击右上角按钮重新打开 */
    private FragmentManager.OnBackStackChangedListener mMessagesClosed = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            Fragment messages = getSupportFragmentManager().findFragmentByTag(TAG_MESSAGE);
            // The fragment may still be found by tag after it is no longer added, so isAdded is
            // checked too; in either case the header flag is cleared.
            if (messages == null || !messages.isAdded()) {
                mMainFragment.setMenuOpenFlag(false);
            }
        }
    };

    private void showMessages() {
        // Returns early when a message list already exists, so a notification tap while the list
        // is shown adds no second copy.
        if (getSupportFragmentManager().findFragmentByTag(TAG_MESSAGE) != null) {
            return;
        }
        MessageFragment fragment = new MessageFragment();
        fragment.setOnTradeListener(new RemoveListener(TAG_MESSAGE));
        addFragment(fragment, R.id.center_frame, TAG_MESSAGE);
    }

    /** 打开左侧设置菜单 */
    @Override
    public void open() {
        SettingFragment fragment = new SettingFragment();
        fragment.setOnTradeListener(new RemoveListener(TAG_SETTING));
        addFragment(fragment, R.id.main_slidingmenu, TAG_SETTING);
    }

    /** 关闭左侧设置菜单 */
    @Override
    public void close() {
        removeFragment(TAG_SETTING);
    }

    /** 主界面的商城入口（main_activity 里的 onClick）：经 MainFragment 打开商城的分类页 */
    public void onShopClick(View v) {
        mMainFragment.gotoShopCart();
    }

    /** 主界面的设置入口：打开或关闭左侧设置菜单，同主界面头部的左按钮 */
    public void onSettingClick(View v) {
        mOnMainListener.onLeftClick();
    }

    /** 主界面的商品管理入口：没有查询商品的请求，列表从空开始，显示用户添加的商品 */
    public void onCommodityClick(View v) {
        ShoppingEditFragment fragment = new ShoppingEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("grid_list", new ArrayList<Commodity>());
        args.putString("shopping_title", "商品管理");
        fragment.setArguments(args);
        fragment.setOnTradeListener(new RemoveListener(TAG_COMMODITY));
        addFragment(fragment, R.id.center_frame, TAG_COMMODITY);
    }

    /** 打开商城（从分类页开始）；已打开时返回它，已关闭（仍在回退栈里）时新开一个 */
    public ShoppingFragment openShop() {
        ShoppingFragment fragment = (ShoppingFragment) getSupportFragmentManager().findFragmentByTag(TAG_SHOP);
        if (fragment == null || !fragment.isAdded()) {
            fragment = new ShoppingFragment();
            fragment.setOnTradeListener(new RemoveListener(TAG_SHOP));
            addFragment(fragment, R.id.center_frame, TAG_SHOP);
            // Runs the add at once so the returned fragment is attached before the caller uses it;
            // gotoShopCart calls into it right away, and without this the commit would still be
            // pending.
            getSupportFragmentManager().executePendingTransactions();
        }
        return fragment;
    }

    /** 商城详情页跳转到购物车 */
    public void gotoShopCart() {
        openShop().gotoShopCart();
    }

    @Override
    public void fragment2ActivityCommunication(WebView webView, int titleId) {
        // Only the WebView is kept; onBackPressed uses it to step back through the page history.
        mWebView = webView;
    }

    /** 网页能后退时先后退，否则逐层关闭叠加的页面 */
    @Override
    public void onBackPressed() {
        Fragment web = getSupportFragmentManager().findFragmentByTag("web_fragment");
        // All of these must hold: the fragment tagged web_fragment is on screen, a WebView has
        // been reported, and that WebView has history; otherwise back falls through to the back
        // stack.
        if (web != null && web.isVisible() && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Each press pops one overlay; with an empty back stack the activity finishes.
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void success(Model model) {
    }

    @Override
    public void failed(String respCode, String respDesc) {
    }

    /**
     * Bound to one overlay tag; the overlay's left button removes that fragment, and the other
     * callbacks do nothing.
     */
    private class RemoveListener implements OnTradeListener {
        private final String tag;

        RemoveListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onLeftClick() {
            removeFragment(tag);
        }

        @Override
        public void onRightClick() {
        }

        @Override
        public void onItemClick(String... params) {
        }
    }
}
