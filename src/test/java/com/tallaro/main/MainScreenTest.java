/*
 * Robolectric tests that drive MainActivity against the gateway's in-memory state: each test
 * registers an account there, copies its token and phone into the app's User singleton, then
 * starts the main screen. The tests walk the home grid's modules, reopen the settings and message
 * pages three times over, log out from the account tab, and recreate the activity. Most taps wait
 * 600 ms first so the app does not drop a tap that follows the last one too closely. settle() runs
 * pending work after each step, and waitFor polls until the screen shows the expected text or
 * state.
 */
package com.tallaro.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TabHost;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.MainActivity;
import com.tallaro.html.H5LoginActivity;
import com.tallaro.parser.model.User;
import com.tallaro.testing.AppTestBase;
import com.tallaro.testing.Screen;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.ui.fragment.account.MessageFragment;
import com.tallaro.ui.fragment.main.MainFragment;
import com.tallaro.ui.fragment.settings.SettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import gateway.GatewayState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTestBase {

    @Test
    public void homeGridTabsSettingsMenuAndLogOut() throws Exception {
        // authenFlag "3" lets the grid's pay modules open, and the balance is in cents, so 12345
        // shows as "123.45" on the account tab.
        GatewayState.Account account = gateway.state.register("13700000007", "abc123");
        account.authenFlag = "3";
        account.balance = 12345;
        gateway.state.newToken(account);
        User.getInstance().setToken(account.token);
        User.getInstance().setMobileNo(account.mobileNo);
        // The stored token is what logging out must clear; the last assertion reads it back as
        // null.
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).saveToken(account.token);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("loginSucc", "loginSucc")).setup().get();

        // the home grid comes from the gateway's module list
        waitFor(() -> Screen.texts(main).contains("快捷支付"));
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Tab 2 is the account tab that shows the balance; tab 0 returns to the home grid before
        // the modules are tapped.
        tabs.setCurrentTab(2);
        waitFor(() -> Screen.texts(main).contains("123.45"));
        tabs.setCurrentTab(0);
        settle();

        // each home module opens its screen over the tabs, and back closes it
        String[][] modules = {{"扫一扫", "NewSweepPaymentFragment"}, {"收款码", "PayFragment"},
                {"提现", "WithdrawFragment"}, {"刷卡收款", "ChargingFragment"},
                {"快捷支付", "QuickPayRequestOrderFragment"}, {"扫码闪付", "NewSweepPaymentFragment"},
                {"银行卡管理", "BankManagementFragment"}, {"我的费率", "MyRateFragment"},
                {"推广营销", "PromotemarketingFragment"}, {"转账", "TransferInfoFragment"},
                {"手机充值", "PhoneFragment"}, {"流量充值", "WaterFragment"}};
        // Each pair is a grid label and the simple class name of the fragment it must put on top;
        // 扫一扫 and 扫码闪付 both open NewSweepPaymentFragment.
        for (String[] module : modules) {
            Thread.sleep(600);
            Screen.clickText(main, module[0]);
            // The module name is the failure message, so a mismatch says which tile opened the
            // wrong screen.
            assertEquals(module[0], module[1], Screen.topFragment(main).getClass().getSimpleName());
            // Back must close the module's screen before the next tile is tapped, or the next tap
            // lands on that screen instead of the grid.
            main.onBackPressed();
            settle();
        }

        // 设置 opens the settings menu, and opens it again after each close
        opensAfterEachClose(main, () -> Screen.clickText(main, "设置"), MainActivity.TAG_SETTING, SettingFragment.class);

        // log out from the account tab's "more" screen
        tabs.setCurrentTab(2);
        settle();
        Thread.sleep(600);
        main.findViewById(R.id.ll_more).performClick();
        settle();
        Thread.sleep(600);
        // The "more" screen is found by its tag, and its login button is the one that logs out.
        main.getSupportFragmentManager().findFragmentByTag("fragment_more_fragment").getView()
                .findViewById(R.id.login).performClick();
        settle();
        // Logging out asks for confirmation first; pressing OK finishes MainActivity and starts
        // H5LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.quickdialog_ok).performClick();
        waitFor(() -> main.isFinishing());
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(H5LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(SharedPreferenceUtil.getInstance(main).loadToken());
    }

    @Test
    public void messageButtonOpensTheListAfterEachClose() throws Exception {
        logIn("13700000008");
        MainActivity main = startMain();
        settle();

        // the header's message button opens 消息中心, and opens it again after each close
        opensAfterEachClose(main, () -> main.findViewById(R.id.head_right_rel).performClick(),
                MainActivity.TAG_MESSAGE, MessageFragment.class);
    }

    @Test
    public void aTurnedScreenKeepsOneMainPage() throws Exception {
        logIn("13700000009");
        // recreate() rebuilds the activity as a turned screen does, and the count must still find
        // exactly one MainFragment among the restored fragments.
        MainActivity main = mainScreen().setup().recreate().get();
        settle();
        int pages = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            pages += f instanceof MainFragment ? 1 : 0;
        }
        assertEquals(1, pages);
    }

    /** A new user of this phone, logged in: the app's User holds its token and phone. */
    private void logIn(String phone) {
        GatewayState.Account account = gateway.state.register(phone, "abc123");
        gateway.state.newToken(account);
        User.getInstance().setToken(account.token);
        User.getInstance().setMobileNo(account.mobileNo);
    }

    /**
     * Three rounds: the entry opens the page under this tag; device back, then the page's own
     * back, then device back close it.
     */
    private static void opensAfterEachClose(MainActivity main, Entry entry, String tag, Class<?> page) throws Exception {
        // Rounds 0 and 2 close with device back and round 1 with the page's own back button, so
        // the page must reopen after both ways of closing.
        for (int round = 0; round < 3; round++) {
            Thread.sleep(600);
            entry.open();
            settle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tag);
            // isInstance is false for null, so a missing fragment fails here with the round
            // number.
            assertTrue("round " + round, page.isInstance(shown) && shown.isVisible());
            if (round == 1) {
                Thread.sleep(600);
                shown.getView().findViewById(R.id.head_left_rel).performClick();
            } else {
                main.onBackPressed();
            }
            settle();
            // Closing must remove the fragment, not just hide it, or the next round's tag lookup
            // would find the old one.
            assertNull(main.getSupportFragmentManager().findFragmentByTag(tag));
        }
    }

    /**
     * Lets the entry action be a lambda that may throw, such as a click that sleeps.
     */
    private interface Entry {
        void open() throws Exception;
    }
}
