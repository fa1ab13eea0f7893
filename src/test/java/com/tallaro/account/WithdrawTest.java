/*
 * Drives the withdrawal flow end to end against the test gateway. openWithdrawal seeds the shared
 * account with a pay password, a balance of 50000 in hundredths and a bound card. It then walks
 * from the account tab through the income screen to the withdrawal form, and returns the form once
 * the card text has loaded. Each test types an amount and a pay password into that form, then
 * checks both the gateway's account and what the screens show, so the helper must run first.
 */
package com.tallaro.account;

import android.widget.ListView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallaro.ui.fragment.account.NewWithdrawalInfoFragment;
import com.tallaro.ui.fragment.account.TransactionDetailsFragment;
import com.tallaro.ui.fragment.account.WithdrawFragment;

import org.junit.Test;

import gateway.AccountOps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WithdrawTest extends AccountTestBase {

    /** The income screen shows the balance; its withdraw button checks the user and opens the form. */
    private NewWithdrawalInfoFragment openWithdrawal() throws Exception {
        realName();
        account.payPassword = "135790";
        // Balance is kept in hundredths, so 50000 is the "500.00" the income screen must show
        // before the withdraw button is tapped.
        account.balance = 50000;
        AccountOps.of(gateway).bindCard(PHONE, "6222020200112233446", "工商银行");
        accountTab();
        click(activity.findViewById(R.id.ll_trade));
        WithdrawFragment income = (WithdrawFragment) byTag("withdra_fragment");
        // Waiting for the loaded balance, not just the fragment, keeps the tap below from landing
        // before the screen has its data.
        waitFor(() -> "500.00".equals(((TextView) income.mView.findViewById(R.id.tv_money)).getText().toString()));
        click(income.mView.findViewById(R.id.withdraw));
        waitFor(() -> byTag("newwithdrawalinfo_fragment") != null);
        NewWithdrawalInfoFragment f = (NewWithdrawalInfoFragment) byTag("newwithdrawalinfo_fragment");
        // The form fills the card row later; the tests type only once it names the bank passed to
        // bindCard.
        waitFor(() -> ((TextView) f.mView.findViewById(R.id.withdrawal_tv_card)).getText().toString().contains("工商银行"));
        return f;
    }

    @Test
    public void withdrawalLowersTheBalanceAndShowsInTheBillList() throws Exception {
        NewWithdrawalInfoFragment f = openWithdrawal();
        type(f.mView.findViewById(R.id.withdrawal_et_amount), "120.50");
        type(f.mView.findViewById(R.id.withdrawal_et_paypwd), "135790");
        click(f.mView.findViewById(R.id.withdrawal_bt_submit));
        // The typed 120.50 becomes 12050 hundredths, so the gateway balance must fall from 50000
        // to 37950.
        waitFor(() -> account.balance == 50000 - 12050);
        // 37950 hundredths is shown on the form to two decimals as 379.50.
        waitFor(() -> "379.50".equals(((TextView) f.mView.findViewById(R.id.withdrawal_tv_balance)).getText().toString()));

        click(f.mView.findViewById(R.id.head_left_rel));
        // Back on the income screen, the right button of its header opens the bill list.
        click(byTag("withdra_fragment").getView().findViewById(R.id.head_right_rel));
        waitFor(() -> byTag("TransactionDetailsFragment") != null);
        TransactionDetailsFragment bills = (TransactionDetailsFragment) byTag("TransactionDetailsFragment");
        ListView list = ((PullToRefreshListView) bills.mView.findViewById(R.id.lv_trade_record)).getRefreshableView();
        // Row 1 is read below, so the adapter must hold at least two entries first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        android.view.View row = list.getAdapter().getView(1, null, list);
        // A withdrawal is listed as an outgoing amount, with a minus sign, a space and two
        // decimals.
        assertEquals("- 120.50", ((TextView) row.findViewById(R.id.money)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.name)).getText().toString().contains("工商银行"));
    }

    @Test
    public void wrongPayPasswordIsRefusedAndTheBalanceStays() throws Exception {
        NewWithdrawalInfoFragment f = openWithdrawal();
        type(f.mView.findViewById(R.id.withdrawal_et_amount), "100");
        type(f.mView.findViewById(R.id.withdrawal_et_paypwd), "000000");
        click(f.mView.findViewById(R.id.withdrawal_bt_submit));
        waitFor(() -> "支付密码错误".equals(tip()));
        // The refused request leaves the gateway balance at the seeded 50000.
        assertEquals(50000, account.balance);
    }
}
