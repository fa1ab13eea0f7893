/*
 * Tests of the merchant's QR payment codes: shownQr decodes the image shown on the payment-code
 * screen, and walletOpens fetches that URL as a customer's wallet would. The static code takes
 * whatever amount the wallet appends. The pay-code screen's code carries an order that is paid
 * once the URL is opened. Each test then checks the trade or order recorded in the gateway's
 * state.
 */
package com.tallaro.pay;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bopay.hlb.pay.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tallaro.ui.fragment.scancodepay.PayFragment;
import com.tallaro.ui.fragment.scancodepay.PaymentCodeFragment;

import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import gateway.GatewayState;

import static org.junit.Assert.assertEquals;

public class PayCodeTest extends PayTestBase {

    @Before
    public void merchant() {
        account.merchantName = "张三小店";
    }

    /** The text of the QR shown once the code image is set. */
    private static String shownQr(final Fragment f) throws Exception {
        final ImageView image = (ImageView) view(f, R.id.paymentcode_img_erweima);
        // The image is set after the screen opens, so the test polls until the drawable is a
        // bitmap.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() instanceof BitmapDrawable;
            }
        });
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Reads every ARGB pixel row by row, with stride equal to the width, for ZXing's luminance
        // source.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    /** The customer's wallet opens the scanned URL. */
    private static String walletOpens(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        // The "\A" delimiter makes the whole body one token; an empty body would make next()
        // throw.
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return text;
    }

    @Test
    public void theMerchantsStaticCodeTakesAPaymentOfTheCustomersAmount() throws Exception {
        PaymentCodeFragment code = open(new PaymentCodeFragment(), "paymentcode_fragment");
        String url = shownQr(code);
        // The static code carries no amount, so the wallet adds amt=1500, which is 15.00 yuan in
        // cents, and the trade goes to the merchant's phone.
        assertEquals("支付成功", walletOpens(url + "&amt=1500"));
        GatewayState.Trade trade = gateway.state.trades.get(0);
        assertEquals(PHONE, trade.mobileNo);
        assertEquals(1500, trade.amount);
        assertEquals("扫码收款", trade.type);
    }

    @Test
    public void theWalletPayCodeCarriesTheOrderAndPaysIt() throws Exception {
        PayFragment pay = homeModule("收款码", ""); // the grid adds it with no tag
        type(pay, R.id.payment_code_et_money, "30");
        click(pay, R.id.paymentcode_btn_submit);
        Fragment code = waitForFragment("paymentcode_fragment");
        String url = shownQr(code);
        GatewayState.Order order = gateway.state.orders.values().iterator().next();
        // 30 yuan becomes 3000 cents; the order stays at status "0" until the wallet opens the
        // URL.
        assertEquals(3000, order.amount);
        assertEquals("0", order.status);
        assertEquals("支付成功", walletOpens(url));
        assertEquals("1", order.status);
        assertEquals("微信", gateway.state.trades.get(0).extra.get("transMode"));
    }
}
