/*
 * Runs real-name certification. The name and ID are sent first. Then a single upload fragment,
 * kept under the tag upload_fragment, is used three times, with its title naming the side it
 * wants. Each side gets a photo result and an upload tap, and the test waits for the title to
 * change before moving on. A second test checks that the bank verification form rejects an ID
 * number with a bad check character.
 */
package com.tallaro.account;

import android.app.Activity;

import com.bopay.hlb.pay.R;
import com.tallaro.ui.fragment.account.PerfectInfoFragment;
import com.tallaro.ui.fragment.account.UploadIDFragment;
import com.tallaro.ui.fragment.account.VerifyBankFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RealNameTest extends AccountTestBase {

    /**
     * Polls until the upload fragment exists, has a view and shows the given title, because the
     * same fragment changes its title between sides. The final lookup returns that fragment.
     */
    private UploadIDFragment uploadSide(String sideText) throws Exception {
        waitFor(() -> {
            UploadIDFragment u = (UploadIDFragment) activity.getSupportFragmentManager().findFragmentByTag("upload_fragment");
            return u != null && u.mView != null && sideText.equals(u.mTitleTv.getText().toString());
        });
        return (UploadIDFragment) activity.getSupportFragmentManager().findFragmentByTag("upload_fragment");
    }

    @Test
    public void nameIdAndThreePhotosPassTheRealNameCheck() throws Exception {
        accountTab();
        click(activity.findViewById(R.id.ll_name_authentication));
        PerfectInfoFragment f = (PerfectInfoFragment) byTag("perfect_infofragment");
        type(f.mView.findViewById(R.id.perfectinfo_et_name), NAME);
        // The ID is typed in lower case but must be stored as ID, so the input is upper-cased
        // before it is sent.
        type(f.mView.findViewById(R.id.perfectinfo_et_ids), ID.toLowerCase());
        click(f.mView.findViewById(R.id.perfectinfo_bt_next));
        // The flow continues only once the gateway has stored the ID number.
        waitFor(() -> ID.equals(account.certPid));

        // Titles in the order the sides are asked for; index 0 is the title shown before any side
        // is done.
        String[] titles = {"实名认证", "身份证正面照", "身份证反面照"};
        for (int side = 0; side < 3; side++) {
            UploadIDFragment upload = uploadSide(titles[side]);
            // Request code 11 carries the photo. Settle, a short sleep and a second settle let the
            // picture be processed before the upload tap.
            upload.onActivityResult(11, Activity.RESULT_OK, photo("side" + side));
            settle();
            Thread.sleep(300);
            settle();
            click(upload.mView.findViewById(R.id.upload_btn));
            // A final copy of side for the lambda, which cannot capture the changing loop
            // variable.
            final int uploaded = side;
            // The title does not change after the last side, so only the first two sides wait for
            // it.
            if (side < 2) {
                waitFor(() -> !titles[uploaded].equals(((UploadIDFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag("upload_fragment")).mTitleTv.getText().toString()));
            }
        }
        // authenFlag 3 and the stored real name mark the check as passed.
        waitFor(() -> "3".equals(account.authenFlag));
        assertEquals(NAME, account.realName);
    }

    @Test
    public void anIdNumberWithAWrongCheckCharacterIsRefusedBeforeSending() throws Exception {
        realName();
        accountTab();
        click(activity.findViewById(R.id.ll_bankcard));
        click(byTag("BankverifyListFragment").getView().findViewById(R.id.btn_to_verify_add));
        VerifyBankFragment f = (VerifyBankFragment) byTag("VerifyBankFragment");
        type(f.mView.findViewById(R.id.card_tv_num_input), "6222020200112233446");
        type(f.mView.findViewById(R.id.card_tv_name_input), NAME);
        type(f.mView.findViewById(R.id.card_tv_idnumber_input), "110105194912310021");
        type(f.mView.findViewById(R.id.card_tv_phone_input), PHONE);
        click(f.mView.findViewById(R.id.card_btn_submit));
        // The toast is read without waiting, so the ID number is rejected before the form is sent.
        assertEquals("身份证号格式不正确", toast());
    }
}
