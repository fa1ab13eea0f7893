/*
 * Checks the settings menu and the account tab's more screen. Menu rows are tapped by their
 * visible words through Screen.clickText. Answers are read from tips, dialogs and the next started
 * activity. The tests cover feedback, unregistering, the update check, clearing the cache, contact
 * options, version information and the manual. The update check reads the version it compares
 * against from the pgyer.latest system property.
 */
package com.tallaro.account;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.MainActivity;
import com.tallaro.html.H5LoginActivity;
import com.tallaro.testing.Screen;
import com.tallaro.ui.fragment.account.AccountMoreFragment;
import com.tallaro.tools.SharedPreferenceUtil;
import com.tallaro.ui.fragment.settings.FeedBackFragment;
import com.tallaro.ui.fragment.settings.WebFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MoreAndSettingsTest extends AccountTestBase {

    /** The main screen's 设置 opens the settings menu. */
    private void settingsMenu() throws Exception {
        // A fixed pause before the first text tap.
        Thread.sleep(550);
        Screen.clickText(activity, "设置");
    }

    /** The settings menu's 意见反馈 row opens the feedback form. */
    private FeedBackFragment feedbackFromTheSettingsMenu() throws Exception {
        settingsMenu();
        Screen.clickText(activity, "意见反馈");
        // The form is reached only through the menu, so both feedback tests start from the same
        // path.
        return (FeedBackFragment) byTag("FeedBackFragment");
    }

    @Test
    public void feedbackIsSentAndCounted() throws Exception {
        FeedBackFragment f = feedbackFromTheSettingsMenu();
        type(f.mView.findViewById(R.id.feedback_et_desc), "提现到账太慢");
        click(f.mView.findViewById(R.id.feedback_btn_submit));
        // The number in the tip counts feedback entries, so the first entry sent in a fresh test
        // reads 第1条.
        waitFor(() -> "感谢您的反馈（第1条）".equals(tip()));
        // A successful send also closes the form.
        assertNull(byTag("FeedBackFragment"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        FeedBackFragment f = feedbackFromTheSettingsMenu();
        // Three spaces count as empty, so text made only of blanks is refused at once with 请输入意见.
        type(f.mView.findViewById(R.id.feedback_et_desc), "   ");
        click(f.mView.findViewById(R.id.feedback_btn_submit));
        assertEquals("请输入意见", tip());
    }

    @Test
    public void unregisterRemovesTheUserAndGoesBackToLogin() throws Exception {
        accountTab();
        click(activity.findViewById(R.id.ll_more));
        AccountMoreFragment f = (AccountMoreFragment) byTag("fragment_more_fragment");
        click(f.mView.findViewById(R.id.ll_unregiest));
        // okTip answers the unregister prompt, and the gateway's user map then loses this phone
        // number.
        okTip();
        waitFor(() -> !gateway.state.users.containsKey(PHONE));
        // The next started activity must be the login screen, and the main activity must be
        // finishing.
        waitFor(() -> {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            return next != null && H5LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkUpdateSaysTheAppIsLatestThenOffersANewerVersionAndDownloadsIt() throws Exception {
        settingsMenu();
        Screen.clickText(activity, "检查更新");
        // With pgyer.latest unset, the check reports the installed build as the latest.
        assertEquals(activity.getString(R.string.latest_version), tip());
        okTip();
        // The property supplies a release with a download URL. It is cleared in finally so that
        // later tests again see no update.
        System.setProperty("pgyer.latest", "{\"versionName\":\"1.1.0\",\"versionCode\":2,\"downloadURL\":\"http://127.0.0.1/app-1.1.0.apk\"}");
        try {
            Screen.clickText(activity, "检查更新");
            assertEquals("发现新版本，是否立即更新？", tip());
            okTip();
            // Accepting the offer starts an activity whose data is the release's downloadURL.
            Intent download = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals("http://127.0.0.1/app-1.1.0.apk", download.getDataString());
        } finally {
            System.clearProperty("pgyer.latest");
        }
    }

    @Test
    public void theMenusOtherRowsCleanTheCacheContactShowTheVersionAndTheManual() throws Exception {
        settingsMenu();
        // 清理缓存 asks first; its OK clears the stored settings, so the guide shows at the next start
        SharedPreferenceUtil.getInstance(activity).setGuide(true);
        Screen.clickText(activity, "清理缓存");
        okTip();
        assertTrue(SharedPreferenceUtil.getInstance(activity).isGuide());

        // 联系我们: the right button calls the service line, the left one opens the website in the menu's frame
        Screen.clickText(activity, "联系我们");
        okTip();
        // getNextStartedActivity removes the intent it returns, so later checks see only
        // activities started after this point.
        assertEquals("tel:4000000000", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        Screen.clickText(activity, "联系我们");
        // The left button is clicked directly on the newest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.quickdialog_other).performClick();
        assertTrue(byTag("settingweb_fragment") instanceof WebFragment);
        // Back pops the website page off the menu's frame.
        activity.onBackPressed();
        assertNull(byTag("settingweb_fragment"));

        // 版本信息 shows the app's name and its installed version
        Screen.clickText(activity, "版本信息");
        Dialog version = ShadowDialog.getLatestDialog();
        assertEquals("支付", ((TextView) version.findViewById(R.id.setting_appname)).getText().toString());
        // The expected value is read from the package manager, so the check follows whatever
        // versionName is installed.
        assertEquals(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName,
                ((TextView) version.findViewById(R.id.setting_banben)).getText().toString());
        version.findViewById(R.id.setting_ok).performClick();
        // setting_ok must dismiss the dialog.
        assertFalse(version.isShowing());

        // 操作手册 opens the manual's page, and its back goes back to the menu
        Screen.clickText(activity, "操作手册");
        WebFragment manual = (WebFragment) byTag("web_fragment");
        click(manual.mView.findViewById(R.id.head_left_rel));
        assertNull(byTag("web_fragment"));
        // After the manual closes, the settings fragment stored under MainActivity.TAG_SETTING is
        // visible again.
        assertTrue(byTag(MainActivity.TAG_SETTING).isVisible());
    }
}
