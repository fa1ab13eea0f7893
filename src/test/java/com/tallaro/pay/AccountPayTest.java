/*
 * Exercises paying from the account balance through the app's screens, using PayTestBase helpers
 * to drive the UI. Each test starts from a funded account and ends by checking the balance and the
 * trades or orders the in-process gateway recorded. Balance and trade amounts are in hundredths of
 * a yuan, so 50000 is 500.00.
 */
package com.tallaro.pay;

import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.RadioButton;

import com.bopay.hlb.pay.R;
import com.tallaro.ui.fragment.pay.ChargingFragment4Shop;
import com.tallaro.ui.fragment.trade.transfer.TransferInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import gateway.GatewayState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountPayTest extends PayTestBase {

    @Before
    public void fundAccount() {
        // Runs before every test, so each test starts with this pay password and a balance of
        // 500.00.
        account.payPassword = "135790";
        account.balance = 50000;
    }

    @Test
    public void shopCheckoutPaidFromTheBalanceLowersIt() throws Exception {
        // 高粱酒 at 88.00 x 1 by EMS (15 yuan), bought from its detail page
        enterShop();
        press(openProduct(R.id.shop_wine, 0), "1", 1, R.id.sd_buy);
        ChargingFragment4Shop checkout = waitForPayScreen();
        // 88.00 for the wine plus 15.00 for EMS shipping gives 103.00.
        assertEquals("103.00", text(checkout, R.id.shopping_cart_real));
        ((RadioButton) view(checkout, R.id.include_accountpay)).setChecked(true);
        click(checkout, R.id.shopping_cart_ok);

        payFromBalance("135790");
        assertEquals("交易成功", dialogText());
        // The 103.00 charge lowers the balance by 10300, from 50000 to 39700.
        assertEquals(50000 - 10300, account.balance);
        GatewayState.Trade trade = gateway.state.trades.get(0);
        assertEquals("余额支付", trade.type);
        assertEquals(10300, trade.amount);
    }

    /** Fills the home page's 转账 form for 李四 with this amount and confirms it. */
    private void transfer(String money) throws Exception {
        TransferInfoFragment transfer = homeModule("转账", ""); // the grid adds it with no tag
        type(transfer, R.id.transfer_rece_name, "李四");
        type(transfer, R.id.transfer_rece_account, "6222020200000000004");
        type(transfer, R.id.transfer_rece_money, money);
        // Confirming leads to the order screen that payFromBalance then pays from.
        click(transfer, R.id.transfer_ok);
    }

    @Test
    public void transferPaysThePayeeFromTheBalance() throws Exception {
        transfer("50");

        payFromBalance("135790");
        assertEquals("交易成功", dialogText());
        // 50 yuan is 5000 in hundredths, leaving 45000.
        assertEquals(50000 - 5000, account.balance);
        GatewayState.Trade trade = gateway.state.trades.get(0);
        assertEquals("转账", trade.type);
        // The payee's card number reaches the gateway as the trade's account2 extra.
        assertEquals("6222020200000000004", trade.extra.get("account2"));
    }

    @Test
    public void aWrongPayPasswordIsRefusedAndTheBalanceStays() throws Exception {
        transfer("50");

        // A wrong password must leave the balance unchanged and record no trade.
        payFromBalance("000000");
        assertEquals("支付密码错误", dialogText());
        assertEquals(50000, account.balance);
        assertTrue(gateway.state.trades.isEmpty());
    }

    @Test
    public void aZeroAmountMakesNoOrder() throws Exception {
        transfer("0");
        // The zero amount is refused by a toast on the transfer form before any order is
        // requested, so the gateway holds no orders.
        assertEquals("还款金额不能为空或等于0", ShadowToast.getTextOfLatestToast());
        assertTrue(gateway.state.orders.isEmpty());
    }

    @Test
    public void theEyeShowsThePayPasswordAndHidesItAgain() throws Exception {
        transfer("50");
        // Unlike payFromBalance, the test opens the balance-pay screen by hand, so it can inspect
        // the password field.
        click(waitForFragment("order_fragment"), R.id.order_pay);
        Fragment pay = waitForFragment("accountpay_fragment");
        EditText password = (EditText) view(pay, R.id.account_pay_pwd);
        type(pay, R.id.account_pay_pwd, "135790");
        // The typed password starts masked. Each click on the eye toggles between showing and
        // masking it.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(pay, R.id.accountpay_rel_pwdshow);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(pay, R.id.accountpay_rel_pwdshow);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
