/*
 * Shared setup and steps for the card-payment tests. Before each test a merchant account is
 * registered on the test gateway with its checks passed and the simulated card's number already
 * bank-checked. The user singleton also gets a fresh token, and MainActivity starts with Bluetooth
 * on. After each test the reader preferences, the card system properties and the proxy's running
 * flag are reset. A test calls charging first, which records the gateway's order, then takes a
 * reader step (searchReaders, payThroughList, pickPluggedAudioReader or boundReader) and follows
 * the payment to the receipt; assertPaid then compares the gateway's trade against that order and
 * the account balance.
 */
package com.tallaro.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.MainActivity;
import com.tallaro.bean.PosDevice;
import com.tallaro.device.model.PosType;
import com.tallaro.parser.model.User;
import com.tallaro.proxy.PosProxy;
import com.tallaro.testing.AppTestBase;
import com.tallaro.testing.Screen;
import com.tallaro.tools.SDKSharedPreference;
import com.tallaro.ui.fragment.pay.ChargingFragment;
import com.tallaro.ui.fragment.swipe.HandSignFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import gateway.GatewayState;
import possim.SimCard;

/**
 * The card-payment tests: a logged-in merchant whose card has passed the bank-card check once,
 * MainActivity, the charging screen where the amount is typed, and the Bluetooth radio played by
 * the test (found devices are broadcast as the system would).
 */
public abstract class DeviceTestBase extends AppTestBase {

    protected static final String PHONE = "13800138000";
    protected MainActivity activity;
    /**
     * The gateway's own record of the merchant; assertPaid and the error tests read its balance,
     * which starts at zero.
     */
    protected GatewayState.Account account;
    /**
     * The order that charging found on the gateway; it stays null until charging runs.
     */
    protected GatewayState.Order order;

    @Before
    public void merchantWithOrder() throws Exception {
        account = gateway.state.register(PHONE, "abc12345");
        account.realName = "张三";
        account.authenFlag = "3"; // merchant checks passed
        // The bank-card check is recorded under the simulated card's number and holds the
        // account's real name.
        account.extra.put("bankAuth." + SimCard.DEFAULT_PAN, account.realName);
        User user = User.getInstance();
        // The token goes straight onto the user singleton, so no login screen is passed through.
        user.setToken(gateway.state.newToken(account));
        user.setMobileNo(PHONE);
        activity = startMain();
        // The reader screens look for Bluetooth, so the shadow adapter is set to report itself
        // enabled.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void cardBackToDefaults() throws Exception {
        // SDKSharedPreference keeps the first test's preferences for good: the bound reader and
        // PSAM saved by one test must not reach the next.
        java.lang.reflect.Field prefs = SDKSharedPreference.class.getDeclaredField("mSharedPreferences");
        // The field is private, so it is read by reflection from the singleton and its whole store
        // is cleared; commit writes the change at once.
        prefs.setAccessible(true);
        ((android.content.SharedPreferences) prefs.get(SDKSharedPreference.getInstance(activity))).edit().clear().commit();
        // These properties steer the simulated card and reader; a value set by one test must not
        // carry into the next.
        System.clearProperty("pos.card.pin");
        System.clearProperty("pos.card.medium");
        System.clearProperty("pos.reader.present");
        // Resets the running flag of the proxy singleton between tests.
        PosProxy.getInstance(null).setRunning(false);
    }

