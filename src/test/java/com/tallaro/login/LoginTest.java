/*
 * Tests login, registration, password recovery and the hidden info panel by calling the pages'
 * JavaScript bridge objects directly, then checking the gateway's state, the saved preferences and
 * the started activity. Each test opens H5LoginActivity and calls a bridge method with the JSON a
 * page would send. SMS codes are read from the gateway instead of a phone. Bridge calls and button
 * taps are spaced out by pause, because the app drops a tap that comes within half a second of the
 * one before. Results are awaited with waitFor, since gateway replies arrive later.
 */
package com.tallaro.login;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.MainActivity;
import com.tallaro.html.H5LoginActivity;
import com.tallaro.htmlJsbridge.H5Jsbridge;
import com.tallaro.tools.SharePreferenceSdk;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.testing.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.GatewayState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The login screen's jobs as the web pages drive them: the tests call the bridge objects the
 * screens register on their WebViews, as the pages' buttons do.
 */
public class LoginTest extends AppTestBase {

    private static final String PHONE = "13800000001";

    private H5LoginActivity activity;

    @Test
    public void firstLoginOnAPhoneGoesThroughTheSmsCheckAndReachesMain() throws Exception {
        // The account exists on the gateway, but this phone is not yet marked as verified here, so
        // the login asks for an SMS code.
        final GatewayState.Account account = gateway.state.register(PHONE, "abc123");
        open();
        loginPage().UserLogin(credentials(PHONE, "abc123"));

        enterSmsCode(waitForCode(PHONE, "login"));

        Intent main = waitForMain();
        // The main screen is told that it was started by a successful login.
        assertEquals("loginSucc", main.getStringExtra("loginSucc"));
        assertEquals(account.token, SharedPreferenceUtil.getInstance(activity).loadToken());
        // After the check, the phone number is stored under its own key in mobleNoverify, marking
        // it as verified on this device.
        assertEquals(PHONE, SharePreferenceSdk.getCfg(activity, "mobleNoverify", PHONE));
        // after the login the device's push id is bound to the phone's tag
        final String pushId = SharedPreferenceUtil.getInstance(activity).loadJpushRegistrationID();
        // Binding the push tag is a separate request, so it is awaited rather than asserted at
        // once.
        waitFor(() -> gateway.state.pushTags.containsKey(PHONE)
                && gateway.state.pushTags.get(PHONE).contains(pushId));
    }

