package com.tallaro.device;

import android.widget.ListView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.ui.fragment.swipe.HandSignFragment;
import com.tallaro.ui.fragment.swipe.SearchSelectPosFragment;
import com.tallaro.ui.fragment.swipe.SelectPosFragment;
import com.tallaro.ui.fragment.swipe.TradeDetialFragment;

import org.junit.Test;

import java.util.concurrent.Callable;

import gateway.GatewayState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class M60APaymentTest extends DeviceTestBase {

    @Test
    public void paymentThroughTheM60AReaderFromTheReaderListToTheReceipt() throws Exception {
        charging(12345);
        fm().beginTransaction().add(R.id.center_frame, new SelectPosFragment(), "select_pos_fragment")
                .addToBackStack("select_pos_fragment").commitAllowingStateLoss();
        final ListView types = (ListView) waitForFragment("bluetooth_pos_select_oem_fragment").getView().findViewById(R.id.lv_pos);
        tapRow(types, 3); // 锦宏霖M60-A

        SearchSelectPosFragment search = waitForFragment("Search_Select_Pos_Fragment");
        radioFinds("MI-BAND-4", "11:22:33:44:55:66");
        radioFinds("JHLM60-A1B2", "00:1B:35:0A:BC:21");
        radioDiscoveryFinished();
        settle();
        final ListView readers = (ListView) search.getView().findViewById(R.id.lv);
        assertEquals(1, readers.getAdapter().getCount());
        tapRow(readers, 0);

        final HandSignFragment sign = waitForFragment("handsign_fragment");
        sign(sign);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "交易成功".equals(dialogText());
            }
        }, "no success tip");
        dialogOk();
        TradeDetialFragment receipt = waitForFragment("tradedetial_fragment");
        assertEquals("RMB123.45", ((TextView) receipt.getView().findViewById(R.id.tradedetail_amount)).getText().toString());
        GatewayState.Trade trade = tradeOf(order.orderId);
        assertNotNull(trade);
        assertEquals(12345, trade.amount);
        assertEquals("0", trade.status);
        assertEquals(12345, account.balance);
        assertNotNull(trade.extra.get("signPicMd5"));
    }
}
