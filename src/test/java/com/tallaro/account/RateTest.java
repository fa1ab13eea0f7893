/*
 * Walks through a level-1 user's rate screen and a paid upgrade. The level is set both on the
 * gateway account and on the app's User singleton. A quick-pay card is bound by sending the
 * gateway an XML request directly. The upgrade then runs through order creation, card choice and
 * SMS confirmation, and ends when the account reaches level 2 and the order's status is 1.
 */
package com.tallaro.account;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.model.User;
import com.tallaro.ui.fragment.rate.MyRateFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import gateway.GatewayState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RateTest extends AccountTestBase {

    @Test
    public void ratesOfTheLevelShowAndTheUpgradeIsPaidByQuickPay() throws Exception {
        account.vipLevel = "1";
        User.getInstance().setVipLevel("1");
        homeModule(activity, "我的费率");
        MyRateFragment f = (MyRateFragment) byTag("MyRateFragment");
        ListView rows = (ListView) f.mView.findViewById(R.id.lv_type);
        // Three rate types are listed, and the first shows 5.5 at this level.
        waitFor(() -> rows.getAdapter().getCount() == 3);
        TextView rate = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_rate);
        assertEquals("5.5", rate.getText().toString());

        // Binding the card through the gateway gives the pay dialog a card to list. The response
        // text is used as the assertion message, so a failure shows it.
        String bound = gateway.answer("<EPOSPROTOCOL application=\"QuickPayCardBind.Req\"><token>" + account.token
                + "</token><cardNo>6222020200000005</cardNo><phone>13900139000</phone><realName>张三</realName></EPOSPROTOCOL>");
        assertTrue(bound, bound.contains("<respCode>0000</respCode>"));
        click(f.mView.findViewById(R.id.vip_update));
        Fragment quick = byTag("QuickPayRequestOrderFragment");
        // The upgrade price is passed as the string 10000, and the created order's amount is
        // checked against it below.
        assertEquals("10000", quick.getArguments().getString("price"));

        View root = quick.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        click(root.findViewById(R.id.btn_pay));
        ListView cards = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_bank_card);
        Thread.sleep(550);
        // Picking the first card in the dialog creates the order and opens the SMS step.
        cards.getAdapter().getView(0, null, cards).performClick();
        waitFor(() -> byTag("PayQuickPayMsg") != null);
        // The gateway state holds only one order here, the one just created.
        GatewayState.Order order = gateway.state.orders.values().iterator().next();
        assertEquals(10000, order.amount);

        Fragment msg = byTag("PayQuickPayMsg");
        // The SMS code is keyed by the card's phone number and by QuickPay plus the order id.
        type(msg.getView().findViewById(R.id.register_account), gateway.state.lastCode("13900139000", "QuickPay" + order.orderId));
        click(msg.getView().findViewById(R.id.register));
        waitFor(() -> "2".equals(account.vipLevel));
        assertEquals("1", order.status);
    }
}
