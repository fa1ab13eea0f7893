/*
 * Runs one full payment per reader type and checks both the receipt text and the gateway's trade.
 * The list row picks the type: 0 ME15, 1 ME30, 2 P84, 3 M60-A and 4 MP60 in the Bluetooth list,
 * and 0 and 1 in the audio list. Amounts typed in yuan are checked in fen, so 123.45 becomes
 * 12345. The last test pays twice and compares the voucher numbers on the two receipts.
 */
package com.tallaro.device;

import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.device.model.PosType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * A card payment through each reader type the lists offer, from the reader list to the
 * receipt, with the gateway checking the MAC and the PIN; and the voucher number advancing from one
 * payment to the next.
 */
public class ReaderPaymentTest extends DeviceTestBase {

    @Test
    public void paymentThroughTheM60AReaderFromTheReaderListToTheReceipt() throws Exception {
        charging("123.45");
        assertEquals("RMB123.45", payThroughList(3, "JHLM60-A1B2", "00:1B:35:0A:BC:21"));
        assertPaid(12345);
    }

    @Test
    public void paymentThroughTheME30ReaderWithPinOnTheReader() throws Exception {
        charging("50.00");
        assertEquals("RMB50.00", payThroughList(1, "ME30-0A1B", "00:1B:35:0A:BC:30"));
        assertPaid(5000);
    }

    @Test
    public void paymentThroughTheME15ReaderWithPinOnThePhone() throws Exception {
        charging("8.80");
        assertEquals("RMB8.80", payThroughList(0, "C-ME15C-77", "00:1B:35:0A:BC:15"));
        assertPaid(880);
    }

    @Test
    public void paymentThroughTheP84ReaderWithAChipCard() throws Exception {
        // The simulated card is read as a chip card instead of the default.
        System.setProperty("pos.card.medium", "ic");
        charging("200.00");
        assertEquals("RMB200.00", payThroughList(2, "P84-5566", "00:1B:35:0A:BC:84"));
        assertPaid(20000);
    }

    @Test
    public void paymentThroughTheMP60Reader() throws Exception {
        charging("1.99");
        assertEquals("RMB1.99", payThroughList(4, "MP60-1234", "00:1B:35:0A:BC:60"));
        assertPaid(199);
    }

    @Test
    public void paymentThroughTheBoundItron21ReaderWithPinOnThePhone() throws Exception {
        // With the reader bound, charging opens the swipe screen directly and followToReceipt
        // takes over from there.
        boundReader(PosType.ITRON21, "00:1B:35:0A:BC:21");
        charging("66.00");
        assertEquals("RMB66.00", followToReceipt());
        assertPaid(6600);
    }

    @Test
    public void paymentThroughTheItronAudioReaderWithPinOnTheReader() throws Exception {
        charging("12.30");
        pickPluggedAudioReader(0);
        assertEquals("RMB12.30", followToReceipt());
        assertPaid(1230);
    }

    @Test
    public void paymentThroughTheNewlandAudioReaderWithPinOnThePhone() throws Exception {
        charging("12.40");
        pickPluggedAudioReader(1);
        assertEquals("RMB12.40", followToReceipt());
        assertPaid(1240);
    }

    @Test
    public void twoPaymentsInOneRunShowTwoVoucherNumbers() throws Exception {
        boundReader(PosType.ME30, "00:1B:35:0A:BC:30");
        charging("1.00");
        followToReceipt();
        String first = voucher();
        // A fresh MainActivity starts the second payment from the home page.
        activity = startMain();
        charging("2.00");
        followToReceipt();
        // voucher reads whichever receipt is current, so each call must follow its own payment.
        assertNotEquals(first, voucher());
    }

    private String voucher() {
        return ((TextView) fm().findFragmentByTag("tradedetial_fragment").getView().findViewById(R.id.tradedetail_trans)).getText().toString();
    }
}
