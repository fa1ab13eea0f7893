/*
 * Saves a reader's Bluetooth name and address in shared preferences, gives the reconnect service a
 * proxy reader that records each connect call, and checks the connects against bind and unbind.
 * Binding twice must give exactly one connect, carrying the saved address. After unbind, no
 * further connect may come.
 */
package com.tallaro.device;

import android.content.Context;

import com.itron.android.bluetooth.DeviceInfo;
import com.tallaro.device.interfaces.PosPay;
import com.tallaro.service.ScanConnectBLEService;
import com.tallaro.testing.AppTestBase;
import com.tallaro.tools.SharePreferenceSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The service that reconnects the saved reader every 3 seconds while it is bound. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectServiceTest {

    @Test
    public void theSavedReaderIsReconnectedByOneThreadUntilUnbound() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> saved = new HashMap<String, String>();
        saved.put("bluetooth_name", "JHLM60-A1B2");
        saved.put("bluetooth_address", "00:1B:35:0A:BC:21");
        SharePreferenceSdk.saveBlueToothInfoLocal(context, saved);
        // The proxy's handler adds to this list while the test thread reads its size, so the list
        // is synchronized.
        final List<DeviceInfo> connects = Collections.synchronizedList(new ArrayList<DeviceInfo>());
        // Every PosPay method answers null. Only connect is recorded, with the DeviceInfo it was
        // given.
        PosPay reader = (PosPay) Proxy.newProxyInstance(PosPay.class.getClassLoader(), new Class<?>[]{PosPay.class},
                (proxy, method, args) -> {
                    if ("connect".equals(method.getName())) {
                        connects.add((DeviceInfo) args[0]);
                    }
                    return null;
                });

        ScanConnectBLEService service = new ScanConnectBLEService(context, null, reader);
        service.onBind(null);
        // The second bind is deliberate: the size check below expects one connect, so a second
        // reconnect loop started by this call would show as a second entry.
        service.onBind(null);
        AppTestBase.waitFor(() -> !connects.isEmpty());
        // The extra half second gives a duplicate connect time to land before the list is counted.
        Thread.sleep(500);
        assertEquals(1, connects.size());
        assertEquals("00:1B:35:0A:BC:21", connects.get(0).identifier);

        service.onUnbind(null);
        // 3500 ms is longer than one 3-second reconnect period, so a loop still running after
        // unbind would have added a second connect.
        Thread.sleep(3500);
        assertEquals(1, connects.size());
    }
}
