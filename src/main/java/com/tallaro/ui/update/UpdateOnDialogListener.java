/*
 * Reacts to the buttons of an update dialog. ok passes the stored download URL, the activity and
 * the context to a new UpdateManager, but only when the URL is non-empty. cancel and other do
 * nothing.
 */
package com.tallaro.ui.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tallaro.activity.IndicatorActivity;
import com.tallaro.activity.MainActivity;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.widget.RalnoLixDialog;

public class UpdateOnDialogListener implements RalnoLixDialog.OnDialogListener{
    String updateUrl = null;
    String updateVersion = null;

    private Activity mActivity;
    private Context mContext;

    public UpdateOnDialogListener(String url, String version, Activity activity, Context context) {
        updateUrl = url;
        updateVersion = version;
        mActivity = activity;
        mContext = context;
    }

    @Override
    public void ok() {
        updateVersion(updateUrl, updateVersion);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void other() {

    }
    private void updateVersion(String url, String version) {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing URL skips the update
        // without any message.
        if (!TextUtils.isEmpty(url)){
            new UpdateManager(url, mActivity, mContext);
        }
    }
    /**
     * Opens the indicator screen when the guide flag is set, and otherwise the main screen; unlike
     * GotoActivity, no token is checked here.
     */
    private void start() {
        if(true == SharedPreferenceUtil.getInstance(mActivity).isGuide()){
            startIndicator();
        } else {
            startLogin();
        }
    }
    private void startIndicator() {
        Intent intent = new Intent(mActivity, IndicatorActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }
    private void startLogin() {
        Intent intent = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }
}
