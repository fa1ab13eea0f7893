package com.tallaro.testing;

import android.os.Looper;

import com.tallaro.cfg.AppConstant;

import com.tallaro.activity.MainActivity;
import com.tallaro.parser.model.User;
import com.tallaro.tools.SharedPreferenceUtil;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import gateway.Gateway;

/**
 * Base of the app's tests: a stand-in gateway on a loopback port for each test, with the app's
 * gateway setting pointed at it, and a wait that runs the main looper while replies come in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Gateway gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = Gateway.start(0);
        AppConstant.setServerUrl(gateway.url());
    }

    @org.junit.After
    public void stopGateway() throws Exception {
        gateway.stop();
        // The app's singletons would outlive the test in the shared sandbox: the next test's
        // application makes its own.
        java.lang.reflect.Field prefs = com.tallaro.tools.SharedPreferenceUtil.class.getDeclaredField("INSTANCE");
        prefs.setAccessible(true);
        prefs.set(null, null);
        com.tallaro.parser.model.User.setINSTANCE(null);
    }

    /**
     * The main screen for the user set in User (token, phone), as a login leaves it: the token
     * saved, then MainActivity started.
     */
    public static MainActivity startMain() {
        return mainScreen().setup().get();
    }

    /** As startMain, before the activity is set up. */
    public static ActivityController<MainActivity> mainScreen() {
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).saveToken(User.getInstance().getToken());
        return Robolectric.buildActivity(MainActivity.class);
    }

    /**
     * Taps the home page's module of this name once it shows, after the app's double-tap guard
     * (500 ms) has passed.
     */
    public static void homeModule(android.app.Activity activity, String name) throws Exception {
        waitFor(() -> Screen.texts(activity).contains(name));
        Thread.sleep(600);
        Screen.clickText(activity, name);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Runs the main looper for a short while, letting posted work and replies arrive. */
    public static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
