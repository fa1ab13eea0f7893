/*
 * Card-payment flows that must end without a paid trade. They cover a search that finds no reader
 * of the chosen type, a bound reader that never answers, a PIN the gateway refuses, and an audio
 * reader picked without a plug-in broadcast. Each test checks the list, the tip, or the gateway's
 * trades and balance.
 */
package com.tallaro.device;

import android.widget.ListView;

import com.bopay.hlb.pay.R;
import com.tallaro.device.model.PosType;
import com.tallaro.testing.Screen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The error paths the card payment checks. */
public class PaymentErrorsTest extends DeviceTestBase {

    @Test
    public void noReaderOfTheChosenTypeFoundLeavesAnEmptyListToChooseFrom() throws Exception {
        charging("1.00");
        // Row 1 is the ME30 type, and neither device found matches it, so the list stays empty.
        ListView readers = searchReaders(1, "MI-BAND-4", "11:22:33:44:55:66", "JHLM60-A1B2", "00:1B:35:0A:BC:21");
        assertEquals(0, readers.getAdapter().getCount());
        assertTrue(Screen.texts(activity).contains(activity.getString(R.string.please_select)));
    }

    @Test
    public void aReaderThatDoesNotAnswerEndsInTheSwipeTimeout() throws Exception {
        // The reader never answers, so the bound ME30 leaves the swipe screen waiting until its
        // timeout tip.
        System.setProperty("pos.reader.present", "false");
        boundReader(PosType.ME30, "00:1B:35:0A:BC:30");
        charging("1.00");
        untilTip("刷卡超时");
        assertTrue(gateway.state.trades.isEmpty());
    }

    @Test
    public void aWrongPinIsRefusedByTheGatewayAndNothingIsPaid() throws Exception {
        // With a card PIN other than the default, the gateway refuses the payment after the
        // signature.
        System.setProperty("pos.card.pin", "654321");
        charging("8.80");
        ListView readers = searchReaders(0, "C-ME15C-77", "00:1B:35:0A:BC:15");
        tapRow(readers, 0);
        enterPinAndSign();
        untilTip("密码错误");
        assertNull(tradeOf(order.orderId));
        assertEquals(0, account.balance);
    }

    @Test
    public void anAudioReaderThatIsNotPluggedInIsAskedFor() throws Exception {
        charging("1.00");
        waitForFragment("bluetooth_pos_select_oem_fragment");
        fm().findFragmentByTag("select_pos_fragment").getView().findViewById(R.id.rl_audio_pos).performClick();
        ListView types = (ListView) waitForFragment("audio_pos_select_oem_fragment").getView().findViewById(R.id.lv_pos);
        // Unlike pickPluggedAudioReader, no headset-plug broadcast was sent, so the screen asks
        // for the reader to be plugged in.
        tapRow(types, 0);
        untilTip(activity.getString(R.string.plugged_device));
    }
}
