/*
 * Implements IComm over a BLE UART-style GATT service through BluetoothDeviceHelper. init must run
 * first because it creates the helper. connect then connects by MAC, discovers services, picks the
 * first known service whose tx and rx characteristics both exist, and enables notifications or
 * indications on tx. send writes to rx in small blocking chunks, while recv, available and clear
 * read the byte queue the helper fills from tx notifications.
 */
package com.mf.mpos.message.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import com.mf.mpos.util.Misc;

import java.util.List;
import java.util.UUID;

public class CommBlE implements IComm {
    String TAG = "CommBlE";

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice bluetoothDevice;
    private BluetoothDeviceHelper dh;

    @Override
    public void init(Context ct) {
        // enable() only requests turning the adapter on and returns without waiting, so an
        // immediate connect can still find it off.
        cxt = ct;
        BluetoothManager blueManager = (BluetoothManager)
                cxt.getSystemService(Context.BLUETOOTH_SERVICE);

        blueManager.getAdapter().enable();
        dh = new BluetoothDeviceHelper(cxt);
    }//init

    @Override
    public void destory() {

    }//destory

    BluetoothGattCharacteristic tx;
    BluetoothGattCharacteristic rx;
    BluetoothGatt sgatt;
    boolean onCharacteristicWriteed;


    // UART services tried in order; the tx/rx characteristic at the same index belongs to each
    UUID[] array_uart_uuid = new UUID[]{
            String2UUID("FFF0"),
            String2UUID("49535343-FE7D-4AE5-8FA9-9FAFD205E455"),
            String2UUID("18F0"),
            String2UUID("FF00"),
            String2UUID("0000FFF0-0000-1000-8000-00805F9B34FB"),
    };

    /**
     * Entries 0 and 4 name the same service, since "FFF0" expands to entry 4's full form: a device
     * matches entry 0 with FFF1/FFF2 and falls through to entry 4 (tx FFF4, rx FFF1) only if one
     * of those is missing.
     */
    String array_tx_uuid[] = {
            "FFF1",
            "49535343-1E4D-4BD9-BA61-23C647249616",
            "2AF0",
            "FF01",
            "0000FFF4-0000-1000-8000-00805F9B34FB",
    };

    String array_rx_uuid[] = {
            "FFF2",
            "49535343-8841-43F4-A8D4-ECBE34729BB3",
            "2AF1",
            "FF02",
            "0000FFF1-0000-1000-8000-00805F9B34FB",
    };


    Context cxt;

    /**
     * A 4-character short id is placed into the Bluetooth base UUID, e.g. "2AF0" gives "0000" +
     * "2AF0" + "-0000-1000-8000-00805F9B34FB"; any other string must already be a full UUID or
     * UUID.fromString throws IllegalArgumentException.
     */
    private static UUID String2UUID(String s) {

        if (s.length() == 4) {
            s = String.format("0000%s-0000-1000-8000-00805F9B34FB", s);
        }
        return UUID.fromString(s);

    }//String2UUID


    /**
     * Set only by connect once both characteristics are found; nothing in this class clears it
     * except the start of the next connect.
     */
    boolean connected = false;

    @Override
    public boolean isConnected() {
        return connected;

    }//isConnected