    @Test
    public void theSmsCheckCatchesAnEmptyPhoneAndRefusesAWrongCode() throws Exception {
        gateway.state.register(PHONE, "abc123");
        open();
        // An empty phone is caught before any request is made: a toast shows and no SMS code
        // reaches the gateway.
        loginPage().UserLogin(credentials("", "abc123"));
        settle();
        assertEquals(activity.getString(R.string.account_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(gateway.state.smsCodes.isEmpty());

        activity.onBackPressed();
        settle();
        loginPage().UserLogin(credentials(PHONE, "abc123"));
        String code = waitForCode(PHONE, "login");
        // Picks a code that surely differs from the real one: if the gateway sent 000000, 111111
        // is typed instead.
        enterSmsCode(code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "验证码错误，请重试".equals(tip()));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // The refused code leaves no token on the gateway account and no verified mark on the
        // device.
        assertNull(gateway.state.users.get(PHONE).token);
        assertNull(SharePreferenceSdk.getCfg(activity, "mobleNoverify", PHONE));
    }

    @Test
    public void aNewPhoneRegistersThenLogsInWithItsPassword() throws Exception {
        open();
        // The register bridge call opens the verify page, and that page's bridge drives the rest
        // of the flow.
        loginPage().HtmlRegist("{}");
        settle();
        H5Jsbridge page = pageBridge("loginverifyfragment");
        page.UserAgreementUrl("");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("settingweb_fragment") != null);
        WebView agreement = (WebView) activity.getSupportFragmentManager().findFragmentByTag("settingweb_fragment")
                .getView().findViewById(R.id.web_webview);
        // The agreement page loads from the gateway's base URL followed by agreement.
        assertEquals(gateway.url() + "agreement", Shadows.shadowOf(agreement).getLastLoadedUrl());
        activity.onBackPressed();
        settle();
        page.GetMobileMac(new JSONObject().put("phone", PHONE).toString());
        // Codes are kept per purpose, so the register code is looked up apart from any login code.
        String code = waitForCode(PHONE, "register");
        page.UserRegister(new JSONObject().put("phone", PHONE).put("code", code)
                .put("password", "pass88").put("inviteCode", "").toString());
        // Registration is done once the gateway has the user and the verify page has been removed.
        waitFor(() -> gateway.state.users.containsKey(PHONE)
                && activity.getSupportFragmentManager().findFragmentByTag("loginverifyfragment") == null);
        // the login page gets the new phone filled in
        assertTrue(loginWebView().getLastLoadedUrl().contains("defaultPhone(\"" + PHONE + "\")"));

        loginPage().UserLogin(credentials(PHONE, "pass88"));
        waitForMain();
        assertEquals(gateway.state.users.get(PHONE).token, SharedPreferenceUtil.getInstance(activity).loadToken());
    }

    @Test
    public void findPasswordSetsANewOneThatLogsInWhileTheOldIsRefused() throws Exception {
        gateway.state.register(PHONE, "old111");
        open();
        SharePreferenceSdk.setCfg(activity, "mobleNoverify", PHONE, PHONE); // verified on an earlier login
        loginPage().HtmlPasswordRetrieval("{}");
        settle();
        H5Jsbridge page = pageBridge("findpwd_fragment");
        page.GetMobileMac(new JSONObject().put("phone", PHONE).toString());
        String code = waitForCode(PHONE, "findPwd");
        // The checked code moves the flow on to the page that sets the new password.
        page.VerifyMobileMac(new JSONObject().put("phone", PHONE).put("code", code).toString());
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_newfindpwd") != null);
        pageBridge("fragment_newfindpwd").RetrievePassword(new JSONObject().put("password", "new222").toString());
        // Recovery is done once the gateway stores the new password and the recovery page has
        // gone.
        waitFor(() -> "new222".equals(gateway.state.users.get(PHONE).password)
                && activity.getSupportFragmentManager().findFragmentByTag("findpwd_fragment") == null);

        loginPage().UserLogin(credentials(PHONE, "old111"));
        // The old password is refused: a tip shows, no activity starts and the login screen stays
        // open.
        waitFor(() -> "密码错误".equals(tip()));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        loginPage().UserLogin(credentials(PHONE, "new222"));
        waitForMain();
    }

    @Test
    public void theHiddenLoginOpensTheAppInfoPanel() throws Exception {
        open();
        // These fixed credentials open the info panel instead of logging in, and no SMS code is
        // requested.
        loginPage().UserLogin(credentials("11111111111", "a111111"));
        settle();
        Fragment info = activity.getSupportFragmentManager().findFragmentByTag("tag_show_app_info");
        assertNotNull(info);
        TextView text = (TextView) info.getView().findViewById(R.id.show_info_text);
        // The panel lists the gateway URL the app is using.
        assertTrue(text.getText().toString().contains(gateway.url()));
        assertTrue(gateway.state.smsCodes.isEmpty());
    }

    private void open() {
        // setup takes the activity through create, start and resume, so its WebView and bridges
        // exist before any call.
        activity = Robolectric.buildActivity(H5LoginActivity.class).setup().get();
    }

    /** The login page's bridge, "HtmlLogin", for a tap that comes after a pause. */
    private H5Jsbridge loginPage() throws InterruptedException {
        // Pausing first keeps the bridge call from falling inside the double-click guard after an
        // earlier tap.
        pause();
        return (H5Jsbridge) loginWebView().getJavascriptInterface("HtmlLogin");
    }

    private org.robolectric.shadows.ShadowWebView loginWebView() {
        return Shadows.shadowOf((WebView) activity.findViewById(R.id.web_webview));
    }

    /** The bridge "HtmlRegist" of the web page shown by the fragment with that tag. */
    private H5Jsbridge pageBridge(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Fails with the tag as its message when that page is not open.
        assertNotNull(tag, fragment);
        WebView web = (WebView) fragment.getView().findViewById(R.id.web_webview);
        return (H5Jsbridge) Shadows.shadowOf(web).getJavascriptInterface("HtmlRegist");
    }

    private static String credentials(String phone, String password) throws Exception {
        // The JSON the login page sends: the phone and the password.
        return new JSONObject().put("phone", phone).put("password", password).toString();
    }

    /** The code the gateway "sent by SMS". */
    private String waitForCode(final String phone, final String purpose) throws Exception {
        // The gateway records each code by phone and purpose, and the latest one is returned.
        waitFor(() -> gateway.state.lastCode(phone, purpose) != null);
        return gateway.state.lastCode(phone, purpose);
    }

    /** Closes the "SMS sent" tip, types the code into LoginverifyFragment and taps its confirm button. */
    private void enterSmsCode(String code) throws Exception {
        waitFor(() -> "发送短信成功".equals(tip()));
        // The OK button of the newest dialog closes the SMS-sent tip, so the verify page can be
        // used.
        ShadowDialog.getLatestDialog().findViewById(R.id.quickdialog_ok).performClick();
        Fragment verify = activity.getSupportFragmentManager().findFragmentByTag("LoginverifyFragment");
        assertNotNull(verify);
        ((EditText) verify.getView().findViewById(R.id.register_account)).setText(code);
        pause();
        verify.getView().findViewById(R.id.register).performClick();
    }

    /** Utils.isFastDoubleClick drops a tap within 0.5 s of the one before. */
    private static void pause() throws InterruptedException {
        Thread.sleep(600);
    }

    private Intent waitForMain() throws Exception {
        final Intent[] started = new Intent[1];
        // The lambda stores the intent in a one-element array; any started activity ends the wait,
        // and it is then checked to be MainActivity.
        waitFor(() -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        // A successful login also finishes the login screen.
        assertTrue(activity.isFinishing());
        return started[0];
    }

    /** The message of the tip dialog last shown (UIControl.showTips). */
    private static String tip() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the newest dialog is looked at, and this returns null if that dialog is gone or
        // hidden.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView msg = (TextView) dialog.findViewById(R.id.quickdialog_msg);
        // A dialog without the message view also gives null.
        return msg == null ? null : msg.getText().toString();
    }
}
