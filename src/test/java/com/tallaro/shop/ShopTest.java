package com.tallaro.shop;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.MainActivity;
import com.tallaro.parser.model.User;
import com.tallaro.testing.AppTestBase;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.ui.fragment.shop.ShoppingFragment;
import com.tallaro.ui.newshop.db.DBUtil;
import com.tallaro.ui.newshop.fragment.DetailFragment;
import com.tallaro.ui.newshop.fragment.GoodsFragment;
import com.tallaro.ui.newshop.fragment.SettlementFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import gateway.GatewayState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShopTest extends AppTestBase {

    private static final String PHONE = "13900139000";
    private MainActivity activity;
    private ShoppingFragment shop;

    @Before
    public void openShop() throws Exception {
        DBUtil.closeDB();
        GatewayState.Account a = gateway.state.register(PHONE, "abc12345");
        User.getInstance().setMobileNo(PHONE);
        User.getInstance().setToken(gateway.state.newToken(a));
        activity = startMain();
        shop = enterShop();
    }

    /** The main screen's 商城 entry: the shop on its category page. */
    private ShoppingFragment enterShop() throws Exception {
        activity.findViewById(R.id.main_shop).performClick();
        settle();
        return (ShoppingFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_SHOP);
    }

    private Fragment current() {
        return shop.getChildFragmentManager().findFragmentById(R.id.new_shop_layout);
    }

    private void click(int id) throws Exception {
        shop.getView().findViewById(id).performClick();
        settle();
    }

    /** From the category page: opens a category tile, then the product at index in the grid. */
    private DetailFragment openProduct(final int tile, final int index) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return current() != null && current().getView() != null;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (!(current() instanceof GoodsFragment)) {
                    current().getView().findViewById(tile).performClick();
                }
                return current() instanceof GoodsFragment;
            }
        });
        final GridView grid = (GridView) ((com.handmark.pulltorefresh.library.PullToRefreshGridView)
                current().getView().findViewById(R.id.sg_gridview)).getRefreshableView();
        // the goods show on the first open: the grid lays out its cells, and the shown one is tapped
        waitFor(() -> grid.getChildCount() > index && grid.getChildAt(index).isShown());
        grid.getChildAt(index).performClick();
        settle();
        final DetailFragment detail = (DetailFragment) current();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail.getView(), R.id.sd_stock).startsWith("库存");
            }
        });
        return detail;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void addToCart(DetailFragment detail, String num, int express) throws Exception {
        press(detail, num, express, R.id.sd_add2card);
    }

    /** Picks the express option and the quantity on the detail page, then presses the button. */
    private void press(DetailFragment detail, String num, int express, int button) throws Exception {
        ((RadioButton) ((RadioGroup) detail.getView().findViewById(R.id.sd_tranprice)).getChildAt(express)).setChecked(true);
        ((EditText) detail.getView().findViewById(R.id.sd_num)).setText(num);
        detail.getView().findViewById(button).performClick();
        settle();
    }

    private void goOnShopping() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.std_goon).performClick();
        settle();
    }

    private ListAdapter list(int id) {
        return ((ListView) current().getView().findViewById(id)).getAdapter();
    }

    private View footer(ListAdapter adapter) {
        return adapter.getView(adapter.getCount() - 1, null, null);
    }

    @Test
    public void cartSurvivesLeavingThenSettlesAndTheOrderShowsInOrders() throws Exception {
        // 五常大米 5kg at 59.90 x 2 by 顺丰 (10 yuan); 黄小米 at 25.90 x 1 by EMS (15 yuan)
        addToCart(openProduct(R.id.shop_grain, 0), "2", 0);
        goOnShopping();
        addToCart(openProduct(R.id.shop_grain, 1), "1", 1);
        goOnShopping();

        // leave the shop altogether (back), come back through the entry: the cart is still there
        activity.onBackPressed();
        settle();
        shop = enterShop();
        click(R.id.sh_bt_car);
        ListAdapter cart = list(R.id.sc_list);
        assertEquals(3, cart.getCount());
        assertEquals("145.70", text(footer(cart), R.id.scfi_price));

        footer(cart).findViewById(R.id.scfi_settlement).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return current() instanceof SettlementFragment;
            }
        });
        View settlement = footer(list(R.id.ss_list));
        assertEquals("170.70", text(settlement, R.id.scfi_price));
        assertEquals("25.00", text(settlement, R.id.scfi_tran));

        settlement.findViewById(R.id.scfi_settlement).performClick();
        waitForPayScreen();
        // paying it: the pay screen asks the gateway for a payment order of the same amount
        assertEquals("170.70", text(current().getView(), R.id.shopping_cart_real));
        SharedPreferenceUtil.getInstance(activity).saveUserName("张三");
        current().getView().findViewById(R.id.shopping_cart_ok).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentByTag("order_fragment") != null;
            }
        });
        assertEquals(17070, gateway.state.orders.values().iterator().next().amount);

        View row = onlyOrder();
        assertEquals("五常大米", text(row, R.id.soi_name));
        assertEquals("2", text(row, R.id.soi_num));
        assertEquals("119.80", text(row, R.id.soi_count));
    }

    private void waitForPayScreen() throws Exception {
        waitFor(() -> current() instanceof com.tallaro.ui.fragment.pay.ChargingFragment4Shop);
    }

    /** The orders tab, once it lists one order: its first row. */
    private View onlyOrder() throws Exception {
        click(R.id.sh_bt_cate);
        waitFor(() -> list(R.id.so_list) != null && list(R.id.so_list).getCount() == 1);
        return list(R.id.so_list).getView(0, null, null);
    }

    @Test
    public void buyNowOnTheDetailPageMakesAMallOrderAndOpensItsPay() throws Exception {
        // the category tiles carry their words
        assertEquals("粮油", text(current().getView(), R.id.shop_grain_name));
        assertEquals("学习", text(current().getView(), R.id.shop_study_name));

        // 高粱酒 at 88.00 x 1 by EMS (15 yuan), bought from its detail page without the cart
        press(openProduct(R.id.shop_wine, 0), "1", 1, R.id.sd_buy);
        waitForPayScreen();
        assertEquals("103.00", text(current().getView(), R.id.shopping_cart_real));
        assertEquals(0, DBUtil.getCarts().size());
        assertEquals("高粱酒", text(onlyOrder(), R.id.soi_name));
    }

    @Test
    public void emptyCartOffersNoSettlementAndStockLimitsTheQuantity() throws Exception {
        // an empty cart has no rows and no settlement button
        click(R.id.sh_bt_car);
        assertEquals(0, list(R.id.sc_list).getCount());

        // 手机壳 白色 has 3 in stock: 4 is refused and nothing goes into the cart
        click(R.id.sh_bt_home);
        DetailFragment detail = openProduct(R.id.shop_phone, 0);
        ((RadioButton) ((RadioGroup) detail.getView().findViewById(R.id.sd_cate)).getChildAt(1)).setChecked(true);
        assertEquals("库存 3", text(detail.getView(), R.id.sd_stock));
        addToCart(detail, "4", 0);
        assertEquals("没这么多货了!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DBUtil.getCarts().size());

        // 3 goes in; raising it to 4 in the cart is refused by the quote
        addToCart(detail, "3", 0);
        goOnShopping();
        click(R.id.sh_bt_car);
        ListAdapter cart = list(R.id.sc_list);
        View row = cart.getView(0, null, null);
        row.findViewById(R.id.sci_add).performClick();
        assertEquals("4", DBUtil.getCarts().get(0).getNum());
        footer(cart).findViewById(R.id.scfi_settlement).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机壳库存不足");
            }
        });
        assertTrue(!(current() instanceof SettlementFragment));
    }

    private static boolean shows(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), s)) {
                    return true;
                }
            }
        }
        return false;
    }
}
