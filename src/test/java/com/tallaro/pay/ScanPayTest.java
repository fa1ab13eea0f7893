package com.tallaro.pay;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;

import com.bopay.hlb.pay.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tallaro.ui.fragment.scancodepay.NewSweepPaymentFragment;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import gateway.GatewayState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ScanPayTest extends PayTestBase {

    /** Opens the scan-pay screen, picks channel row `row` and the first arrival way, enters the amount and confirms. */
    private void order(int row, String yuan) throws Exception {
        final NewSweepPaymentFragment sweep = open(new NewSweepPaymentFragment(), "SweepPaymentFragment");
        final ListView types = (ListView) view(sweep, R.id.lv_type);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return types.getAdapter().getCount() == 4;
            }
        });
        clickItem(types, row);
        click(sweep, R.id.rl_type);
        Fragment way = waitForFragment("QuickArriveWayFragment");
        clickItem((ListView) view(way, R.id.lv_toaccount), 0);
        type(sweep, R.id.money, yuan);
        click(sweep, R.id.btn_ok);
    }

    @Test
    public void theShownQrCarriesTheOrderAndThePollSeesItPaid() throws Exception {
        order(2, "12.50");
        Fragment code = waitForFragment("CodeFragment");
        Bitmap qr = ((BitmapDrawable) ((ImageView) view(code, R.id.paymentcode_img_erweima)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        GatewayState.Order order = gateway.state.orders.values().iterator().next();
        assertEquals(1250, order.amount);
        assertEquals("0", order.status);

        // 顾客的钱包扫码并支付
        InputStream in = new URL(url).openStream();
        assertEquals("支付成功", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();

        Fragment detail = waitForFragment("dealrecorddetail_fragment");
        assertEquals("交易成功", text(detail, R.id.trade_details_tv_type));
        assertEquals("￥12.50", text(detail, R.id.trade_details_tv_money));
        assertEquals(order.orderId, text(detail, R.id.trade_details_tv_orderid));
        assertEquals("1", order.status);
        assertEquals(order.orderId, gateway.state.trades.get(0).orderId);
    }
}
