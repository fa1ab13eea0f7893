/*
 * Drives the my-cards screen end to end: one card is bound through the gateway before the screen
 * opens, a second is added through the add-card form, and the first is then unbound by long press.
 * The test checks both the list's row text and the gateway's stored card numbers, so the screen
 * and the back end have to agree.
 */
package com.tallaro.account;

import android.widget.ListView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.ui.fragment.trade.credit.BankManagementFragment;
import com.tallaro.ui.fragment.trade.credit.NewAddCreditFragment;

import org.junit.Test;

import java.util.Arrays;

import gateway.AccountOps;

import static org.junit.Assert.assertEquals;

public class BankCardTest extends AccountTestBase {

    /**
     * Builds row i's view fresh from the adapter and reads its masked card number, so the text
     * always reflects the adapter's current data.
     */
    private static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.bankcard_tv_number)).getText().toString();
    }

    @Test
    public void myCardsListAddsAndUnbindsCards() throws Exception {
        realName();
        account.payPassword = "135790";
        // The card is bound straight through the gateway, so the list starts with exactly one row
        // and the first wait can count on that.
        AccountOps.of(gateway).bindCard(PHONE, "6222020200112230", "工商银行");
        accountTab();
        click(activity.findViewById(R.id.ll_mycard));
        BankManagementFragment f = (BankManagementFragment) byTag("BankManagementFragment");
        ListView list = (ListView) f.mView.findViewById(R.id.withdrawal_listview);
        waitFor(() -> list.getAdapter().getCount() == 1);

        click(f.mView.findViewById(R.id.head_right_rel));
        NewAddCreditFragment add = (NewAddCreditFragment) byTag("addcredit_fragment");
        type(add.mView.findViewById(R.id.addcredit_et_cardno), "6222020200112233446");
        click(add.mView.findViewById(R.id.addcredit_bt_bind));
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The added card is the second row. The mask keeps the first six and last four digits, so
        // 6222020200112233446 shows as 622202******3446.
        assertEquals("622202******3446", row(list, 1));

        // Long-pressing row 0 targets the pre-bound card 6222020200112230, and okTip answers the
        // prompt that follows.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        okTip();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("622202******3446", row(list, 0));
        // Only the added card is left on the gateway, which shows the unbind reached the back end
        // and not just the list.
        assertEquals(Arrays.asList("6222020200112233446"), AccountOps.of(gateway).cardNumbers(PHONE));
    }
}
