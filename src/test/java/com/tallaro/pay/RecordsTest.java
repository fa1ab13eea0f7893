/*
 * Checks that a trade recorded by the in-process gateway shows in the trade records screens. Each
 * test first makes the gateway record a scan-pay trade through its HTTP endpoint. It then reads
 * the trade back either through the H5 records page's JavaScript bridge or through the native
 * record list and its bill-type filter.
 */
package com.tallaro.pay;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.bopay.hlb.pay.R;
import com.tallaro.html.H5TradeRecordFragment;
import com.tallaro.htmlJsbridge.H5Jsbridge;
import com.tallaro.parser.model.BillList;
import com.tallaro.testing.Screen;
import com.tallaro.ui.fragment.traderecord.TradeRecordFragment;
import com.tallaro.ui.fragment.traderecord.adapter.TradeRecordAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import gateway.GatewayState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RecordsTest extends PayTestBase {

    /** A customer pays the merchant's static code (amount in fen), as his wallet does. */
    private void customerPays(long fen) throws Exception {
        // Opening the stream sends the GET that makes the gateway record the trade. The body is
        // never read, and closing releases the connection.
        InputStream in = new URL(gateway.url() + "scanpay?merchant=" + account.customerId + "&amt=" + fen).openStream();
        in.close();
    }

    @Test
    public void aPaidOrderShowsInTheH5RecordsAndItsDetail() throws Exception {
        customerPays(2000);
        // The recorded trade supplies the record and order ids the screens must show.
        GatewayState.Trade trade = gateway.state.trades.get(0);
        // the main screen's records tab
        Screen.clickText(activity, "记录");
        waitFor(() -> Screen.topFragment(activity) instanceof H5TradeRecordFragment);
        Fragment records = Screen.topFragment(activity);
        final WebView web = (WebView) view(records, R.id.web_webview);
        // Fetches the object registered under "android" on the shadow WebView, so the test can
        // make the calls the page's script would make.
        H5Jsbridge bridge = (H5Jsbridge) Shadows.shadowOf(web).getJavascriptInterface("android");

        // 页面加载后要第一页账单
        bridge.RecordList("{\"lastRecordId\":\"\"}");
        // The bridge replies asynchronously by loading a javascript: URL that calls app_result, so
        // the test polls the last loaded URL.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String url = Shadows.shadowOf(web).getLastLoadedUrl();
                return url != null && url.startsWith("javascript:app_result(");
            }
        });
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // Strips the call prefix and the closing parenthesis, leaving the argument, a quoted JSON
        // string literal.
        String quoted = url.substring("javascript:app_result(".length(), url.length() - 1);
        // Wrapping the literal as the value of "v" lets JSONObject unescape it. For example,
        // {"v":"{\"list\":[]}"} yields {"list":[]}, which is then parsed as the page.
        JSONObject page = new JSONObject(new JSONObject("{\"v\":" + quoted + "}").getString("v"));
        // The page groups bills under list entries, so this takes the first group's first bill.
        JSONObject bill = page.getJSONArray("list").getJSONObject(0).getJSONArray("bills").getJSONObject(0);
        assertEquals(trade.recordId, bill.getString("recordID"));
        // The amount comes back as the raw 2000 sent in customerPays, not as a formatted 20.00.
        assertEquals("2000", bill.getString("amount"));
        assertEquals("扫码收款", bill.getString("title"));

        // 点账单看详情
        Thread.sleep(510);
        // Passes the listed bill's recordID, tradeCode and servCode, so the detail is asked for
        // exactly that bill.
        bridge.BillDetail2(new JSONObject().put("recordID", bill.getString("recordID"))
                .put("tradeCode", bill.getString("tradeCode")).put("servCode", bill.getString("servCode")).toString());
        Fragment detail = waitForFragment("dealrecorddetail_fragment");
        // The detail fragment gets the gateway's answer as a JSON string in its jsonStr argument.
        JSONObject shown = new JSONObject(detail.getArguments().getString("jsonStr"));
        assertEquals(trade.orderId, shown.getString("orderid"));
        assertEquals("2000", shown.getString("amount"));
        assertEquals("交易成功", shown.getString("statusName"));
    }

    @Test
    public void choosingABillTypeListsOnlyThatType() throws Exception {
        customerPays(2000);
        // A second trade of another type (typeId 4) for the same phone gives the filter something
        // to drop.
        GatewayState.Trade other = gateway.state.addTrade(PHONE, "O1", "余额支付", 500, "0");
        other.extra.put("typeId", "4");
        TradeRecordFragment all = open(new TradeRecordFragment(), "TradeRecordFragment");
        final ListView allList = ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(all, R.id.lv_trade_record)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // More than two rows means both trades are listed, for example one month heading
                // plus two bills.
                return allList.getAdapter() != null && allList.getAdapter().getCount() > 2;
            }
        });

        // onNext opens the bill-type picker. settle lets its fragment transaction run before it is
        // looked up.
        all.onNext();
        settle();
        Fragment select = waitForFragment("transaction_select_fragment");
        final GridView grid = (GridView) view(select, R.id.gv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
            }
        });
        clickItem(grid, 1); // 扫码收款
        Fragment scans = waitForFragment("this2TradeRecordFragment");
        final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(scans, R.id.lv_trade_record)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // The pull-to-refresh list may wrap its adapter, so the row adapter is found through
        // findAdapter.
        TradeRecordAdapter adapter = findAdapter(list);
        // Only the scan payment remains after filtering: the 余额支付 trade is gone, and the bill sits
        // at position 1 after the heading.
        assertEquals(2, adapter.getCount()); // 月份标题和一条账单
        BillList.ListBean.BillsBean bill = adapter.getItem(1);
        assertEquals("扫码收款", bill.getTitle());
        assertEquals("2000", bill.getAmount());

        // the header's back button shows and leads back to the bill types
        assertEquals(View.VISIBLE, view(scans, R.id.head_left_rel).getVisibility());
        click(scans, R.id.head_left_rel);
        // Back removes the filtered list from the fragment manager.
        assertTrue(fm().findFragmentByTag("this2TradeRecordFragment") == null);
    }

    /**
     * Unwraps the HeaderViewListAdapter that ListView uses once header or footer views are added.
     * The test fails if the adapter underneath is not a TradeRecordAdapter.
     */
    private static TradeRecordAdapter findAdapter(ListView list) {
        android.widget.ListAdapter a = list.getAdapter();
        if (a instanceof android.widget.HeaderViewListAdapter) {
            a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
        }
        assertTrue(a instanceof TradeRecordAdapter);
        return (TradeRecordAdapter) a;
    }
}
