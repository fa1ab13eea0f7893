/*
 * Chooses the next screen from the current activity and then finishes the current one. start reads
 * the guide flag from shared preferences and opens the indicator screen when it is set. Otherwise
 * startLogin opens the main screen if a saved token exists, or the H5 login screen if it does not.
 */
package com.tallaro.ui.update;

import android.app.Activity;
import android.content.Intent;

import com.tallaro.activity.IndicatorActivity;
import com.tallaro.activity.MainActivity;
import com.tallaro.html.H5LoginActivity;
import com.tallaro.tools.SharedPreferenceUtil;

public class GotoActivity {
    private Activity mActivity;

    public GotoActivity(Activity activity) {
        mActivity = activity;
    }

    public void start() {
        if (true == SharedPreferenceUtil.getInstance(mActivity).isGuide()) {
            startIndicator();
        } else {
            startLogin();
        }
    }
    public void startIndicator() {
        Intent intent = new Intent(mActivity, IndicatorActivity.class);
        mActivity.startActivity(intent);
        // Finishing removes the calling activity from the back stack, so Back does not return to
        // it.
        mActivity.finish();
    }
    public void startLogin() {
        Intent intent;
        String token = SharedPreferenceUtil.getInstance(mActivity).loadToken();
        if (token != null) {
            intent = new Intent(mActivity, MainActivity.class);
        }else {
            intent = new Intent(mActivity, H5LoginActivity.class);
        }
        mActivity.startActivity(intent);
        mActivity.finish();
    }
}
