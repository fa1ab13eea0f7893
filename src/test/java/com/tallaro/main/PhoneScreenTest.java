/*
 * Walks a first-time user from the loading screen through the guide, registration, login and every
 * home, tab and account entry on a drawn 360 by 740 dp screen, checking each screen it reaches
 * with Finger.faults. next builds whatever activity the last one started. open taps a path of
 * entries on the main activity, checks the page or dialog that path brings up, then backs out
 * until the main activity shows no page. Faults from all screens are gathered in one list and
 * asserted empty only at the end, so a single run reports every screen's problems.
 */
package com.tallaro.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.LoadingActivity;
import com.tallaro.activity.MainActivity;
import com.tallaro.html.H5LoginActivity;
import com.tallaro.htmlJsbridge.H5Jsbridge;
import com.tallaro.testing.AppTestBase;
import com.tallaro.testing.Finger;
import com.tallaro.testing.Screen;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A phone of 360 by 740 dp, drawn: a new user walks in by touch from the start, and every screen
 * reached shows its controls with room, on the screen, where a touch reaches them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenTest extends AppTestBase {

    /**
     * Every fault found, each prefixed by its screen's label; it is kept across the whole walk so
     * the final assertion lists them all instead of stopping at the first bad screen.
     */
    private final List<String> faults = new ArrayList<String>();

    @Test
    public void everyScreenFromTheStartFitsAPhoneAndAnswersTouches() throws Exception {
        // setup() runs the loading activity through its start lifecycle; next then builds the
        // activity it started, which is the guide.
        Activity guide = next(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        ((ViewPager) guide.findViewById(R.id.indicator_vp)).setCurrentItem(2); // swiped to the last page
        check(guide, "guide");
        // The tap goes through the guide's drawn window, so it succeeds only if the button's
        // middle can be reached on the last page.
        Finger.tap(guide.getWindow().getDecorView(), "立即体验");
        H5LoginActivity login = (H5LoginActivity) next(guide);
        check(login, "login");

        // the login page's buttons call these bridges (Robolectric's WebView runs no script)
        bridge(login.getWindow().getDecorView(), "HtmlLogin").HtmlRegist("{}");
        // Lets the register fragment be added before it is looked up by its tag.
        settle();
        // The register fragment holds its own WebView, so its bridge is looked up from this view
        // and not from the login window.
        View register = login.getSupportFragmentManager().findFragmentByTag("loginverifyfragment").getView();
        check(login, "register");
        bridge(register, "HtmlRegist").GetMobileMac(new JSONObject().put("phone", PHONE).toString());
        // The register call below sends the code the gateway recorded for this number, so the walk
        // waits until such a code exists.
        waitFor(() -> gateway.state.lastCode(PHONE, "register") != null);
        bridge(register, "HtmlRegist").UserRegister(new JSONObject().put("phone", PHONE).put("password", "pass88")
                .put("code", gateway.state.lastCode(PHONE, "register")).put("inviteCode", "").toString());
        // Registration counts as done once the register fragment is gone from the login activity.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("loginverifyfragment") == null);
        // Pauses 600 ms, the same gap open leaves between taps, before the login call.
        Thread.sleep(600);
        bridge(login.getWindow().getDecorView(), "HtmlLogin").UserLogin(
                new JSONObject().put("phone", PHONE).put("password", "pass88").toString());
        // A successful login finishes the login activity; next then builds the activity it
        // started.
        waitFor(login::isFinishing);
        MainActivity main = (MainActivity) next(login);
        // The home page fills in after the activity starts, and waiting for one of its entries
        // keeps the check from seeing a half-built screen.
        waitFor(() -> Screen.texts(main).contains("分享得钱"));
        check(main, "home");

        // each entry of the home page and of the top strip, then the tabs and the account rows
        for (String entry : new String[]{"刷卡收款", "扫一扫", "提现", "快捷支付", "扫码闪付", "收款码", "银行卡管理",
                "我的费率", "推广营销", "转账", "手机充值", "流量充值", "分享得钱", "商城", "商品管理", "设置"}) {
            open(main, entry);
        }
        // This taps the first entry, types 10 into the first shown field, then taps the button,
        // and checks what that last tap opens.
        open(main, "收款码", "=10", "生成收款码");
        open(main, "设置", "版本信息");
        open(main, "设置", "意见反馈");
        Finger.tap(main.getWindow().getDecorView(), "记录");
        check(main, "records tab");
        Finger.tap(main.getWindow().getDecorView(), "账户");
        waitFor(() -> Screen.texts(main).contains("更多"));
        check(main, "account tab");
        for (String entry : new String[]{"交易明细", "提现", "实名认证", "商户认证", "我的银行卡", "银行卡认证", "密码管理",
                "我的终端", "扫码下载", "使用手册", "更多"}) {
            open(main, entry);
        }
        open(main, "密码管理", "修改登录密码");
        open(main, "更多", "退出登录");
        // Comparing with an empty list, rather than asserting emptiness, makes a failure print
        // every collected fault.
        assertEquals(new ArrayList<String>(), faults);
    }

    /** Taps the entries in turn, checks what the last one opens, and goes back. */
    private void open(MainActivity main, String... path) throws Exception {
        // Kept so that a dialog left over from an earlier path is not taken for one that this path
        // opened.
        Dialog before = ShadowDialog.getLatestDialog();
        for (String step : path) {
            Thread.sleep(600); // past the app's double-tap guard
            // A step starting with "=" is text to type; any other step is a label to tap.
            if (step.startsWith("=")) {
                typeInto(main.getWindow().getDecorView(), step.substring(1));
            } else {
                Finger.tap(main.getWindow().getDecorView(), step);
            }
        }
        String entry = String.join(" > ", path);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup opened = (ViewGroup) main.findViewById(R.id.center_frame);
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.main_slidingmenu);
        // A newly shown dialog is checked on its own window, which serves as both window and page,
        // and is then dismissed so the next path starts without it.
        if (dialog != null && dialog != before && dialog.isShowing()) {
            check(dialog.getWindow().getDecorView(), dialog.getWindow().getDecorView(), entry + " dialog");
            dialog.dismiss();
        } else {
            // Pages open in the center frame, and when that frame is empty the path opened into
            // the sliding menu. The last child is the page on top; only its subtree is checked,
            // but against the whole window, so views outside it that cover its controls still
            // count.
            ViewGroup shown = opened.getChildCount() > 0 ? opened : menu;
            assertTrue(entry + " opened nothing", shown.getChildCount() > 0);
            check(main.getWindow().getDecorView(), shown.getChildAt(shown.getChildCount() - 1), entry);
        }
        // Presses back until neither holder has a page, so every path starts from the bare main
        // screen.
        while (opened.getChildCount() + menu.getChildCount() > 0) {
            main.onBackPressed();
            settle();
        }
    }

    /** Types into the first field shown. */
    private static boolean typeInto(View view, String text) {
        // A hidden view and all its children are skipped, so the text only goes into a field a
        // person could see.
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
            return true;
        }
        // Children are searched in order, so the first shown field found depth-first gets the
        // text; for a view that isn't a group the loop never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (typeInto(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private void check(Activity activity, String screen) {
        check(activity.getWindow().getDecorView(), activity.getWindow().getDecorView(), screen);
    }

    private void check(View window, View page, String screen) {
        for (String fault : Finger.faults(window, page)) {
            faults.add(screen + ": " + fault);
        }
    }

    /**
     * Settles so that the start call from the last action has been made, takes the next intent
     * recorded on that activity's shadow, and builds the activity its component names with that
     * intent, so its extras arrive too; it settles again so work posted during setup has run.
     */
    private static Activity next(Activity from) throws Exception {
        settle();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Returns the object the WebView registered as a JavaScript interface under this name, read
     * back from its shadow so the test can call it directly.
     */
    private static H5Jsbridge bridge(View root, String name) {
        WebView web = (WebView) root.findViewById(R.id.web_webview);
        return (H5Jsbridge) Shadows.shadowOf(web).getJavascriptInterface(name);
    }

    /**
     * One number is used to fetch the code, register and log in, so all three calls refer to the
     * same account.
     */
    private static final String PHONE = "13900000011";
}