    /**
     * The charging screen, opened from the home page: the merchant types the amount (yuan) and goes on; the gateway issues
     * the order and the screen opens the reader list, or the swipe screen when a reader is bound.
     */
    protected void charging(String yuan) throws Exception {
        homeModule(activity, "刷卡收款");
        ChargingFragment charging = waitForFragment("charging_fragment");
        ((EditText) charging.getView().findViewById(R.id.charging_money)).setText(yuan);
        charging.getView().findViewById(R.id.charging_next).performClick();
        // Either screen counts, because which one opens depends on whether boundReader saved a
        // reader first.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return fm().findFragmentByTag("select_pos_fragment") != null || fm().findFragmentByTag("swingcard_fragment") != null;
            }
        }, "no reader screen after the order");
        // The gateway keeps orders in a map; the loop leaves the last value it yields in order.
        for (GatewayState.Order o : gateway.state.orders.values()) {
            order = o;
        }
    }

    protected FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    /**
     * Runs the main looper, letting the clock move on (the screens post delayed steps), until the
     * fragment with this tag has its view (10 s of real time at most).
     */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T waitForFragment(final String tag) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = fm().findFragmentByTag(tag);
                return f != null && f.getView() != null;
            }
        }, "no " + tag);
        return (T) fm().findFragmentByTag(tag);
    }

    protected void until(Callable<Boolean> condition, String what) throws Exception {
        // The limit is measured in wall-clock time, since work may run on other threads as well as
        // on the looper.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the main looper's clock by 50 ms, running delayed posts that
            // fall due, before the condition is checked.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // A null answer counts as not yet.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            // A short real pause gives background threads time between rounds.
            Thread.sleep(20);
        }
        // On timeout the message names the screen and any tip text, to show where the flow
        // stopped.
        throw new AssertionError(what + " on " + Screen.describe(activity) + " dialog: " + dialogText());
    }

    /** The radio finds a device (ACTION_FOUND), as Android broadcasts it during discovery. */
    protected void radioFinds(String name, String address) {
        // getRemoteDevice requires a well-formed MAC address, so callers pass colon-separated hex.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        Shadows.shadowOf(device).setName(name);
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        // Sent through the application, so any receiver registered for ACTION_FOUND gets it.
        RuntimeEnvironment.getApplication().sendBroadcast(found);
    }

    protected void radioDiscoveryFinished() {
        // Ends the scan, so the search screen can finish its list.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    }

    /** Taps a list row after the app's double-click guard (500 ms) has passed. */
    protected static void tapRow(ListView list, int position) throws Exception {
        // 510 ms is just over the 500 ms guard, so every tap counts as a fresh click.
        Thread.sleep(510);
        // The row view comes fresh from the adapter, and the id passed is the position itself.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The showing tip dialog (RalnoLixDialog), or null. */
    protected static android.app.Dialog tip() {
        android.app.Dialog found = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs holding a quickdialog_msg view are tips, and the loop keeps the last of
            // them that is showing.
            if (d.isShowing() && d.findViewById(R.id.quickdialog_msg) != null) {
                found = d;
            }
        }
        return found;
    }

    /** The text of the showing tip dialog, if one is showing. */
    protected static String dialogText() {
        android.app.Dialog d = tip();
        // Null when no tip is showing, which untilTip treats as not matching.
        return d == null ? null : ((TextView) d.findViewById(R.id.quickdialog_msg)).getText().toString();
    }

    protected static void dialogOk() {
        // Needs a showing tip: with none, tip() returns null and this throws.
        tip().findViewById(R.id.quickdialog_ok).performClick();
    }

    /** The holder signs on the pad and confirms. */
    protected void sign(HandSignFragment sign) throws Exception {
        View pad = sign.mPaintView;
        long t = android.os.SystemClock.uptimeMillis();
        // One stroke from (10,10) to (40,30) over 20 ms, so the pad holds a drawn line before
        // confirm is tapped.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, 30, 0));
        sign.getView().findViewById(R.id.tv_confirm_autograph).performClick();
    }

    /** Picks the reader type in the Bluetooth list and lets the radio find these devices. */
    protected ListView searchReaders(int row, String... namesAndAddresses) throws Exception {
        ListView types = (ListView) waitForFragment("bluetooth_pos_select_oem_fragment").getView().findViewById(R.id.lv_pos);
        tapRow(types, row);
        Fragment search = waitForFragment("Search_Select_Pos_Fragment");
        // Arguments come in name and address pairs; an odd count runs past the end of the array.
        for (int i = 0; i < namesAndAddresses.length; i += 2) {
            radioFinds(namesAndAddresses[i], namesAndAddresses[i + 1]);
        }
        // Ending discovery and settling lets the search screen build its list from the devices
        // found.
        radioDiscoveryFinished();
        settle();
        return (ListView) search.getView().findViewById(R.id.lv);
    }

    /**
     * Picks the reader type, lets the radio find the reader among others, picks it and follows the
     * payment to the receipt. Returns the receipt's amount text.
     */
    protected String payThroughList(int row, String readerName, String readerAddress) throws Exception {
        // MI-BAND-4 is an unrelated device that the list must leave out, which the count check
        // below enforces.
        ListView readers = searchReaders(row, "MI-BAND-4", "11:22:33:44:55:66", readerName, readerAddress);
        // Exactly one row means the list kept only the reader matching the chosen type.
        if (readers.getAdapter().getCount() != 1) {
            throw new AssertionError("readers found: " + readers.getAdapter().getCount());
        }
        tapRow(readers, 0);
        return followToReceipt();
    }

    /** Opens the audio tab, plugs the reader into the headset jack and picks its type in the list. */
    protected void pickPluggedAudioReader(int row) throws Exception {
        waitForFragment("bluetooth_pos_select_oem_fragment");
        // The audio tab is tapped on the parent reader screen, which is open once the Bluetooth
        // type list shows.
        fm().findFragmentByTag("select_pos_fragment").getView().findViewById(R.id.rl_audio_pos).performClick();
        ListView types = (ListView) waitForFragment("audio_pos_select_oem_fragment").getView().findViewById(R.id.lv_pos);
        // A state of 1 reports a headset as plugged in, and it is sent before a type is picked.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        settle();
        tapRow(types, row);
    }

    /** From the swipe screen on: the PIN on the phone if the reader has it asked there, the signature. */
    protected void enterPinAndSign() throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return fm().findFragmentByTag("handsign_fragment") != null || fm().findFragmentByTag("enterpwd_fragment") != null;
            }
        }, "no PIN or signature screen");
        Fragment pwd = fm().findFragmentByTag("enterpwd_fragment");
        // Only some readers ask for the PIN on the phone; the others go straight to the signature.
        if (pwd != null) {
            ((EditText) pwd.getView().findViewById(R.id.enterpwd_et)).setText(SimCard.pin());
            pwd.getView().findViewById(R.id.head_right_rel).performClick();
        }
        HandSignFragment sign = waitForFragment("handsign_fragment");
        sign(sign);
    }

    /** Until the tip dialog shows this text. */
    protected void untilTip(final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(dialogText());
            }
        }, "no tip " + text);
    }

    /** From the swipe screen on: PIN, signature, success tip, receipt; returns the receipt's amount. */
    protected String followToReceipt() throws Exception {
        enterPinAndSign();
        // The receipt opens only after the success tip is confirmed, so the test waits for that
        // tip first.
        untilTip("交易成功");
        dialogOk();
        Fragment receipt = waitForFragment("tradedetial_fragment");
        // The amount as the receipt formats it, such as RMB123.45 for 12345 fen.
        return ((TextView) receipt.getView().findViewById(R.id.tradedetail_amount)).getText().toString();
    }

    /** A reader bound before (saved as the charging screen finds it). */
    protected void boundReader(PosType type, String address) {
        PosDevice bound = new PosDevice();
        // Stored with the merchant's phone, so the saved device is tied to this account.
        bound.setAppuser("hlf");
        bound.setMobileNo(PHONE);
        bound.setMac(address);
        bound.setName(type.getPosTypeName());
        bound.setPosType(type);
        // Saved before charging runs, so the charging screen goes straight to the swipe screen
        // instead of the reader list.
        SDKSharedPreference.getInstance(activity).saveBoundBLEDevice(bound);
    }

    /** The trade the gateway recorded for the order: paid in full, merchant credited, signed. */
    protected void assertPaid(long amountFen) {
        GatewayState.Trade trade = tradeOf(order.orderId);
        // Status "0" counts as paid; the balance must equal the amount because the account starts
        // at zero and takes a single payment.
        if (trade == null || trade.amount != amountFen || !"0".equals(trade.status)
                || account.balance != amountFen || trade.extra.get("signPicMd5") == null) {
            throw new AssertionError("trade " + trade + " balance " + account.balance);
        }
    }

    protected GatewayState.Trade tradeOf(String orderId) {
        // The first trade with this order id wins; the method returns null when none was recorded.
        for (GatewayState.Trade t : gateway.state.trades) {
            if (orderId.equals(t.orderId)) {
                return t;
            }
        }
        return null;
    }
}
