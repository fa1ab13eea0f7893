/*
 * Drives the shop from browsing to payment using PayTestBase helpers. Each test starts by closing
 * DBUtil's database and entering the shop. It then opens products, fills the cart that DBUtil
 * stores, settles it and reaches the pay screen, checking totals, the gateway's orders and trades,
 * and the orders tab. The cart and settlement lists end with a footer row that carries the totals
 * and the settlement button, so helpers read it as the adapter's last row.
 */
package com.tallaro.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.pay.PayTestBase;
import com.tallaro.ui.fragment.pay.ChargingFragment4Shop;
import com.tallaro.ui.newshop.db.DBUtil;
import com.tallaro.ui.newshop.fragment.CategoryFragment;
import com.tallaro.ui.newshop.fragment.DetailFragment;
import com.tallaro.ui.newshop.fragment.SettlementFragment;
import com.tallaro.ui.newshop.request.bean.ProductDetail;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShopTest extends PayTestBase {

    @Before
    public void openShop() throws Exception {
        DBUtil.closeDB();
        enterShop();
    }

    /**
     * Clicks on the shop fragment's own view, not the current child fragment's, then lets the
     * resulting work run.
     */
    private void click(int id) throws Exception {
        shop.getView().findViewById(id).performClick();
        settle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * express picks the shipping choice: 0 is 顺丰 (10 yuan) and 1 is EMS (15 yuan), as the tests'
     * comments show.
     */
    private void addToCart(DetailFragment detail, String num, int express) throws Exception {
        press(detail, num, express, R.id.sd_add2card);
    }

    /**
     * Adding to the cart shows a dialog. Its std_goon button returns to shopping.
     */
    private void goOnShopping() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.std_goon).performClick();
        settle();
    }

    /**
     * Reads the list inside whichever shop fragment is current. The adapter can be null before the
     * list is filled, which is why onlyOrder checks for null.
     */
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
        enterShop();
        click(R.id.sh_bt_car);
        ListAdapter cart = list(R.id.sc_list);
        // Three rows: one per product plus the footer.
        assertEquals(3, cart.getCount());
        // The cart total leaves out shipping: 2×59.90 + 25.90 = 145.70.
        assertEquals("145.70", text(footer(cart), R.id.scfi_price));

        footer(cart).findViewById(R.id.scfi_settlement).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return current() instanceof SettlementFragment;
            }
        });
        View settlement = footer(list(R.id.ss_list));
        // Settlement adds shipping: 145.70 + 10.00 + 15.00 = 170.70.
        assertEquals("170.70", text(settlement, R.id.scfi_price));
        assertEquals("25.00", text(settlement, R.id.scfi_tran));

        settlement.findViewById(R.id.scfi_settlement).performClick();
        waitForPayScreen();
        // paying it: the pay screen asks the gateway for a payment order of the same amount
        assertEquals("170.70", text(current().getView(), R.id.shopping_cart_real));
        current().getView().findViewById(R.id.shopping_cart_ok).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentByTag("order_fragment") != null;
            }
        });
        // The order amount is in hundredths, so 170.70 becomes 17070.
        assertEquals(17070, gateway.state.orders.values().iterator().next().amount);

        View row = onlyOrder();
        assertEquals("五常大米", text(row, R.id.soi_name));
        assertEquals("2", text(row, R.id.soi_num));
        // The row total is 2 × 59.90 = 119.80.
        assertEquals("119.80", text(row, R.id.soi_count));
    }

    /** The orders tab, once it lists one order: its first row. */
    private View onlyOrder() throws Exception {
        // sh_bt_cate leads to the orders tab, and the wait holds until exactly one order is
        // listed.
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
        // Buying from the detail page bypasses the cart, which stays empty.
        assertEquals(0, DBUtil.getCarts().size());
        assertEquals("高粱酒", text(onlyOrder(), R.id.soi_name));
    }

    /** On the shop's pay screen: pays from the balance, leaves by the shop's back, and opens 商城 again. */
    private void payLeaveAndOpenTheShopAgain() throws Exception {
        // The account must already have pay password 135790 and enough balance. The test that uses
        // this helper sets both.
        ChargingFragment4Shop checkout = waitForPayScreen();
        ((RadioButton) view(checkout, R.id.include_accountpay)).setChecked(true);
        click(checkout, R.id.shopping_cart_ok);
        payFromBalance("135790");
        assertEquals("交易成功", dialogText());
        dialogOk();
        // The header's back leaves the shop, and enterShop must reopen it on its category tab.
        click(shop, R.id.head_left_rel);
        enterShop();
        assertTrue(shop.isVisible());
        waitFor(() -> current() instanceof CategoryFragment);
    }

    @Test
    public void theShopOpensAgainOnItsFirstTabAfterEachPurchase() throws Exception {
        account.payPassword = "135790";
        account.balance = 50000;
        press(openProduct(R.id.shop_wine, 0), "1", 1, R.id.sd_buy);
        payLeaveAndOpenTheShopAgain();

        addToCart(openProduct(R.id.shop_grain, 0), "1", 0);
        goOnShopping();
        click(R.id.sh_bt_car);
        footer(list(R.id.sc_list)).findViewById(R.id.scfi_settlement).performClick();
        waitFor(() -> current() instanceof SettlementFragment);
        footer(list(R.id.ss_list)).findViewById(R.id.scfi_settlement).performClick();
        payLeaveAndOpenTheShopAgain();
        // One trade per purchase, the buy-now and the cart one.
        assertEquals(2, gateway.state.trades.size());
    }

    @Test
    public void aClearedQuantityThatAddSetsToOneIsWhatTheCartSettles() throws Exception {
        // 五常大米 5kg at 59.90 x 2 by 顺丰 (10 yuan); in the cart its field is cleared and add makes it 1
        addToCart(openProduct(R.id.shop_grain, 0), "2", 0);
        goOnShopping();
        click(R.id.sh_bt_car);
        ListAdapter cart = list(R.id.sc_list);
        View row = cart.getView(0, null, null);
        ((TextView) row.findViewById(R.id.sci_num)).setText("");
        row.findViewById(R.id.sci_add).performClick();
        footer(cart).findViewById(R.id.scfi_settlement).performClick();
        waitFor(() -> current() instanceof SettlementFragment);
        // Add turns the emptied field into 1, so settlement charges 59.90 + 10.00 shipping =
        // 69.90.
        assertEquals("69.90", text(footer(list(R.id.ss_list)), R.id.scfi_price));
    }

    @Test
    public void aProductListThatCannotBeFetchedOffersARetry() throws Exception {
        // the tiles answer once the category list has come
        Field categories = CategoryFragment.class.getDeclaredField("result");
        categories.setAccessible(true);
        waitFor(() -> current() instanceof CategoryFragment && categories.get(current()) != null);
        // With the gateway stopped, the product list request fails and the error dialog must
        // appear.
        gateway.stop();
        current().getView().findViewById(R.id.shop_grain).performClick();
        assertEquals("请求失败", dialogText());
    }

    @Test
    public void emptyCartOffersNoSettlementAndStockLimitsTheQuantity() throws Exception {
        // an empty cart has no rows and no settlement button
        click(R.id.sh_bt_car);
        // Zero rows means even the footer is absent, so there is no settlement button.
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
        // The local cart accepts 4. The stock limit is enforced only when settlement asks for a
        // quote.
        assertEquals("4", DBUtil.getCarts().get(0).getNum());
        footer(cart).findViewById(R.id.scfi_settlement).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The error text is found by searching the dialog's whole view tree.
                return ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机壳库存不足");
            }
        });
        // The refused quote keeps the shop from moving on to settlement.
        assertTrue(!(current() instanceof SettlementFragment));
    }

    /**
     * Depth-first search for a TextView whose text equals s exactly, stopping at the first match.
     */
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

    @Test
    public void aModelWithNoPictureListStillGoesIntoTheCart() throws Exception {
        DetailFragment detail = openProduct(R.id.shop_grain, 0);
        // the model as a detail reply without its "images" gives it
        Field reply = DetailFragment.class.getDeclaredField("detail");
        reply.setAccessible(true);
        ((ProductDetail) reply.get(detail)).MODEL.get(0).images = null;
        addToCart(detail, "1", 0);
        assertEquals(1, DBUtil.getCarts().size());
    }
}
