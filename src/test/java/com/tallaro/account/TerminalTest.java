/*
 * Binds a terminal by typing its name into the input dialog, then unbinds it by long press. The
 * list sits inside a pull-to-refresh view that adds a header. Rows are therefore read from the
 * wrapped adapter, and list positions are one higher than row indexes.
 */
package com.tallaro.account;

import android.app.Dialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallaro.tools.SharePreferenceSdk;
import com.tallaro.ui.fragment.account.MyCardFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class TerminalTest extends AccountTestBase {

    @Test
    public void aTerminalIsBoundByItsNameAndUnboundByLongPress() throws Exception {
        accountTab();
        click(activity.findViewById(R.id.ll_card));
        MyCardFragment f = (MyCardFragment) byTag("mycard_fragment");
        ListView list = ((PullToRefreshListView) f.mView.findViewById(R.id.mycard_listview)).getRefreshableView();

        click(f.mView.findViewById(R.id.head_right_rel));
        Dialog input = ShadowDialog.getLatestDialog();
        // The name is entered in lower case; both the row and the stored bluetooth_name show it
        // upper-cased.
        type(input.findViewById(R.id.dialog_et_content), "yl80007003");
        click(input.findViewById(R.id.dialog_tv_ok));
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("YL80007003", ((TextView) row.findViewById(R.id.credit_bank_item_name)).getText().toString());
        // The bound name is also saved under bluetooth_settings.
        assertEquals("YL80007003", SharePreferenceSdk.getCfg(activity, "bluetooth_settings", "bluetooth_name"));

        // Position 1 is the first data row, because the header takes position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        okTip();
        // Once the removal is confirmed, the wrapped adapter is empty again.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 0);
    }
}
