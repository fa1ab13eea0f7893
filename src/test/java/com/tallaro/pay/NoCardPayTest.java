/*
 * Tests of quick (no-card) pay for a shop purchase: addCardScreen buys the wine and goes from
 * checkout through the order screen to adding a card. A valid credit card goes on to its expiry
 * and security-code page and the order confirmation, and the purchase is then paid by typing the
 * SMS code the gateway issued. A card number that fails the check must be stopped by a toast with
 * nothing sent to the gateway.
 */
package com.tallaro.pay;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.bopay.hlb.pay.R;
import com.tallaro.ui.fragment.pay.ChargingFragment4Shop;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.GatewayState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NoCardPayTest extends PayTestBase {

    /** Buying 高粱酒 in the shop (88.00 + EMS 15) with quick (no-card) pay, then the order screen's pay button: the add-card screen. */
    private Fragment addCardScreen() throws Exception {
        enterShop();
        press(openProduct(R.id.shop_wine, 0), "1", 1, R.id.sd_buy);
        ChargingFragment4Shop checkout = waitForPayScreen();
        ((RadioButton) view(checkout, R.id.include_quickpay)).setChecked(true);
        ((RadioButton) view(checkout, R.id.shopping_cart_retail)).setChecked(true);
        click(checkout, R.id.shopping_cart_ok);
        Fragment order = waitForFragment("order_fragment");
        click(order, R.id.order_pay);
        return waitForFragment("addcard_fragment");
    }

    private static void fillCard(Fragment add, String cardNo) {
        type(add, R.id.trade_addcard_cardno, cardNo);
        type(add, R.id.trade_addcard_name, "张三");
        type(add, R.id.trade_addcard_idcardno, "110101199003070011");
        type(add, R.id.trade_addcard_mobileno, "13900139000");
    }

    @Test
    public void aCreditCardIsCompletedThenPaidWithTheSmsCode() throws Exception {
        Fragment add = addCardScreen();
        // A credit card number moves on to the page that asks for its expiry and security code.
        fillCard(add, "4380880000000007");
        click(add, R.id.trade_addcard_add);
        Fragment perfect = waitForFragment("perfectcard_fragment");
        type(perfect, R.id.perfectcard_validay, "0829");
        type(perfect, R.id.perfectcard_backno, "123");
        click(perfect, R.id.perfectcard_next);
        Fragment ensure = waitForFragment("orderensure_fragment");
        click(ensure, R.id.orderensure_ok);

        GatewayState.Order order = gateway.state.orders.values().iterator().next();
        // 88.00 + 15.00 EMS = 10300 cents.
        assertEquals(10300, order.amount);
        // 短信验证码对话框
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) dialog.findViewById(R.id.quickdialog_content_rlyt);
        // The code input is the content layout's last child and has no id of its own, so it is
        // found by position.
        EditText code = (EditText) content.getChildAt(content.getChildCount() - 1);
        // The gateway files the code under the phone and "NoCard" plus the order id, so the test
        // types exactly what was issued.
        code.setText(gateway.state.lastCode(PHONE, "NoCard" + order.orderId));
        dialogOk();

        assertEquals("交易成功", dialogText());
        // Status "1" marks the order as paid.
        assertEquals("1", order.status);
        assertEquals("无卡支付", gateway.state.trades.get(0).type);
    }

    @Test
    public void aCardNumberFailingTheLuhnCheckIsNotSent() throws Exception {
        Fragment add = addCardScreen();
        // Apart from the spaces, this differs from the passing number only in its last digit.
        fillCard(add, "4380 8800 0000 0008");
        click(add, R.id.trade_addcard_add);
        assertEquals("请输入有效的银行卡号", ShadowToast.getTextOfLatestToast());
        // The order has no payInfo, so the card details never reached the gateway.
        assertTrue(gateway.state.orders.values().iterator().next().extra.get("payInfo") == null);
    }
}
