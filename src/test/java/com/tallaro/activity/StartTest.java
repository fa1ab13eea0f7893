package com.tallaro.activity;

import android.content.Intent;

import com.tallaro.html.H5LoginActivity;
import com.tallaro.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideThenLaterStartsGoStraightToLogin() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        settle();
        Intent next = Shadows.shadowOf(loading).getNextStartedActivity();
        assertEquals(IndicatorActivity.class.getName(), next.getComponent().getClassName());

        LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        settle();
        Intent second = Shadows.shadowOf(again).getNextStartedActivity();
        assertEquals(H5LoginActivity.class.getName(), second.getComponent().getClassName());
    }
}
