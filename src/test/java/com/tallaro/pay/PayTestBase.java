/*
 * Each pay test starts logged in: loginAndStart registers PHONE on the gateway, fills the app's
 * User and saved user name, and starts MainActivity. Screens are then reached three ways: open
 * adds a fragment to center_frame, homeModule taps the home grid, and enterShop sets the shop
 * field that current, openProduct and waitForPayScreen read. Shop pages live in the shop's child
 * fragment manager, while other screens are found by tag in the activity's manager through
 * waitForFragment. The view, type, text and click helpers assume the fragment's view already
 * exists.
 */
package com.tallaro.pay;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tallaro.activity.MainActivity;
import com.tallaro.parser.model.User;
import com.tallaro.testing.AppTestBase;
import com.tallaro.ui.fragment.BaseFragment;
import com.tallaro.ui.fragment.pay.ChargingFragment4Shop;
import com.tallaro.ui.fragment.shop.ShoppingFragment;
import com.tallaro.ui.newshop.fragment.DetailFragment;
import com.tallaro.ui.newshop.fragment.GoodsFragment;
import com.tallaro.ui.itf.trade.OnTradeListener;

import org.junit.Before;
import com.tallaro.tools.SharedPreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

import gateway.GatewayState;

/**
 * The pay tests (and the shop's): a logged-in merchant, MainActivity, screens opened in its
 * center_frame the way the home screen opens them, and the shop reached through its 商城 entry.
 */
public abstract class PayTestBase extends AppTestBase {

    /**
     * Used as the login phone, the saved user name and the key for looking up SMS codes the
     * gateway sent.
     */
    protected static final String PHONE = "13800138000";
    protected MainActivity activity;
    protected GatewayState.Account account;
    protected ShoppingFragment shop;

