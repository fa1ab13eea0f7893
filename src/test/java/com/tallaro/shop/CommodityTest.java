/*
 * Tests the commodity management screen. Setup registers an account on the in-process gateway,
 * puts its number and a fresh token into the User singleton, starts the main activity and opens
 * the screen, whose grid starts empty. Commodities are added through an edit dialog that needs a
 * photo from the camera, then edited and deleted. Because the grid changes only when the gateway's
 * replies arrive, the tests wait on its contents rather than asserting straight away.
 */
package com.tallaro.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.MainActivity;
import com.tallaro.parser.model.User;
import com.tallaro.testing.AppTestBase;
import com.tallaro.ui.fragment.shop.ShoppingEditFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import gateway.GatewayState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class CommodityTest extends AppTestBase {

    /**
     * Set in openGoods before each test and used by every helper below.
     */
    private MainActivity activity;
    private ShoppingEditFragment edit;
    private GridView grid;

    @Before
    public void openGoods() throws Exception {
        GatewayState.Account a = gateway.state.register("13700137000", "111111");
        // The User singleton holds the session, so the screens' requests are made as this new
        // account.
        User.getInstance().setMobileNo(a.mobileNo);
        User.getInstance().setToken(gateway.state.newToken(a));
        activity = startMain();
        // the main screen's 商品管理 entry: the list starts empty
        activity.findViewById(R.id.main_commodity).performClick();
        settle();
        edit = (ShoppingEditFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_COMMODITY);
        grid = (GridView) edit.getView().findViewById(R.id.shopping_fragment_gridview);
    }

    /**
     * Returns null when the dialog is absent or no longer added, so a null result means it was
     * dismissed. submit needs it open, since a null here fails on findViewById.
     */
    private View dialog() {
        DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("editdialog_fragment");
        return d == null || !d.isAdded() ? null : d.getView();
    }

    /** Fills the open dialog and presses OK. */
    private void submit(String name, String price) throws Exception {
        ((EditText) dialog().findViewById(R.id.shopping_name_et)).setText(name);
        ((EditText) dialog().findViewById(R.id.et_shopping_price)).setText(price);
        dialog().findViewById(R.id.bt_ok).performClick();
        settle();
    }

    private void waitForGrid(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the adapter's count equals the expected number exactly.
                return grid.getAdapter().getCount() == count;
            }
        });
    }

    private String cell(int position, int id) {
        // Builds a fresh row view from the adapter for the position, so the text can be read
        // without the grid having laid out its children.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id)).getText().toString();
    }

    /** Opens the add dialog from the header's right button and takes its photo. */
    private void openAddWithPhoto() throws Exception {
        // after the 500 ms double-tap guard
        Thread.sleep(510);
        edit.getView().findViewById(R.id.head_right_rel).performClick();
        settle();
        // take the photo: the camera writes the picture where it was asked to
        dialog().findViewById(R.id.img_shopping_edit).performClick();
        // The camera intent is only recorded by the shadow activity, and no camera runs.
        Intent camera = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 4×4 JPEG at quality 90 to the path the dialog put in EXTRA_OUTPUT, then returns
        // RESULT_OK so the dialog picks up the file.
        FileOutputStream photo = new FileOutputStream(new File(out.getPath()));
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        photo.close();
        Shadows.shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void addedCommodityShowsEditedOneChangesDeletedOneGoes() throws Exception {
        openAddWithPhoto();
        submit("", "12.5");
        // no name: refused on the spot, nothing sent
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        // The dialog is still open after the refusal, so the same one can be filled again.
        assertNotNull(dialog());

        submit("蜂蜜", "12.5");
        waitForGrid(1);
        assertEquals("蜂蜜", cell(0, R.id.tv_shopping_name));
        // A price typed as 12.5 is shown with two decimals.
        assertEquals("12.50", cell(0, R.id.tv_shopping_price));

        // Clicking a grid item opens the same dialog for editing that commodity, so submit is
        // reused to change it.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        settle();
        submit("槐花蜂蜜", "15");
        // The count stays 1 after an edit, so the wait is on the new name instead.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "槐花蜂蜜".equals(cell(0, R.id.tv_shopping_name));
            }
        });
        assertEquals("15.00", cell(0, R.id.tv_shopping_price));

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_shopping_delete).performClick();
        waitForGrid(0);
    }

    @Test
    public void twoDeletesSentBeforeEitherReplyRemoveBoth() throws Exception {
        openAddWithPhoto();
        submit("蜂蜜", "12.5");
        waitForGrid(1);
        openAddWithPhoto();
        submit("茶叶", "30");
        waitForGrid(2);

        // Both deletes are clicked before anything settles, so both requests go out before either
        // reply. The second row's view is built while the first commodity is still listed, and
        // both must still be removed.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_shopping_delete).performClick();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_shopping_delete).performClick();
        waitForGrid(0);
    }
}
