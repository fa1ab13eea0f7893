/*
 * Covers bank-card verification. The test fills the form, places a JPEG where the fragment reads
 * its photo, delivers the photo result, and presses submit only after the background compression
 * has finished. The new card then appears masked in the verified list. A long-press removal is
 * checked both through the toast and through the account's stored bankAuth entry.
 */
package com.tallaro.account;

import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.ui.fragment.account.BankverifyListFragment;
import com.tallaro.ui.fragment.account.VerifyBankFragment;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class BankVerifyTest extends AccountTestBase {

    /**
     * A 19-digit number. Its first six and last four digits are the ones the masked row below must
     * show.
     */
    private static final String CARD = "6217000012345678907";

    @Test
    public void aVerifiedCardShowsInTheListAndCanBeRemoved() throws Exception {
        realName();
        accountTab();
        click(activity.findViewById(R.id.ll_bankcard));
        BankverifyListFragment list = (BankverifyListFragment) byTag("BankverifyListFragment");
        click(list.mView.findViewById(R.id.btn_to_verify_add));
        VerifyBankFragment verify = (VerifyBankFragment) byTag("VerifyBankFragment");
        type(verify.mView.findViewById(R.id.card_tv_num_input), CARD);
        type(verify.mView.findViewById(R.id.card_tv_name_input), NAME);
        type(verify.mView.findViewById(R.id.card_tv_idnumber_input), ID);
        type(verify.mView.findViewById(R.id.card_tv_phone_input), PHONE);
        // The result arrives without an Intent, so the picture must already be at clip_temp.jpg in
        // external storage. REPLACE_EXISTING keeps a file left by an earlier run from failing the
        // copy.
        File shot = new File(Environment.getExternalStorageDirectory(), "clip_temp.jpg");
        Files.copy(jpeg("card").toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
        verify.onActivityResult(2, Activity.RESULT_OK, null);
        // the photo is compressed on another thread, and submit needs the compressed file
        Field compressed = VerifyBankFragment.class.getDeclaredField("compressedImage");
        compressed.setAccessible(true);
        waitFor(() -> compressed.get(verify) != null);
        click(verify.mView.findViewById(R.id.card_btn_submit));

        ListView rows = (ListView) list.mView.findViewById(R.id.bankcard_listview);
        // The adapter can be null until the list loads, so it is checked before its rows are
        // counted.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        TextView number = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_cardno);
        assertEquals("621700******8907", number.getText().toString());

        // okTip runs once before the long press and once after it, each time answering the dialog
        // the previous step left open.
        okTip();
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        okTip();
        waitFor(() -> "删除成功".equals(toast()));
        // The stored entry is keyed by bankAuth. plus the full card number, so its absence shows
        // the account no longer holds this card.
        assertFalse(account.extra.containsKey("bankAuth." + CARD));
    }
}
