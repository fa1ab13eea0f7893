/*
 * Checks invitation codes and the promotion screens. A helper registers and logs in a friend whose
 * invitation code is this user's customer id, because the activation screen opens for such a user.
 * A user without a code gets a tip instead. The promotion test seeds the gateway with an invited
 * user, a trade and a second registration. It then checks the counts and profit the screen shows
 * and the first row of the profit list.
 */
package com.tallaro.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.ui.fragment.account.ActivationcodeFragment;
import com.tallaro.ui.fragment.cashprofit.CashProfitFragment;
import com.tallaro.ui.fragment.cashprofit.PromotemarketingFragment;

import org.junit.Test;

import gateway.GatewayState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PromotionTest extends AccountTestBase {

    /** 我的激活码 opens its screen for an official user: a friend registered with this user's invitation code. */
    private ActivationcodeFragment activationScreenOfAFriend() throws Exception {
        // register takes a phone number and an inviter's code; logging in with its result moves
        // the session to the friend.
        logIn(register("13700137000", account.customerId));
        accountTab();
        click(activity.findViewById(R.id.ll_activationcode));
        return (ActivationcodeFragment) byTag("ActivationcodeFragment");
    }

    @Test
    public void activatingAnInvitationCodeJoinsTheInviter() throws Exception {
        // The inviter is created directly in the gateway state and has its own customer id.
        GatewayState.Account inviter = gateway.state.register("13900139000", "abc12345");
        ActivationcodeFragment f = activationScreenOfAFriend();
        // The code is padded with spaces on both sides, so it must be trimmed before lookup for
        // the activation to succeed.
        type(f.mView.findViewById(R.id.activationcode), " " + inviter.customerId + " ");
        click(f.mView.findViewById(R.id.ok));
        waitFor(() -> "激活邀请码成功".equals(tip()));
        // The account's agencyCode becomes the inviter's customer id.
        assertEquals(inviter.customerId, account.extra.get("agencyCode"));
    }

    @Test
    public void myActivationCodeTellsAUserWithoutAnInvitationCodeThatThereIsNone() throws Exception {
        accountTab();
        click(activity.findViewById(R.id.ll_activationcode));
        // No screen opens here; the tip from R.string.tip_activationcode is the whole answer.
        assertEquals(activity.getString(R.string.tip_activationcode), tip());
    }

    @Test
    public void anUnknownInvitationCodeIsRefused() throws Exception {
        ActivationcodeFragment f = activationScreenOfAFriend();
        // Used as a code that no registered user holds.
        type(f.mView.findViewById(R.id.activationcode), "999999");
        click(f.mView.findViewById(R.id.ok));
        waitFor(() -> "邀请码无效".equals(tip()));
        // The refusal leaves agencyCode unset.
        assertNull(account.extra.get("agencyCode"));
    }

    @Test
    public void promotionShowsProfitAndInvitedUsers() throws Exception {
        // The cash balance is held in hundredths: 2550 is shown as 25.50(元).
        account.cashBalance = 2550;
        GatewayState.Account invited = gateway.state.register("13900139000", "abc12345");
        // Setting agencyCode links this user as invited by the current account, the same link
        // register creates for the friend below.
        invited.extra.put("agencyCode", account.customerId);
        gateway.state.addTrade(invited.mobileNo, "o1", "收款", 10000, "0");
        register("13700137000", account.customerId); // a friend with this user's invitation code
        homeModule(activity, "推广营销");
        PromotemarketingFragment f = (PromotemarketingFragment) byTag("PromotemarketingFragment");
        // Two invited users: the one linked through agencyCode and the friend registered with the
        // code, giving 2(人). The count loads after the screen opens, so it is polled.
        waitFor(() -> "2(人)".equals(((TextView) f.mView.findViewById(R.id.tuijr)).getText().toString()));
        assertEquals("25.50(元)", ((TextView) f.mView.findViewById(R.id.fenre)).getText().toString());

        click(f.mView.findViewById(R.id.bg_rl));
        CashProfitFragment list = (CashProfitFragment) byTag("CashProfitFragment");
        ListView rows = (ListView) list.mView.findViewById(R.id.lv);
        View row = rows.getAdapter().getView(0, null, rows);
        // The row hides the first digit, so 13900139000 shows as *3900139000. Its 10000 trade
        // shows as 100.00, with status 未完善.
        assertEquals("*3900139000", ((TextView) row.findViewById(R.id.merchant_account)).getText().toString());
        assertEquals("100.00", ((TextView) row.findViewById(R.id.transaction_amount)).getText().toString());
        assertEquals("未完善", ((TextView) row.findViewById(R.id.merchant_status)).getText().toString());
    }
}
