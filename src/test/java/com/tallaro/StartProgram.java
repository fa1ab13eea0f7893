package com.tallaro;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.LoadingActivity;
import com.tallaro.testing.AppTestBase;
import com.tallaro.testing.Screen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertNotNull;

/**
 * The program's start (README): the stand-in gateway on a loopback port, then the manifest's
 * launcher under Robolectric, printing each screen reached as a new user walks on.
 */
public class StartProgram extends AppTestBase {

    private static Activity follow(Activity from) throws Exception {
        settle();
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, next).setup().get();
        settle();
        show(activity);
        return activity;
    }

    private static void show(Activity activity) {
        System.out.println(Screen.describe(activity));
    }

    @Test
    public void walk() throws Exception {
        System.out.println("gateway: " + gateway.url());
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        show(loading);
        Activity guide = follow(loading);
        ((ViewPager) guide.findViewById(R.id.indicator_vp)).setCurrentItem(2);
        settle();
        show(guide);
        guide.findViewById(R.id.indicator_start).performClick();
        follow(guide);
    }
}
