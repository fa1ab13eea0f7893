package com.tallaro.account;

import android.content.Intent;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.MainActivity;
import com.tallaro.html.H5LoginActivity;
import com.tallaro.testing.Screen;
import com.tallaro.ui.fragment.account.AccountMoreFragment;
import com.tallaro.ui.fragment.settings.FeedBackFragment;
import com.tallaro.ui.fragment.settings.SettingFragment;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MoreAndSettingsTest extends AccountTestBase {

    /** The header's left button opens the settings menu; its 意见反馈 row opens the feedback form. */
    private FeedBackFragment feedbackFromTheSettingsMenu() throws Exception {
        click(activity.findViewById(R.id.head_left_rel));
        Screen.clickText(activity, "意见反馈");
        return (FeedBackFragment) byTag("FeedBackFragment");
    }

    @Test
    public void feedbackIsSentAndCounted() throws Exception {
        FeedBackFragment f = feedbackFromTheSettingsMenu();
        type(f.mView.findViewById(R.id.feedback_et_desc), "提现到账太慢");
        click(f.mView.findViewById(R.id.feedback_btn_submit));
        waitFor(() -> "感谢您的反馈（第1条）".equals(tip()));
        assertNull(byTag("FeedBackFragment"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        FeedBackFragment f = feedbackFromTheSettingsMenu();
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
        okTip();
        waitFor(() -> !gateway.state.users.containsKey(PHONE));
        waitFor(() -> {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            return next != null && H5LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkUpdateOffersTheNewerVersionAndDownloadsIt() throws Exception {
        System.setProperty("pgyer.latest", "{\"versionName\":\"1.1.0\",\"versionCode\":2,\"downloadURL\":\"http://127.0.0.1/app-1.1.0.apk\"}");
        try {
            click(activity.findViewById(R.id.head_left_rel));
            SettingFragment f = (SettingFragment) byTag(MainActivity.TAG_SETTING);
            ListView rows = (ListView) f.mView.findViewById(R.id.setting_listview);
            assertEquals("检查更新", ((com.tallaro.parser.model.Channel.ChannelItem) rows.getAdapter().getItem(5)).getChannelTitle());
            rows.performItemClick(null, 5, 5);
            settle();
            assertEquals("发现新版本，是否立即更新？", tip());
            okTip();
            Intent download = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals("http://127.0.0.1/app-1.1.0.apk", download.getDataString());
        } finally {
            System.clearProperty("pgyer.latest");
        }
    }
}
