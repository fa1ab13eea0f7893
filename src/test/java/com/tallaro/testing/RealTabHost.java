package com.tallaro.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Robolectric's own TabHost shadow finds the tab widget through the activity, which fails for a
 * tab host inside a fragment's view that is not attached yet; this empty shadow takes its place,
 * so Android's real TabHost code runs (listed in robolectric.properties).
 */
@Implements(TabHost.class)
public class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {

    /** Likewise for the tab spec, whose real indicator the real TabHost reads. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
