package com.tallaro.testing;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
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
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        sb.append("\n  texts: ").append(texts);
        return sb.toString();
    }

    public static Fragment topFragment(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        Fragment top = null;
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && f.isAdded() && !f.isHidden()) {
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

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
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
}
