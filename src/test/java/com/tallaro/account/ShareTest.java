package com.tallaro.account;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.bopay.hlb.pay.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tallaro.ui.fragment.account.RecommendedpoliteFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ShareTest extends AccountTestBase {

    @Test
    public void recommendScreenShowsTheLinkAsAQrCodeAndSavesAndShares() throws Exception {
        String url = "http://127.0.0.1/register?agent=" + account.customerId;
        RecommendedpoliteFragment f = new RecommendedpoliteFragment();
        Bundle bun = new Bundle();
        bun.putString("type", "ll_share");
        bun.putString("url", url);
        f.setArguments(bun);
        open(f, "recommendedpolite_fragment");

        Bitmap code = ((BitmapDrawable) ((ImageView) f.mView.findViewById(R.id.recommendedplite_img_code)).getDrawable()).getBitmap();
        int[] px = new int[code.getWidth() * code.getHeight()];
        code.getPixels(px, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), px)))).getText();
        assertEquals(url, read);
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.01f);

        click(f.mView.findViewById(R.id.recommendedplite_tv_save));
        assertEquals("保存成功", tip());
        File[] saved = activity.getExternalFilesDir("images").listFiles();
        assertTrue(saved.length == 1 && saved[0].getName().startsWith("推荐有礼"));

        okTip();
        click(f.mView.findViewById(R.id.recommendedplite_tv_share));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_pop_lin_wechat));
    }
}
