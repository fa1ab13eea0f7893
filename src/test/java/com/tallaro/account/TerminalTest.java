package com.tallaro.account;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.bopay.hlb.pay.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallaro.ui.fragment.account.MyCardFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class TerminalTest extends AccountTestBase {

    @Test
    public void aTerminalIsBoundByItsNameAndUnboundByLongPress() throws Exception {
        MyCardFragment f = new MyCardFragment();
        Bundle bun = new Bundle();
        bun.putSerializable("myPosList", new ArrayList<Object>());
        f.setArguments(bun);
        open(f, "mycard_fragment");
        ListView list = ((PullToRefreshListView) f.mView.findViewById(R.id.mycard_listview)).getRefreshableView();

        click(f.mView.findViewById(R.id.head_right_rel));
        Dialog input = ShadowDialog.getLatestDialog();
        type(input.findViewById(R.id.dialog_et_content), "yl80007003");
        click(input.findViewById(R.id.dialog_tv_ok));
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        okTip();
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 0);
    }
}
