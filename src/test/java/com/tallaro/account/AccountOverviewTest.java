/*
 * Checks the account tab against fields set directly on the logged-in user's gateway account. It
 * covers the balance, the real-name and merchant states, the masked phone, the eye that hides the
 * balance, the bound-card count, and the rows that depend on the user's role.
 */
package com.tallaro.account;

import android.view.View;
import android.widget.TextView;

import com.bopay.hlb.pay.R;

import org.junit.Test;

import gateway.AccountOps;

import static org.junit.Assert.assertEquals;

public class AccountOverviewTest extends AccountTestBase {

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewShowsBalanceAndStatesAndTheEyeHidesTheBalance() throws Exception {
        // 123456 must show as "1234.56", with two implied decimal places.
        account.balance = 123456;
        account.realName = NAME;
        account.certPid = ID;
        account.authenFlag = "3";
        accountTab();
        // waitFor is used because these values arrive from requests after the tab opens.
        waitFor(() -> "1234.56".equals(text(R.id.tv_money)));
        waitFor(() -> "未认证".equals(text(R.id.tv_merchant_state)));
        assertEquals("已认证", text(R.id.tv_state));
        // PHONE 13800138000 keeps its first four and last four digits around "***".
        assertEquals("1380***8000", text(R.id.tv_phone));

        // Hiding swaps the amount row for the hint text.
        click(activity.findViewById(R.id.iv_close));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_hintmoney).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_money).getVisibility());

        // the next start of the main screen keeps the balance hidden
        activity = startMain();
        accountTab();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_hintmoney).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_money).getVisibility());
    }

    @Test
    public void accountTabCountsTheBoundCardsAndShowsTheRowsTheUsersRolesAllow() throws Exception {
        // Two cards bound through the gateway must give a count of "2".
        AccountOps.of(gateway).bindCard(PHONE, "6222020200112230", "工商银行");
        AccountOps.of(gateway).bindCard(PHONE, "6217000012345678907", "建设银行");
        // With distributor set, the share row is hidden and the recommended-users row is shown.
        account.distributor = true;
        accountTab();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_share).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_recommended_users).getVisibility());
    }
}
