/*
 * Tests of quick pay from the home grid: before each test the gateway binds a quick-pay card to
 * the account with a raw QuickPayCardBind request. payWith and pickRow type an amount, press pay
 * and click a row of the bank-card dialog. The SMS code the gateway issued then pays the order
 * through the message screen, and the status screen, order and trades are checked. Other tests add
 * a settlement card from inside quick pay, pay through the bank's H5 page, and pay the rate page's
 * VIP upgrade.
 */
package com.tallaro.pay;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;

import com.bopay.hlb.pay.R;
import com.tallaro.testing.Screen;
import com.tallaro.ui.fragment.pay.quickpay.QuickPayRequestOrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import gateway.GatewayState;
import gateway.AccountOps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class QuickPayTest extends PayTestBase {

    /**
     * The phone on the bound quick-pay card, and the key for the bank's SMS codes for that card.
     */
    private static final String BANK_PHONE = "13900139000";
    /**
     * Filled with the gateway's first order once a payment has created one.
     */
    private GatewayState.Order order;

    @Before
    public void bindCards() {
        // 已绑定的快捷支付卡（与 App 的 QuickPayCardBind 请求相同）
        String reply = gateway.answer("<EPOSPROTOCOL application=\"QuickPayCardBind.Req\"><token>" + account.token
                + "</token><cardNo>6222020200000005</cardNo><phone>" + BANK_PHONE
                + "</phone><realName>张三</realName></EPOSPROTOCOL>");
        // The reply is the failure message, so a refusal shows what the gateway answered.
        assertTrue(reply, reply.contains("<respCode>0000</respCode>"));
    }

    /** Opens quick pay from the home grid, as a merchant who passed the checks, and waits for its pay-type list. */
    private QuickPayRequestOrderFragment openQuickPay() throws Exception {
        return payTypes(homeModule("快捷支付", "QuickPayRequestOrderFragment"));
    }

    /** Waits for quick pay's pay-type list and lays the screen out. */
    private QuickPayRequestOrderFragment payTypes(QuickPayRequestOrderFragment quick) throws Exception {
        final ListView types = (ListView) view(quick, R.id.lv_select_type);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The pay types come from the gateway, so the list has no adapter until that reply
                // is shown.
                return types.getAdapter() != null;
            }
        });
        // Without the layout the list would have no rows to tap.
        layout(quick);
        return quick;
    }

    /** Enters the amount and picks the bound card in the bank dialog. */
    private void payWith(Fragment quick, String yuan) throws Exception {
        // Row 0 is the quick-pay card bound in bindCards.
        pickRow(quick, yuan, 0);
    }

    /** Enters the amount, opens the bank dialog and clicks its row; returns the dialog's list. */
    private ListView pickRow(Fragment quick, String yuan, int row) throws Exception {
        type(quick, R.id.money, yuan);
        click(quick, R.id.btn_pay);
        Dialog banks = ShadowDialog.getLatestDialog();
        ListView cards = (ListView) banks.findViewById(R.id.lv_bank_card);
        // The pay button was just clicked, so this wait keeps the row tap out of the 500 ms guard.
        Thread.sleep(510);
        cards.getAdapter().getView(row, null, cards).performClick();
        settle();
        return cards;
    }

    /** Enters the amount, picks the bound card and waits for the SMS-code screen. */
    private Fragment payWithCard(String yuan) throws Exception {
        // Binds a settlement card first; without one, paying asks to add a settlement card first,
        // as cardsBoundFromQuickPayAreUsedAtOnce shows.
        AccountOps.of(gateway).bindCard(PHONE, "6217000010000004", "建设银行");
        payWith(openQuickPay(), yuan);
        Fragment msg = waitForFragment("PayQuickPayMsg");
        order = gateway.state.orders.values().iterator().next();
        return msg;
    }

    @Test
    public void theBankSmsCodePaysTheOrderToTheSettlementCard() throws Exception {
        Fragment msg = payWithCard("100.00");
        // 100.00 yuan is 10000 cents.
        assertEquals(10000, order.amount);
        type(msg, R.id.register_account, gateway.state.lastCode(BANK_PHONE, "QuickPay" + order.orderId));
        click(msg, R.id.register);

        Fragment status = waitForFragment("QuickPayStutasFragment");
        assertEquals("交易成功", text(status, R.id.tv_stutas_desc));
        assertEquals("1", order.status);
        GatewayState.Trade trade = gateway.state.trades.get(0);
        assertEquals(10000, trade.amount);
        // 10000 x 0.6% = 60, plus 200 for 2 yuan, gives 260 cents.
        assertEquals("260", trade.extra.get("fee")); // 闪电到账 0.6% 加 2 元
        // The money goes to the settlement card, so the account balance is left at 0.
        assertEquals(0, account.balance);
    }

    @Test
    public void cardsBoundFromQuickPayAreUsedAtOnce() throws Exception {
        QuickPayRequestOrderFragment quick = openQuickPay();
        click(quick, R.id.rl_type);
        // Row 1 of the arrival-way list is 闪电到账.
        clickItem((ListView) view(waitForFragment("QuickArriveWayFragment"), R.id.lv_quick_arriveway), 1);
        assertEquals("闪电到账", text(quick, R.id.tv_type));
        // 没有结算卡：提示后去添加，绑定后回到快捷支付，到账方式不变
        payWith(quick, "100.00");
        assertEquals("请先添加结算卡", dialogText());
        Thread.sleep(510);
        dialogOk();
        Fragment add = waitForFragment("addcredit_fragment");
        // After OK, no dialog may still be showing over the add-card screen.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("a dialog over the add-card screen", shown.isShowing());
        }
        type(add, R.id.addcredit_et_cardno, "6217000010000004");
        click(add, R.id.addcredit_bt_bind);
        waitFor(() -> fm().findFragmentByTag("addcredit_fragment") == null);
        // After binding, quick pay must be back on top with the arrival way it had.
        assertEquals("QuickPayRequestOrderFragment", Screen.topFragment(activity).getTag());
        assertEquals("闪电到账", text(quick, R.id.tv_type));
        // 支付卡列表的最后一行绑定新卡，再打开列表即有这张卡，用它付款
        pickRow(quick, "100.00", 1);
        add = waitForFragment("addcredit_fragment");
        type(add, R.id.addcredit_et_cardno, "6228480010000013");
        click(add, R.id.addcredit_bt_bind);
        // Waits for the dialog shown after binding, then closes it.
        dialogText();
        dialogOk();
        ListView cards = pickRow(quick, "100.00", 1);
        // Two cards plus the binding row make three rows; row 1 is now the new card.
        assertEquals(3, cards.getAdapter().getCount());
        Fragment msg = waitForFragment("PayQuickPayMsg");
        order = gateway.state.orders.values().iterator().next();
        // This order's code is looked up under PHONE, not BANK_PHONE.
        type(msg, R.id.register_account, gateway.state.lastCode(PHONE, "QuickPay" + order.orderId));
        click(msg, R.id.register);
        assertEquals("交易成功", text(waitForFragment("QuickPayStutasFragment"), R.id.tv_stutas_desc));
        assertEquals("6228480010000013", gateway.state.trades.get(0).extra.get("account2"));
        assertEquals("260", gateway.state.trades.get(0).extra.get("fee")); // 闪电到账，到刚绑定的结算卡
    }

    @Test
    public void aWrongSmsCodeFailsAndLeavesTheOrderUnpaid() throws Exception {
        Fragment msg = payWithCard("100.00");
        String issued = gateway.state.lastCode(BANK_PHONE, "QuickPay" + order.orderId);
        // Types a code that surely differs from the one the gateway issued.
        type(msg, R.id.register_account, issued.equals("111111") ? "222222" : "111111");
        click(msg, R.id.register);

        Fragment status = waitForFragment("QuickPayStutasFragment");
        assertEquals("交易失败", text(status, R.id.tv_stutas_desc));
        assertEquals("0", order.status);
        // A failed code leaves the order at "0" and records no trade.
        assertEquals(0, gateway.state.trades.size());
    }

    @Test
    public void theBankH5PageTakesThePaymentOfTheChosenChannel() throws Exception {
        QuickPayRequestOrderFragment quick = openQuickPay();
        // 到账方式选正常到账，再选银联在线
        click(quick, R.id.rl_type);
        Fragment way = waitForFragment("QuickArriveWayFragment");
        // Row 0 is 正常到账, which changes the pay-type list to two entries; the next wait holds until
        // it has them.
        clickItem((ListView) view(way, R.id.lv_quick_arriveway), 0);
        final ListView types = (ListView) view(quick, R.id.lv_select_type);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return types.getAdapter() != null && types.getAdapter().getCount() == 2;
            }
        });
        // Row 1 is 银联在线, which opens the bank's page instead of the SMS screen.
        types.getAdapter().getView(1, null, types).performClick();
        layout(quick);
        payWith(quick, "20.00");

        Fragment page = waitForFragment("settingweb_fragment");
        // Robolectric's WebView shadow keeps the last URL loaded, so the page is read without a
        // browser.
        String url = Shadows.shadowOf((WebView) view(page, R.id.web_webview)).getLastLoadedUrl();
        order = gateway.state.orders.values().iterator().next();
        assertEquals(2000, order.amount);
        assertTrue(url, url.startsWith(gateway.url() + "h5pay?"));
        // 持卡人在银行页面上确认
        InputStream in = new URL(url + "&pay=1").openStream();
        in.close();
        assertEquals("1", order.status);
        assertEquals("银联在线", gateway.state.trades.get(0).extra.get("transMode"));
    }

    @Test
    public void theRatePagesVipUpgradeIsPaidWithTheBankSmsCode() throws Exception {
        // 我的费率的立即升级打开快捷支付，金额为升级价（分）
        Fragment rate = homeModule("我的费率", "MyRateFragment");
        final ListView rows = (ListView) view(rate, R.id.lv_type);
        // The vip_update button is clicked only after the rate rows have arrived.
        waitFor(() -> rows.getAdapter().getCount() > 0);
        click(rate, R.id.vip_update);
        QuickPayRequestOrderFragment quick = payTypes(waitForFragment("QuickPayRequestOrderFragment"));
        payWith(quick, "99.00");
        Fragment msg = waitForFragment("PayQuickPayMsg");
        order = gateway.state.orders.values().iterator().next();
        type(msg, R.id.register_account, gateway.state.lastCode(BANK_PHONE, "QuickPay" + order.orderId));
        click(msg, R.id.register);

        Fragment status = waitForFragment("QuickPayStutasFragment");
        assertEquals("交易成功", text(status, R.id.tv_stutas_desc));
        // Paying the upgrade order raises the account's vipLevel to "1".
        assertEquals("1", account.vipLevel);
    }
}
