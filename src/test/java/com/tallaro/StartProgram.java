/*
 * Runs the app end to end under Robolectric as one test. It goes from the launch screen through
 * the guide pages, registers and logs in a new phone number through the login page's JavaScript
 * bridges, visits the main screen's tabs and two entries, and logs out. follow() chains screens by
 * building the activity each screen started, and show() prints what each screen displays. Waits on
 * the gateway's recorded state and on screen text keep each step behind the app's requests.
 */
package com.tallaro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.LoadingActivity;
import com.tallaro.activity.MainActivity;
import com.tallaro.html.H5LoginActivity;
import com.tallaro.htmlJsbridge.H5Jsbridge;
import com.tallaro.testing.AppTestBase;
import com.tallaro.testing.Screen;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;

/**
 * The program's start (README): the stand-in gateway on a loopback port, then the manifest's
 * launcher under Robolectric, printing each screen reached as a new user walks on.
 */
public class StartProgram extends AppTestBase {

    /**
     * Fails the test if the previous screen started nothing. Otherwise the next activity is built
     * by class name from that Intent, which is passed in so its extras reach the new activity.
     */
    private static Activity follow(Activity from) throws Exception {
        settle();
        // getNextStartedActivity takes the Intent off the queue, so each started activity is
        // followed once.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // setup() drives the activity through create, start and resume before it is printed.
        Activity activity = Robolectric.buildActivity(cls, next).setup().get();
        settle();
        show(activity);
        return activity;
    }

    private static void show(Activity activity) {
        // lets the frames run, so pages scrolled to are laid out where a person would see them
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        System.out.println(Screen.describe(activity));
    }

    @Test
    public void walk() throws Exception {
        System.out.println("gateway: " + gateway.url());
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        show(loading);
        // Jumps the guide pager to index 2 before its start button is pressed.
        Activity guide = follow(loading);
        ((ViewPager) guide.findViewById(R.id.indicator_vp)).setCurrentItem(2);
        settle();
        show(guide);
        guide.findViewById(R.id.indicator_start).performClick();
        H5LoginActivity login = (H5LoginActivity) follow(guide);

        // a new user registers on the login page (the tests call the bridges the page's buttons call)
        bridge(login, null, "HtmlLogin").HtmlRegist("{}");
        settle();
        show(login);
        // The register bridge is in the WebView of the fragment tagged loginverifyfragment that
        // HtmlRegist opened.
        H5Jsbridge register = bridge(login, "loginverifyfragment", "HtmlRegist");
        register.GetMobileMac(new JSONObject().put("phone", PHONE).toString());
        // Polls until the gateway has recorded a register code for this phone, which UserRegister
        // then sends back.
        waitFor(() -> gateway.state.lastCode(PHONE, "register") != null);
        register.UserRegister(new JSONObject().put("phone", PHONE).put("code", gateway.state.lastCode(PHONE, "register"))
                .put("password", "pass88").put("inviteCode", "").toString());
        // Registration counts as done once the verify fragment is gone.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("loginverifyfragment") == null);
        show(login);

        // then logs in with the new password
        Thread.sleep(600);
        bridge(login, null, "HtmlLogin").UserLogin(new JSONObject().put("phone", PHONE).put("password", "pass88").toString());
        // A successful login finishes the login activity; only then is the started MainActivity
        // followed.
        waitFor(() -> login.isFinishing());
        MainActivity main = (MainActivity) follow(login);
        // Waits for the home grid's entry text, which appears only after the main screen has
        // loaded.
        waitFor(() -> Screen.texts(main).contains("刷卡收款"));
        show(main);

        // the records tab, the account tab, back to the home tab
        for (int tab : new int[]{1, 2, 0}) {
            ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
            settle();
            show(main);
        }
        // a home module opens its screen
        Thread.sleep(600);
        // Each click follows a 600 ms pause, for the same repeat-click window.
        Screen.clickText(main, "快捷支付");
        show(main);
        main.onBackPressed();
        settle();
        // the settings menu, from the main screen's 设置
        Thread.sleep(600);
        Screen.clickText(main, "设置");
        show(main);
        main.onBackPressed();
        settle();
        // log out from the account tab's "more" screen
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        settle();
        Thread.sleep(600);
        main.findViewById(R.id.ll_more).performClick();
        settle();
        show(main);
        Thread.sleep(600);
        // The logout button is looked up inside the "more" fragment's own view, found by its tag.
        main.getSupportFragmentManager().findFragmentByTag("fragment_more_fragment").getView()
                .findViewById(R.id.login).performClick();
        settle();
        // Confirms logout with the latest dialog's OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.quickdialog_ok).performClick();
        waitFor(() -> main.isFinishing());
        // Logout finishes MainActivity; this last follow prints the screen it started.
        follow(main);
    }

    private static final String PHONE = "13900000009";

    /**
     * With a null tag the WebView is looked up in the activity's own window; otherwise it is
     * looked up in that tagged fragment's view. Returns the object registered on the WebView under
     * the given JavaScript interface name.
     */
    private static H5Jsbridge bridge(H5LoginActivity activity, String tag, String name) {
        View root = tag == null ? activity.getWindow().getDecorView()
                : activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        WebView web = (WebView) root.findViewById(R.id.web_webview);
        return (H5Jsbridge) Shadows.shadowOf(web).getJavascriptInterface(name);
    }

}
