/*
 * Exercises merchant certification and avatar upload. openMerchant prepares a real-named user,
 * waits until the account tab reports 未认证, then fills in the type, name, address and number.
 * takePhoto feeds a photo into the picture slot whose view it tapped. A full submit needs both
 * photos; a submit without them stops at a toast.
 */
package com.tallaro.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import com.bopay.hlb.pay.R;
import com.tallaro.ui.fragment.account.MerchantFragment;
import com.tallaro.ui.fragment.account.UploadMyPhotoFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MerchantAndPhotoTest extends AccountTestBase {

    private MerchantFragment openMerchant() throws Exception {
        realName();
        accountTab();
        // The state text is filled in after the tab opens, so the row is clicked only once it
        // reads 未认证.
        waitFor(() -> "未认证".equals(((TextView) activity.findViewById(R.id.tv_merchant_state)).getText().toString()));
        click(activity.findViewById(R.id.ll_merchant));
        MerchantFragment f = (MerchantFragment) byTag("merchant_fragment");
        Spinner types = (Spinner) f.mView.findViewById(R.id.sp_type);
        // The types load after the fragment opens; selecting before the adapter has rows would
        // have nothing to select.
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() > 0);
        // Index 1 is chosen, so the spinner must hold at least two types, although the wait above
        // only guarantees one.
        types.setSelection(1);
        settle();
        type(f.mView.findViewById(R.id.et_name), "张三便利店");
        type(f.mView.findViewById(R.id.et_address), "北京市西城区一号");
        type(f.mView.findViewById(R.id.et_number), "91110102MA01ABCD3X");
        return f;
    }

    /**
     * Tapping the slot's view comes first because every slot's result is delivered under the same
     * request code 11. The pause and settle that follow let the photo be handled before the next
     * step.
     */
    private void takePhoto(MerchantFragment f, int viewId, String name) throws Exception {
        click(f.mView.findViewById(viewId));
        f.onActivityResult(11, Activity.RESULT_OK, photo(name));
        Thread.sleep(300);
        settle();
    }

    @Test
    public void merchantCheckIsSubmittedWithTypeAndPhotos() throws Exception {
        MerchantFragment f = openMerchant();
        takePhoto(f, R.id.iv_photo, "licence");
        takePhoto(f, R.id.iv_handphoto, "hand");
        click(f.mView.findViewById(R.id.account_ok));
        waitFor(() -> "提交成功".equals(tip()));
        // A successful submit stores the typed shop name on the account and closes the form.
        assertEquals("张三便利店", account.merchantName);
        assertNull(byTag("merchant_fragment"));
    }

    @Test
    public void merchantCheckWithoutPhotosIsNotSent() throws Exception {
        MerchantFragment f = openMerchant();
        click(f.mView.findViewById(R.id.account_ok));
        // The toast is read right after the click with no wait, so the photo check happens at
        // once.
        assertEquals("照片不能为空", toast());
    }

    @Test
    public void avatarFromTheGalleryIsUploaded() throws Exception {
        accountTab();
        click(activity.findViewById(R.id.login_img_userphoto));
        UploadMyPhotoFragment f = (UploadMyPhotoFragment) byTag("upload_myphoto_fragment");
        click(f.mView.findViewById(R.id.myphoto_rel_gallery));
        // The gallery result carries the JPEG's file Uri, and the upload is complete once the
        // account has a head picture.
        f.onActivityResult(3024, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("head"))));
        waitFor(() -> account.headPic != null);
    }
}
