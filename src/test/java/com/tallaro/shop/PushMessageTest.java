/*
 * Follows a pushed message from delivery to deletion: it is stored unread, announced by broadcast
 * and posted as a notification, then read from the message list and removed in edit mode. A
 * receiver registered on the activity records each broadcast's message code, so the test can count
 * the unread-mark updates. Unread state is checked in three places that must agree: the MQDBUtil
 * database, the list row's NotificationButton and the NotificationManager shadow. The later steps
 * depend on the order of taps, since the header button both opens the list and toggles its edit
 * mode.
 */
package com.tallaro.shop;

import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.MainActivity;
import com.tallaro.broadcast.ReceivedMQBroadcastReceiver;
import com.tallaro.parser.model.User;
import com.tallaro.testing.AppTestBase;
import com.tallaro.thirdparty.jpush.db.MQDBUtil;
import com.tallaro.ui.newshop.db.DBUtil;
import com.tallaro.ui.fragment.account.MessageDetailsFragment;
import com.tallaro.ui.fragment.account.MessageFragment;
import com.tallaro.widget.NotificationButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;

public class PushMessageTest extends AppTestBase {

    @Test
    public void pushedMessageShowsUnreadOpensIsReadAndIsDeleted() throws Exception {
        DBUtil.closeDB();
        User.getInstance().setMobileNo("13800138000");
        final MainActivity activity = startMain();
        // The handler runs on the main looper, so marks only grows while settle() drains that
        // looper.
        final List<Integer> marks = new ArrayList<Integer>();
        activity.registerReceiver(new ReceivedMQBroadcastReceiver(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                marks.add(msg.what);
            }
        }), new IntentFilter(ReceivedMQBroadcastReceiver.RECEIVED_MQ_ACTION), Context.RECEIVER_NOT_EXPORTED);

        // This delivers the message the way a push would arrive.
        JPushInterface.deliverMessage(activity, "您的提现已到账");
        settle();

        // stored unread, the unread mark raised and a notification posted
        assertEquals(1, MQDBUtil.getLasMsgNoReadCount("13800138000"));
        // The single broadcast so far carries code 3 in msg.what.
        assertEquals(1, marks.size());
        assertEquals(3, (int) marks.get(0));
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(nm).size());

        // the main screen header's right button opens the message list
        activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_MAIN).getView()
                .findViewById(R.id.head_right_rel).performClick();
        settle();
        MessageFragment list = (MessageFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_MESSAGE);
        ListView listView = (ListView) list.getView().findViewById(R.id.mycard_listview);
        assertEquals(1, listView.getAdapter().getCount());
        android.view.View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("您的提现已到账", ((TextView) row.findViewById(R.id.message_content)).getText().toString());
        // The row's badge reads 0 while the message is unread. It reads -1 once the message has
        // been opened (see below).
        assertEquals(0, ((NotificationButton) row.findViewById(R.id.nb_message_img)).getNotificationNumber());

        // Opening the row shows its details and marks the message read, which sends a second
        // broadcast and cancels the notification.
        listView.performItemClick(row, 0, 0);
        settle();

        MessageDetailsFragment details = (MessageDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("message_details_fragment");
        assertEquals("您的提现已到账", ((TextView) details.getView().findViewById(R.id.tv_message_content)).getText().toString());
        assertEquals(0, MQDBUtil.getLasMsgNoReadCount("13800138000"));
        assertEquals(2, marks.size());
        assertEquals(0, Shadows.shadowOf(nm).size());
        // A new row view is built because the earlier one still shows the unread badge.
        android.view.View again = listView.getAdapter().getView(0, null, listView);
        assertEquals(-1, ((NotificationButton) again.findViewById(R.id.nb_message_img)).getNotificationNumber());

        // edit mode: select it and delete it
        Thread.sleep(510); // the header drops a tap within 500 ms of the last
        // On the message list, the header's right button switches edit mode on, so the next item
        // click selects the row instead of opening it.
        list.getView().findViewById(R.id.head_right_rel).performClick();
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        list.getView().findViewById(R.id.tv_all_del).performClick();
        settle();
        assertEquals(0, listView.getAdapter().getCount());
        // The row is gone from both the adapter and the database for this mobile number.
        assertEquals(0, MQDBUtil.findMsgs("13800138000").getList().size());
    }
}