    @Before
    public void loginAndStart() {
        account = gateway.state.register(PHONE, "abc12345");
        account.realName = "张三";
        account.certPid = "110101199003070011";
        account.authenFlag = "3"; // merchant checks passed: the home grid's pay modules open
        User user = User.getInstance();
        // newToken returns the token it issued, and the app must send it for the gateway to treat
        // requests as this account's.
        user.setToken(gateway.state.newToken(account));
        user.setMobileNo(PHONE);
        user.setRealName(account.realName);
        user.setCertPid(account.certPid);
        // 登录界面保存的用户名（手机号）
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).saveUserName(PHONE);
        activity = startMain();
    }

    /** Adds the screen to center_frame with a listener that removes it on back, as ConvenienceFragment does. */
    protected <T extends BaseFragment> T open(final T fragment, final String tag) throws Exception {
        // Back on the screen calls onLeftClick, which removes the fragment under the same tag it
        // was added with.
        fragment.setOnTradeListener(new OnTradeListener() {
            public void onItemClick(String... strings) {
            }

            public void onLeftClick() {
                fragment.removeFragment(tag);
            }

            public void onRightClick() {
            }
        });
        // The back-stack entry is named with the tag too, so device back also pops it; settle runs
        // the commit before the caller reads the view.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.center_frame, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
        settle();
        return fragment;
    }

    /** Taps the home grid's module of this name (the grid drops a tap within 500 ms of the last) and waits for its screen. */
    protected <T extends Fragment> T homeModule(String name, String tag) throws Exception {
        homeModule(activity, name);
        return waitForFragment(tag);
    }

    /** The main screen's 商城 entry: the shop on its category page. */
    protected void enterShop() throws Exception {
        activity.findViewById(R.id.main_shop).performClick();
        settle();
        // Sets shop, which current() depends on, so enterShop must run before openProduct or
        // waitForPayScreen.
        shop = (ShoppingFragment) fm().findFragmentByTag(MainActivity.TAG_SHOP);
    }

    /** The shop's page on show. */
    protected Fragment current() {
        // The shop swaps its pages in new_shop_layout, so the page shown is whatever its child
        // manager holds there.
        return shop.getChildFragmentManager().findFragmentById(R.id.new_shop_layout);
    }

    /** From the category page: opens a category tile, then the product at index in the grid. */
    protected DetailFragment openProduct(final int tile, final int index) throws Exception {
        waitFor(() -> current() != null && current().getView() != null);
        // The tile is tapped again on each poll until the page becomes a GoodsFragment, and no tap
        // is made once it is one.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (!(current() instanceof GoodsFragment)) {
                    current().getView().findViewById(tile).performClick();
                }
                return current() instanceof GoodsFragment;
            }
        });
        // The grid is the PullToRefreshGridView's inner GridView; its children are the laid-out
        // cells.
        final GridView grid = ((PullToRefreshGridView) view(current(), R.id.sg_gridview)).getRefreshableView();
        // the goods show on the first open: the grid lays out its cells, and the shown one is tapped
        waitFor(() -> grid.getChildCount() > index && grid.getChildAt(index).isShown());
        grid.getChildAt(index).performClick();
        settle();
        final DetailFragment detail = (DetailFragment) current();
        // The detail page is loaded once its stock line starts with 库存.
        waitFor(() -> text(detail, R.id.sd_stock).startsWith("库存"));
        return detail;
    }

    /** Picks the express option and the quantity on the detail page, then presses the button. */
    protected static void press(DetailFragment detail, String num, int express, int button) throws Exception {
        ((RadioButton) ((RadioGroup) view(detail, R.id.sd_tranprice)).getChildAt(express)).setChecked(true);
        type(detail, R.id.sd_num, num);
        view(detail, button).performClick();
        settle();
    }

    /** On the order screen: pay from the balance with the pay password and the SMS code. */
    protected void payFromBalance(String payPassword) throws Exception {
        Fragment order = waitForFragment("order_fragment");
        click(order, R.id.order_pay);
        Fragment pay = waitForFragment("accountpay_fragment");
        type(pay, R.id.account_pay_pwd, payPassword);
        click(pay, R.id.account_getmsgcode);
        // After the code is requested, the gateway holds a four-digit code under PHONE and
        // "JFPalAcctPay"; OK then closes the dialog shown before the code is typed.
        assertEquals(4, gateway.state.lastCode(PHONE, "JFPalAcctPay").length());
        dialogOk();
        type(pay, R.id.account_msgcode, gateway.state.lastCode(PHONE, "JFPalAcctPay"));
        click(pay, R.id.account_ensure);
    }

    protected ChargingFragment4Shop waitForPayScreen() throws Exception {
        // The shop's checkout is a page in the shop's child manager, so it is found through
        // current() and not by tag.
        waitFor(() -> current() instanceof ChargingFragment4Shop);
        return (ChargingFragment4Shop) current();
    }

    protected FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T waitForFragment(final String tag) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = fm().findFragmentByTag(tag);
                // Also waiting for the view means the helpers that call getView() do not hit a
                // null.
                return f != null && f.getView() != null;
            }
        });
        // The cast is unchecked, so asking for the wrong type fails with a ClassCastException
        // where the caller uses the result.
        return (T) fm().findFragmentByTag(tag);
    }

    protected static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    protected static void type(Fragment f, int id, String text) {
        ((EditText) view(f, id)).setText(text);
    }

    protected static String text(Fragment f, int id) {
        return ((TextView) view(f, id)).getText().toString();
    }

    /** Clicks after the app's double-click guard (500 ms) has passed. */
    protected static void click(Fragment f, int id) throws Exception {
        // 510 ms is just past the 500 ms guard, so the click is never dropped as a repeat.
        Thread.sleep(510);
        view(f, id).performClick();
        settle();
    }

    protected static void clickItem(AdapterView<?> list, int position) throws Exception {
        // Builds a fresh row view from the adapter and passes the position as both position and
        // id, because rows may not be laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** The message of the dialog on top, once one is showing. */
    protected static String dialogText() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Waits for a showing dialog that has a message view, so a dialog without one,
                // such as the bank-card list, is not read.
                return d != null && d.isShowing() && d.findViewById(R.id.quickdialog_msg) != null;
            }
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.quickdialog_msg)).getText().toString();
    }

    protected static void dialogOk() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.quickdialog_ok).performClick();
        settle();
    }

    /** Lays the screen out on a 480x800 window (runs the list adapters, gives views their sizes). */
    protected static void layout(Fragment f) throws Exception {
        View root = f.getView();
        // EXACTLY specs force a 480x800 size, so lists create their rows and views get real bounds
        // without a window.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        settle();
    }
}
