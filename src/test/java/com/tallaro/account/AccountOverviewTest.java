package com.tallaro.account;

import android.view.View;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.parser.model.User;
import com.tallaro.ui.fragment.account.AccountFragments;

import org.junit.Test;

import gateway.AccountOps;

import static org.junit.Assert.assertEquals;

public class AccountOverviewTest extends AccountTestBase {

    private static String text(AccountFragments f, int id) {
        return ((TextView) f.mView.findViewById(id)).getText().toString();
    }

    /** As the main screen's account tab does: balance and terminals, then the user's info. */
    @Test
    public void overviewShowsBalanceAndStatesAndTheEyeHidesTheBalance() throws Exception {
        account.balance = 123456;
        account.realName = NAME;
        account.certPid = ID;
        account.authenFlag = "3";
        AccountFragments f = open(new AccountFragments(), "account_fragment");
        f.requestData();
        f.mRequest.userInfoQuery(User.getInstance().getToken(), PHONE);
        waitFor(() -> "1234.56".equals(text(f, R.id.tv_money)));
        waitFor(() -> "未认证".equals(text(f, R.id.tv_merchant_state)));
        assertEquals("已认证", text(f, R.id.tv_state));
        assertEquals("1380***8000", text(f, R.id.tv_phone));

        click(f.mView.findViewById(R.id.iv_close));
        assertEquals(View.VISIBLE, f.mView.findViewById(R.id.tv_hintmoney).getVisibility());
        assertEquals(View.GONE, f.mView.findViewById(R.id.ll_money).getVisibility());
    }

    @Test
    public void accountTabCountsTheBoundCardsAndShowsTheRowsTheUsersRolesAllow() throws Exception {
        AccountOps.of(gateway).bindCard(PHONE, "6222020200112230", "工商银行");
        AccountOps.of(gateway).bindCard(PHONE, "6217000012345678907", "建设银行");
        account.distributor = true;
        accountTab();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_share).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_recommended_users).getVisibility());
    }
}
