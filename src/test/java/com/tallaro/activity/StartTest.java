/*
 * Checks where the launcher screen sends the user: to the guide on a first start and to the login
 * screen afterwards. With a saved token it goes to the main screen, even when the gateway has been
 * stopped. The first test relies on the launcher remembering across the two starts within one test
 * that the guide was shown. startAndWait polls for the launcher's next started activity, because
 * in the token case it moves on only after its check finishes.
 */
package com.tallaro.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bopay.hlb.pay.R;
import com.tallaro.html.H5LoginActivity;
import com.tallaro.parser.model.User;
import com.tallaro.testing.AppTestBase;
import com.tallaro.tools.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import gateway.GatewayState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideThenLaterStartsGoStraightToLogin() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Lets the launcher's posted steps run, so its next activity has been started before it is
        // read.
        settle();
        Intent next = Shadows.shadowOf(loading).getNextStartedActivity();
        assertEquals(IndicatorActivity.class.getName(), next.getComponent().getClassName());

        // A second launch in the same test finds the guide already seen.
        LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        settle();
        Intent second = Shadows.shadowOf(again).getNextStartedActivity();
        assertEquals(H5LoginActivity.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void theGuidesStartButtonShowsOnItsLastPageAndOpensTheLoginScreen() throws Exception {
        IndicatorActivity guide = Robolectric.buildActivity(IndicatorActivity.class).setup().get();
        View start = guide.findViewById(R.id.indicator_start);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.indicator_vp);
        // The start button stays hidden until the pager reaches page 2, the last guide page.
        assertEquals(View.INVISIBLE, start.getVisibility());
        pager.setCurrentItem(2);
        settle();
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        Intent next = Shadows.shadowOf(guide).getNextStartedActivity();
        assertEquals(H5LoginActivity.class.getName(), next.getComponent().getClassName());
        // Leaving through the start button also finishes the guide.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void withASavedTokenTheStartMovesOnToMainWhetherTheGatewayAnswersOrNot() throws Exception {
        GatewayState.Account account = gateway.state.register("13800000001", "abc123");
        account.realName = "张三";
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.setGuide(true); // the guide was seen on an earlier start
        prefs.saveUserName(account.mobileNo);
        prefs.saveToken(gateway.state.newToken(account));

        assertEquals(MainActivity.class.getName(), startAndWait());
        // The saved token was honoured: the user loaded from the gateway carries the real name set
        // on the account above.
        assertEquals("张三", User.getInstance().getRealName());

        // With the gateway down, the saved token alone still leads to the main screen.
        gateway.stop();
        assertEquals(MainActivity.class.getName(), startAndWait());
    }

    /** Starts the launcher and returns the class of the screen it moves on to. */
    private static String startAndWait() throws Exception {
        final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the intent is caught in a one-element array;
        // any started activity ends the poll.
        waitFor(() -> (next[0] = Shadows.shadowOf(loading).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }
}
