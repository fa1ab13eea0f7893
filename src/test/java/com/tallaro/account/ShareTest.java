/*
 * Checks sharing. For an agent, the share row shows the invite link as a QR code, raises the
 * screen brightness, saves the image and opens the share dialog. A second test gives the package
 * manager a send target in the com.tencent.mm package. It then checks that the text handed on ends
 * with the distributor registration link.
 */
package com.tallaro.account;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bopay.hlb.pay.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tallaro.parser.model.User;
import com.tallaro.testing.Screen;
import com.tallaro.ui.fragment.account.RecommendedpoliteFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ShareTest extends AccountTestBase {

    @Test
    public void anAgentsShareRowShowsTheLinkAsAQrCodeAndSavesAndShares() throws Exception {
        account.agent = true;
        accountTab();
        click(activity.findViewById(R.id.ll_share));
        RecommendedpoliteFragment f = (RecommendedpoliteFragment) byTag("Recommendedpolite_fragment");

        // Reads the shown bitmap's pixels and decodes them with ZXing, so the check is made on the
        // image itself.
        Bitmap code = ((BitmapDrawable) ((ImageView) f.mView.findViewById(R.id.recommendedplite_img_code)).getDrawable()).getBitmap();
        int[] px = new int[code.getWidth() * code.getHeight()];
        code.getPixels(px, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), px)))).getText();
        // The decoded link must be the gateway's URL plus invite/recommend with this user's
        // customer id.
        assertEquals(gateway.url() + "invite/recommend?inviteCode=" + account.customerId, read);
        // Brightness must be at full while the code is shown.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.01f);

        // the screen's buttons are tapped by their words
        Thread.sleep(550);
        Screen.clickText(activity, "保存");
        assertEquals("保存成功", tip());
        File[] saved = activity.getExternalFilesDir("images").listFiles();
        // Exactly one image is saved in the app's external images folder, with a name starting
        // 推荐有礼.
        assertTrue(saved.length == 1 && saved[0].getName().startsWith("推荐有礼"));

        // okTip closes the save tip before 分享 is tapped.
        okTip();
        Thread.sleep(550);
        Screen.clickText(activity, "分享");
        // The share dialog is recognised by its wechat row.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_pop_lin_wechat));
    }

    @Test
    public void shareForMoneyHandsOnTheUsersRegistrationLink() throws Exception {
        ResolveInfo wechat = new ResolveInfo();
        wechat.activityInfo = new ActivityInfo();
        wechat.activityInfo.packageName = "com.tencent.mm";
        // Registers a text/plain ACTION_SEND target in the com.tencent.mm package, so a lookup for
        // that intent finds one.
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm"), wechat);
        // The registration link is filled in the background, so the share waits until it is there.
        waitFor(() -> User.getInstance().getDistributorRegistUrl() != null);
        homeModule(activity, "分享得钱");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_pop_lin_wechat));
        String text = Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must end with the distributor link for this customer id and model=2. The
        // text itself is the failure message.
        assertTrue(text, text.endsWith("/invite/distributor?inviteCode=" + account.customerId + "&model=2"));
    }
}
