/*
 * Tests of the card-swipe charging screen: a valid amount creates an order on the gateway and
 * moves on to choosing a card reader, while an empty amount is stopped by a toast.
 */
package com.tallaro.pay;

import android.support.v4.app.Fragment;

import com.bopay.hlb.pay.R;
import com.tallaro.ui.fragment.pay.ChargingFragment;
import com.tallaro.ui.fragment.swipe.SelectPosFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import gateway.GatewayState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChargingTest extends PayTestBase {

    @Test
    public void theAmountMakesTheOrderThenTheReaderChooserOpens() throws Exception {
        ChargingFragment charging = homeModule("刷卡收款", "charging_fragment");
        // 88.80 yuan becomes 8880 cents in the gateway's order.
        type(charging, R.id.charging_money, "88.80");
        click(charging, R.id.charging_next);
        Fragment select = waitForFragment("select_pos_fragment");
        assertTrue(select instanceof SelectPosFragment);
        GatewayState.Order order = gateway.state.orders.values().iterator().next();
        assertEquals(8880, order.amount);
        // The screen keeps the order the gateway returned, so their ids must match.
        assertEquals(order.orderId, charging.mOrder.getOrderId());
        assertEquals("01", order.payTool);
    }

    @Test
    public void anEmptyAmountMakesNoOrder() throws Exception {
        ChargingFragment charging = homeModule("刷卡收款", "charging_fragment");
        // No amount is typed, so the click hits the empty-amount check.
        click(charging, R.id.charging_next);
        assertEquals("金额不能为空或等于0", ShadowToast.getTextOfLatestToast());
        assertTrue(gateway.state.orders.isEmpty());
    }
}
