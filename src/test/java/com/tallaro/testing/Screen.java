/*
 * Reads back what a person would see on an activity: the texts of visible views, the top fragment,
 * and which page of a ViewPager is shown. Like Finger, it skips hidden views and pages that are
 * off screen, so texts and topFragment match what is on view. clickText calls a view's or list's
 * click handling directly instead of touching it, then settles.
 */
package com.tallaro.testing;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What a person would see: the activity, its top fragment and the texts of the visible views.
 */
public class Screen {

    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("[").append(activity.getClass().getSimpleName()).append("]");
        Fragment top = topFragment(activity);
        if (top != null) {
            sb.append(" fragment: ").append(top.getClass().getSimpleName());
        }
        // With a visible top fragment only that fragment's texts are listed; otherwise the whole
        // window's are.
        View shown = top != null && top.getView() != null ? top.getView() : activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collect(shown, texts);
        sb.append("\n  texts: ").append(texts);
        return sb.toString();
    }

    public static Fragment topFragment(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        Fragment top = null;
        // The null check covers a manager that gives no list.
        if (fragments != null) {
            for (Fragment f : fragments) {
                // the tab host's placeholder pages are plain Fragments with no view of their own
                if (f != null && f.isAdded() && !f.isHidden() && f.getClass() != Fragment.class
                        && f.getView() != null && f.getView().isShown() && !onOtherPage(f.getView())) {
                    // Later fragments in the list overwrite earlier ones, so the last shown
                    // fragment wins.
                    top = f;
                }
            }
        }
        return top;
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** A page of a ViewPager that is not the one shown, or a view on one. */
    static boolean onOtherPage(View view) {
        // Checks every ancestor, so a view anywhere inside an off-screen page counts. Example: in
        // a pager 360 px wide, a page at left 720 gives 720 / 360 = 2, which is another page
        // unless item 2 is current.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            // pages lie side by side, a page's width apart; a smooth scroll doesn't run here
            if (parent instanceof ViewPager && parent.getWidth() > 0
                    && v.getLeft() / parent.getWidth() != ((ViewPager) parent).getCurrentItem()) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || view.getParent() instanceof ViewPager && onOtherPage(view)) {
            return;
        }
        // A WebView is listed by its URL, since its content holds no TextViews to collect.
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            texts.add("(page " + ((WebView) view).getUrl() + ")");
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (tv instanceof EditText && tv.getHint() != null) {
                texts.add("(" + tv.getHint() + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Clicks the grid item or view showing this text. */
    public static void clickText(Activity activity, String text) throws Exception {
        // Unlike Finger.find, this search runs first to last, doesn't skip other pager pages, and
        // takes a visible view whether or not a touch reaches it.
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        View item = view;
        // Climbs to the child of an AdapterView, if there is one, so a list or grid item gets an
        // item click with its own position and id.
        while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        if (item.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) item.getParent();
            int position = list.getPositionForView(item);
            list.performItemClick(item, position, list.getItemIdAtPosition(position));
        } else {
            // not a list's item (a tab, a button): the clickable view holding the text
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        // Lets work posted by the click run before the caller reads the screen.
        AppTestBase.settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
