/*
 * Gives each account test a registered user logged in on a fresh MainActivity, plus helpers for
 * driving it. Before each test the gateway registers PHONE, and logIn issues a token and copies it
 * into the app's User singleton before the main screen starts. After each test it waits until the
 * app's HTTP thread pool is idle. The remaining helpers cover common steps: opening the account
 * tab, finding fragments, clicking with a delay, reading toasts and tip dialogs, and making JPEG
 * files for photo flows.
 */
package com.tallaro.account;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.MainActivity;
import com.tallaro.http.HttpManager;
import com.tallaro.http.interfaces.ExecutorRequest;
import com.tallaro.parser.model.User;
import com.tallaro.testing.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import gateway.GatewayState;

import static org.junit.Assert.assertTrue;

/**
 * The account tests' common steps: a logged-in user in the gateway's state, MainActivity, and the
 * main screen's entries (the account tab, the home grid's modules).
 */
public abstract class AccountTestBase extends AppTestBase {

    protected static final String PHONE = "13800138000";
    protected static final String NAME = "张三";
    /** A valid ID number (its check character is right). */
    protected static final String ID = "11010519491231002X";

    protected GatewayState.Account account;
    protected MainActivity activity;

    @Before
    public void logIn() {
        // The default user is PHONE, registered on the gateway with password abc12345.
        logIn(gateway.state.register(PHONE, "abc12345"));
    }

    /** Logs the app in as this user: the main screen for it. */
    protected void logIn(GatewayState.Account user) {
        account = user;
        // Issues a new token on the gateway account, which is then copied into User below.
        gateway.state.newToken(account);
        User.setINSTANCE(null);
        User.getInstance().setToken(account.token);
        User.getInstance().setMobileNo(account.mobileNo);
        User.getInstance().setCustomerId(account.customerId);
        // The main screen starts last, after User holds the token, phone and customer id.
        activity = startMain();
    }

    /**
     * Lets the app's requests still under way come back before the gateway stops: one failing
     * later would show its tip in the next test.
     */
    @After
    public void letRequestsFinish() throws Exception {
        // Reads HttpManager's private executor and its ThreadPoolExecutor by reflection. Renaming
        // either field makes this step fail with NoSuchFieldException.
        java.lang.reflect.Field executor = HttpManager.class.getDeclaredField("mExecutorRequest");
        executor.setAccessible(true);
        java.lang.reflect.Field threads = ExecutorRequest.class.getDeclaredField("mThreadPool");
        threads.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) threads.get(executor.get(HttpManager.getInstance()));
        // Idle means no task is running and nothing is queued.
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /** A user who passed the real-name check. */
    protected void realName() {
        account.realName = NAME;
        account.certPid = ID;
        account.authenFlag = "3";
        // The gateway account and the app's User get the same values, so screens reading either
        // one agree.
        User.getInstance().setRealName(NAME);
        User.getInstance().setCertPid(ID);
        User.getInstance().setAuthenFlag("3");
    }

    /** A phone registered with this invitation code by the app's own register requests (SMS code, then UserRegister). */
    protected GatewayState.Account register(String phone, String inviteCode) {
        // Drives the gateway directly with the protocol's XML, without the UI: first a register
        // SMS code, then UserRegister with that code and the fixed password abc12345.
        gateway.answer("<EPOSPROTOCOL application=\"GetMobileMac.Req\"><mobileNo>" + phone
                + "</mobileNo><appType>register</appType></EPOSPROTOCOL>");
        String reply = gateway.answer("<EPOSPROTOCOL application=\"UserRegister.Req\"><mobileNo>" + phone
                + "</mobileNo><mobileMac>" + gateway.state.lastCode(phone, "register") + "</mobileMac><password>abc12345"
                + "</password><inviteCode>" + inviteCode + "</inviteCode></EPOSPROTOCOL>");
        // If respCode is not 0000, the whole reply becomes the failure message.
        assertTrue(reply, reply.contains("<respCode>0000</respCode>"));
        // Returns the account the gateway stored under that phone.
        return gateway.state.users.get(phone);
    }

    /** Opens the main screen's account tab and waits for the user's info (the card count) on it. */
    protected void accountTab() throws Exception {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // A non-empty card count is taken as the sign that the user info has loaded.
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_number)).getText().length() > 0);
    }

    protected Fragment byTag(String tag) throws Exception {
        // Settling first lets pending fragment transactions run, so the tag lookup sees them.
        settle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks as a user would: the screens drop a second click within 500 ms. */
    protected static void click(View view) throws Exception {
        // 550 ms clears the 500 ms window, so consecutive calls are each accepted.
        Thread.sleep(550);
        view.performClick();
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the latest tip dialog (RalnoLixDialog) still showing, or null. */
    protected static String tip() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog backwards and returns the first one still showing
        // that has a quickdialog_msg view, which skips other dialogs.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView msg = (TextView) shown.get(i).findViewById(R.id.quickdialog_msg);
            if (shown.get(i).isShowing() && msg != null) {
                return msg.getText().toString();
            }
        }
        return null;
    }

    /** Presses the right button ("确定") of the latest dialog. */
    protected static void okTip() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.quickdialog_ok).performClick();
        settle();
    }

    /** A JPEG file, as a camera or the gallery leaves it. */
    protected File jpeg(String name) throws Exception {
        // A 64 x 48 RGB image with one red pixel, so the file has content to encode.
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        img.setRGB(3, 4, 0xff0000);
        // The file goes in the activity's cache dir, named after the argument with a .jpg suffix.
        File f = new File(activity.getCacheDir(), name + ".jpg");
        ImageIO.write(img, "jpg", f);
        return f;
    }

    /** A photo as the camera screen (UseCameraActivity) returns it. */
    protected Intent photo(String name) throws Exception {
        // The file's absolute path goes in the image_path extra.
        return new Intent().putExtra("image_path", jpeg(name).getAbsolutePath());
    }

    /**
     * Sets the text directly rather than through key events; the field's TextWatchers still run.
     */
    protected static void type(View view, String text) {
        ((TextView) view).setText(text);
    }
}
