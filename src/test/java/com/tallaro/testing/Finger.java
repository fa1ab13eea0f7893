/*
 * Drives a drawn window as a finger would and audits it for use by touch. tap finds a view by its
 * exact text only where the view's middle shows, scrolls it into view if needed, and sends a down
 * and an up event to the middle of its visible rect through the window. frames must run before any
 * geometry is read: it advances the main looper and draws the window so that layouts, scrolls and
 * animations settle. faults walks a page's subtree and reports controls with no size, nothing
 * shown, a place off the window, or a middle whose touch lands on some other view.
 */
package com.tallaro.testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A finger on a drawn screen (native graphics): taps land where a view is drawn, as a person's
 * would, and a screen's controls can be checked for room, place and reach.
 */
public class Finger {

    /** Taps the middle of the view showing this text, scrolling it into view first if needed. */
    public static void tap(View window, String text) throws Exception {
        frames(window);
        View view = find(window, text, true);
        // When no reachable view shows the text but a scrolled-away one does, that view asks for
        // its whole rect on screen at once, and the search runs again after drawing.
        if (view == null && (view = find(window, text, false)) != null) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            frames(window);
            view = find(window, text, true);
        }
        if (view == null) {
            throw new AssertionError("no touch reaches " + text);
        }
        tap(window, view);
    }

    /** Taps the middle of this view through the window, as a finger does. */
    public static void tap(View window, View view) throws Exception {
        Rect shown = new Rect();
        // A view with no visible part has no point a finger could press.
        if (!view.getGlobalVisibleRect(shown)) {
            throw new AssertionError("no touch reaches " + name(view));
        }
        long now = SystemClock.uptimeMillis();
        // Both events carry the same down time and point, so the window sees a tap and not a move;
        // each is recycled after dispatch because obtain takes it from a pool.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now + 50, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        frames(window); // a list's item takes its click after the pressed state has shown
        AppTestBase.settle();
    }

    /**
     * Draws frames for a second, as the screen would, so pages and scrolls reach their place.
     * Robolectric ends a removed page's animation without telling its parent, which would draw
     * it on for ever; those leftovers are dropped first.
     */
    public static void frames(View window) {
        dropEnded(window);
        // createBitmap rejects a width or height of 0, so a window not yet laid out still gets a 1
        // by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        try {
            // Animations take the drawing time in the view's attach info as now. It is reached by
            // reflection and set to the clock before every draw, so animations advance along with
            // the looper.
            Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attach = info.get(window);
            // A window with no attach info still idles and draws, only without moving the drawing
            // time.
            Field time = attach == null ? null : attach.getClass().getDeclaredField("mDrawingTime");
            if (time != null) {
                time.setAccessible(true);
            }
            // 20 rounds of 50 ms give the one second the method promises.
            for (int i = 0; i < 20; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (time != null) {
                    time.setLong(attach, SystemClock.uptimeMillis());
                }
                window.draw(new Canvas(bitmap));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void dropEnded(View view) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).clearDisappearingChildren();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dropEnded(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * What a person can't use on this page: a control or text of 0 px, a button with nothing on it,
     * one off the window, or a button whose middle a touch doesn't reach.
     */
    public static List<String> faults(View window, View page) {
        frames(window);
        List<String> faults = new ArrayList<String>();
        collect(window, page, false, faults);
        return faults;
    }

    private static void collect(View window, View view, boolean scrolled, List<String> faults) {
        // Hidden views, and pages of a pager other than the one shown, are skipped together with
        // all their children.
        if (view.getVisibility() != View.VISIBLE || view.getParent() instanceof ViewPager && Screen.onOtherPage(view)) {
            return;
        }
        if (isControl(view)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            Rect shown = new Rect();
            // The checks run in order and each view reports only the first one that applies; for
            // example, a 0 px button is never also reported as off the screen.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name(view) + " is 0 px");
            } else if (view.hasOnClickListeners() && showsNothing(view)) {
                faults.add(name(view) + " shows no word or picture");
            } else if (!scrolled && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > window.getWidth()
                    || at[1] + view.getHeight() > window.getHeight())) {
                faults.add(name(view) + " is off the screen");
            } else if (view.isClickable() && !scrolled && view.getGlobalVisibleRect(shown)) {
                View reached = reached(window, shown.exactCenterX(), shown.exactCenterY());
                if (reached != null && !within(reached, view)) {
                    faults.add(name(view) + " is covered by " + name(reached));
                }
            }
        }
        if (view instanceof ViewGroup) {
            // Once any ancestor scrolls, the flag stays set for the whole subtree.
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof AbsListView
                    || view instanceof HorizontalScrollView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(window, ((ViewGroup) view).getChildAt(i), scrolls, faults);
            }
        }
    }

    private static boolean isControl(View view) {
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0 && !view.hasOnClickListeners()
                || view instanceof AbsListView || view instanceof WebView) {
            // an empty holder that code fills, a list (its rows are checked), or a web page
            // (Robolectric's WebView measures nothing)
            return false;
        }
        if (view.isClickable()) {
            return true;
        }
        // A text that can't be clicked counts as a control only if it shows text or a non-empty
        // hint.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return text.getText().length() > 0 || text.getHint() != null && text.getHint().length() > 0;
        }
        return view instanceof ImageView && ((ImageView) view).getDrawable() != null;
    }

    /** No word, picture or shape anywhere in the view. */
    private static boolean showsNothing(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }
        // A background counts as a shape, so a button drawn only by its background passes.
        if (view.getBackground() != null || view instanceof TextView && ((TextView) view).length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!showsNothing(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The view that a touch at this point goes to. */
    private static View reached(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A hidden view, or a point outside the view's bounds in the window, reaches nothing in
        // that subtree; the right and bottom edges are exclusive.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth()
                || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first because later children draw above earlier ones
            // and get the touch first.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View reached = reached(((ViewGroup) view).getChildAt(i), x, y);
                if (reached != null) {
                    return reached;
                }
            }
        }
        // A view whose children don't claim the touch takes it only if it handles clicks or long
        // clicks; otherwise the caller goes on to earlier siblings.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean within(View view, View ancestor) {
        // Climbs parents until the chain leaves the view tree; a view counts as within itself.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static View find(View view, String text, boolean reachable) {
        if (view.getVisibility() != View.VISIBLE || view.getParent() instanceof ViewPager && Screen.onOtherPage(view)) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            Rect shown = new Rect();
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // With reachable set, a match counts only if its middle lies inside its visible rect,
            // so a view half clipped by a scroll or the window edge is passed over; without it,
            // any visible match is returned.
            if (!reachable || view.getGlobalVisibleRect(shown)
                    && shown.contains(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            // Goes from last to first like reached, so the match drawn on top wins.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text, reachable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String name(View view) {
        String id = view.getClass().getSimpleName();
        try {
            // A view with a positive id is named by its resource entry, any other view by its
            // class name.
            id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : id;
        } catch (android.content.res.Resources.NotFoundException generated) {
            // an id made at run time names no resource
        }
        // A text view also gets its text, as in "title 'Pay'".
        return view instanceof TextView ? id + " '" + ((TextView) view).getText() + "'" : id;
    }
}