    @Override
    public boolean connect(String address) {

        boolean ret = false;
        if (address == null) {
            return ret;
        }
        if (address.length() == 0) {
            return ret;
        }

        // Reset up front so a failed attempt reports not connected.
        connected = false;

        dh.setDevice(address);


        if (dh.connect()) {

            // Up to three discovery attempts, stopping at the first success; each can block about
            // 5 s in the helper.
            for (int ntry = 3; ntry > 0; ntry--) {
                Log.w(TAG, "connect: discoverServices ntry = " + ntry);

                boolean seviceRet = dh.discoverServices();
                if (seviceRet == false) {
                    continue;
                }
                break;
            }

        }

        // Service lookup is skipped when the helper never saw STATE_CONNECTED.
        if (dh.isConnected()) {
            BluetoothGattService uartsvc = null;
            int indexsvc = 0;
            // Takes the first listed service the device offers with both of its characteristics;
            // if none matches, indexsvc equals the array length and uartsvc stays null.
            for (indexsvc = 0; indexsvc < array_uart_uuid.length; indexsvc++)
            {
                uartsvc = dh.getBluetoothGatt().getService(array_uart_uuid[indexsvc]);
                if (uartsvc != null
                        && uartsvc.getCharacteristic(String2UUID(array_tx_uuid[indexsvc])) != null
                        && uartsvc.getCharacteristic(String2UUID(array_rx_uuid[indexsvc])) != null) {
                    break;
                }
                uartsvc = null;
            }
            if (uartsvc != null) {

                // tx carries the device's notifications; rx is the characteristic send writes to.
                tx = uartsvc.getCharacteristic(String2UUID(array_tx_uuid[indexsvc])); //IN
                rx = uartsvc.getCharacteristic(String2UUID(array_rx_uuid[indexsvc])); //OUT

                if (tx != null && rx != null) {

                    // The link counts as connected here, before notifications are set up; failures
                    // below are only logged and do not change ret.
                    ret = true;
                    connected = true;
                    Log.w(TAG, "connected");



                    Log.w(TAG, "tx.getProperties()=" + tx.getProperties());

                    // Notifications are enabled when tx supports NOTIFY, otherwise indications
                    // when it supports INDICATE.
                    if ((tx.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                            | BluetoothGattCharacteristic.PROPERTY_INDICATE
                    )) != 0)
                    {
                        boolean bret = dh.setCharacteristicNotification(tx, true);

                        Log.w(TAG, "setCharacteristicNotification:  " + bret);

                        // Its result is not checked; it blocks up to one second for
                        // onCharacteristicRead before the descriptors are written.
                        dh.readCharacteristic(tx);


                        List<BluetoothGattDescriptor> descriptors = tx.getDescriptors();
                        // The enable value goes to every descriptor of tx, each write blocking up
                        // to one second; when tx supports both, NOTIFY wins over INDICATE.
                        for (BluetoothGattDescriptor descriptor : descriptors) {

                            if ((tx.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            } else if ((tx.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                            }

                            bret = dh.writeDescriptor(descriptor);

                            Log.w(TAG, "writeDescriptor :  " + descriptor.getUuid() + " " + bret);


                        }
                    } else {
                        Log.w(TAG, "getCharacteristic : tx == null  || rx != null ) ");
                    }

                }
            } else {
                Log.w(TAG, "uartsvc == null ");

            }


        }
        return ret;
    }//connect

    @Override
    public void disconnect() {

    }//void disconnect

    @Override
    public int send(byte[] senddata, int index, int len) {
        int countsize = 17;

        // Written in chunks of at most countsize bytes
        int sndat = 0;
        int chunk;
        // E.g. len 40 goes out as 17, 17 and 6 bytes. Each write waits for onCharacteristicWrite,
        // and a failed chunk stops the loop, so the return is the count written so far, e.g. 17 if
        // the second chunk fails.
        while (sndat < len) {
            if (len - sndat > countsize) {
                chunk = countsize;
            } else {
                chunk = len - sndat;
            }


            rx.setValue(Misc.getByteArray(senddata, index + sndat, chunk));

            boolean succ = dh.writeCharacteristic(rx);

            if (!succ) {
                break;
            }
            sndat += chunk;


        }
        len = sndat;

        return len;
    }//send

    @Override
    public int available() {
        return dh.queueData.size();

    }

    @Override
    public void clear() {
        dh.queueData.clear();
    }

    /**
     * Returns at once with what is queued, 0 to len bytes; each poll holds the queue lock the
     * notification callback takes while appending.
     */
    @Override
    public int recv(byte[] recvdata, int index, int len) {
        int ifrlen = 0;
        while (ifrlen < len) {
            if (dh.queueData.isEmpty()) {
                break;//while
            }
            synchronized (dh.queueData) {
                recvdata[ifrlen + index] = dh.queueData.poll();
            }
            ifrlen++;

        }//while
        return ifrlen;

    }//recv


}
