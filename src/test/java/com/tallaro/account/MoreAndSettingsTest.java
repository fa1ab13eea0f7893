package com.tallaro.account;

import android.content.Intent;

import com.bopay.hlb.pay.R;
import com.tallaro.html.H5LoginActivity;
import com.tallaro.ui.fragment.account.AccountMoreFragment;
import com.tallaro.ui.fragment.settings.FeedBackFragment;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MoreAndSettingsTest extends AccountTestBase {

    @Test
    public void feedbackIsSentAndCounted() throws Exception {
        FeedBackFragment f = open(new FeedBackFragment(), "FeedBackFragment");
        type(f.mView.findViewById(R.id.feedback_et_desc), "提现到账太慢");
        click(f.mView.findViewById(R.id.feedback_btn_submit));
        waitFor(() -> "感谢您的反馈（第1条）".equals(tip()));
        assertNull(byTag("FeedBackFragment"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        FeedBackFragment f = open(new FeedBackFragment(), "FeedBackFragment");
        type(f.mView.findViewById(R.id.feedback_et_desc), "   ");
        click(f.mView.findViewById(R.id.feedback_btn_submit));
        assertEquals("请输入意见", tip());
    }

    @Test
    public void unregisterRemovesTheUserAndGoesBackToLogin() throws Exception {
        AccountMoreFragment f = open(new AccountMoreFragment(), "AccountMoreFragment");
        click(f.mView.findViewById(R.id.ll_unregiest));
        okTip();
        waitFor(() -> !gateway.state.users.containsKey(PHONE));
        waitFor(() -> {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            return next != null && H5LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(activity.isFinishing());
    }
}
