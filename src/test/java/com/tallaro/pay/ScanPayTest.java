/*
 * Covers the two ways a scan-pay order is settled: the merchant shows a QR code that the
 * customer's wallet opens, or the merchant scans the customer's pay code with the camera. order()
 * walks the scan-pay form, and the channel row it is given decides which of these screens follows.
 * The first test decodes the shown bitmap with ZXing and opens the decoded URL as the wallet. The
 * second builds an NV21 camera frame holding a QR of a gateway-issued pay code and feeds it
 * through the shadow camera's preview callback. Both then check the order and trade recorded in
 * the gateway state.
 */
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

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import gateway.GatewayState;
import gateway.PayOps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ScanPayTest extends PayTestBase {

    /** Opens the scan-pay screen, picks channel row `row` and the first arrival way, enters the amount and confirms. */
    private void order(int row, String yuan) throws Exception {
        final NewSweepPaymentFragment sweep = homeModule("扫码闪付", "SweepPaymentFragment");
        final ListView types = (ListView) view(sweep, R.id.lv_type);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The channel list fills in asynchronously, and row indexes are only meaningful
                // once all four rows are present.
                return types.getAdapter().getCount() == 4;
            }
        });
        clickItem(types, row);
        // Tapping the type row opens the arrival-way picker, and choosing its first entry returns
        // to the form.
        click(sweep, R.id.rl_type);
        Fragment way = waitForFragment("QuickArriveWayFragment");
        clickItem((ListView) view(way, R.id.lv_toaccount), 0);
        // The amount is typed in yuan, while the gateway stores fen: "12.50" becomes 1250.
        type(sweep, R.id.money, yuan);
        click(sweep, R.id.btn_ok);
    }

    @Test
    public void theShownQrCarriesTheOrderAndThePollSeesItPaid() throws Exception {
        // Channel row 2 leads to the shown-code screen (CodeFragment). Row 0, used below, leads to
        // the camera scanner.
        order(2, "12.50");
        Fragment code = waitForFragment("CodeFragment");
        Bitmap qr = ((BitmapDrawable) ((ImageView) view(code, R.id.paymentcode_img_erweima)).getDrawable()).getBitmap();
        // The ARGB pixels are copied out because RGBLuminanceSource reads an int array.
        // HybridBinarizer then thresholds it, and QRCodeReader returns the encoded text, the pay
        // URL.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        GatewayState.Order order = gateway.state.orders.values().iterator().next();
        assertEquals(1250, order.amount);
        // Status "0" is the unpaid order. After the wallet pays, the same object reads "1".
        assertEquals("0", order.status);

        // 顾客的钱包扫码并支付
        InputStream in = new URL(url).openStream();
        // The "\\A" delimiter makes next() return the whole response body in one token.
        assertEquals("支付成功", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();

        // Nothing in the test tells the app about the payment. The detail screen appears only once
        // the app's own polling sees the order paid.
        Fragment detail = waitForFragment("dealrecorddetail_fragment");
        assertEquals("交易成功", text(detail, R.id.trade_details_tv_tradestate));
        // The 1250 fen stored in the gateway is shown as ￥12.50.
        assertEquals("￥12.50", text(detail, R.id.trade_details_tv_money));
        assertEquals(order.orderId, text(detail, R.id.trade_details_tv_orderid));
        assertEquals("1", order.status);
        assertEquals(order.orderId, gateway.state.trades.get(0).orderId);
    }

    /** A preview frame (NV21, landscape) with the code's QR in its middle on a white ground. */
    private static byte[] frame(String content, int w, int h) throws Exception {
        // The QR is a fixed 300×300 module matrix, so the frame must be at least that big in each
        // dimension.
        BitMatrix qr = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 holds a full-size luma plane (w*h bytes) followed by interleaved chroma at half
        // that size. For 640×480 that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // Every byte starts at 0xEB, which gives the white ground. Only the dark modules are
        // overwritten afterwards.
        java.util.Arrays.fill(nv21, (byte) 0xEB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (qr.get(x, y)) {
                    // Only luma bytes are written, and the centring offsets are halves of the
                    // spare space. For 640×480 the code starts at row 90 and column 170.
                    nv21[(y + (h - 300) / 2) * w + x + (w - 300) / 2] = 16;
                }
            }
        }
        return nv21;
    }

    @Test
    public void aScannedCustomerCodeIsDecodedAndPaysTheOrder() throws Exception {
        // The customer's pay code must exist in the gateway before the scan, since the payment
        // looks it up and marks it used.
        String payCode = PayOps.of(gateway.state).newPayCode("WX");
        order(0, "8.00");
        Fragment scan = waitForFragment("scancode_fragment");
        View root = scan.getView();
        // The fragment's view has no size in a JVM test until it is measured and laid out, and the
        // preview surface depends on that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // 相机画面就绪：预览开始，帧交给扫码界面
        SurfaceView preview = (SurfaceView) ((FrameLayout) view(scan, R.id.capture_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(preview).getFakeSurfaceHolder();
        // Firing surfaceChanged on the fake holder is what gets the preview running, so the camera
        // exists after this call.
        holder.emitSurfaceChanged(0, 480, 640);
        // The camera is held in a private field of the preview's own class, so reflection is the
        // only way to reach it and its shadow.
        Field f = preview.getClass().getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(preview);
        // The frame is built at the camera's reported preview size, so the decoder reads it with
        // the dimensions it expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Shadows.shadowOf(camera).invokePreviewCallback(frame(payCode, size.width, size.height));
        settle();

        assertEquals("交易成功", dialogText());
        GatewayState.Order order = gateway.state.orders.values().iterator().next();
        assertEquals(800, order.amount);
        assertEquals("1", order.status);
        assertEquals(order.orderId, gateway.state.trades.get(0).orderId);
        // Paying consumed the pay code, so the same code cannot pay twice.
        assertTrue(PayOps.of(gateway.state).payCodes.get(payCode).used);
    }
}
