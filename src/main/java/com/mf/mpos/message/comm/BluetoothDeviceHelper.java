/*
 * Wraps one BLE GATT connection so each GATT operation can be called as a blocking method. Every
 * operation clears objret with beginwaitret, starts the asynchronous request on the BluetoothGatt,
 * then polls in waitret until the matching BluetoothGattCallbackItem callback stores a status
 * through setwaitret2, or until a timeout or MessageComm.iscancel. waitret records the calling
 * method's name, so a callback answering a different operation is only logged and not taken as the
 * result. Notification bytes are appended to queueData, which CommBlE drains. objret and
 * waitfuncname hold a single pending wait, so operations must be issued one at a time from a
 * non-main thread.
 */
package com.mf.mpos.message.comm;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.mf.mpos.message.MessageComm;

import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BluetoothDeviceHelper {
    private final String TAG = "BluetoothDeviceHelper";
    private BluetoothDevice bledevice = null;
    private BluetoothGattCallbackItem callback = new BluetoothGattCallbackItem();
    private BluetoothGatt bluetoothGatt = null;
    private Context context;
    /**
     * Handler on the dedicated HandlerThread started in the constructor; this class only hands it
     * out through getHandler and posts nothing to it itself.
     */
    private final Handler handler;
    private Handler mMainHandler = null;


    public BluetoothDeviceHelper(Context context) {
        bledevice = null;
        this.context = context;
        mMainHandler = new Handler(context.getMainLooper());

        // Initializes and starts the handler thread ...
        HandlerThread hd = new HandlerThread("BluetoothDeviceHelper");
        hd.start();
        handler = new Handler(hd.getLooper());
    }

    /**
     * Resolves the MAC through the adapter; it must run before connect, isItem, getConnectionState
     * or getBluetoothGatt, which all dereference getDevice().
     */
    public void setDevice(String mac) {
        bledevice = getRemoteDevice(mac);
    }

    public Handler getHandler() {
        return handler;
    }

    public BluetoothDevice getDevice() {
        return bledevice;
    }

    /**
     * True when device has the same address string as the current device; compareTo returning 0
     * means an exact, case-sensitive match.
     */
    public boolean isItem(BluetoothDevice device) {
        return 0 == getDevice().getAddress().compareTo(device.getAddress());
    }


    /**
     * Asks the system BluetoothManager for the GATT profile state of the current device instead of
     * reading m_isConnected, so it reports the stack's view, e.g. BluetoothProfile.STATE_CONNECTED
     * (2).
     */
    public int getConnectionState() {

        BluetoothManager blueManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        int ret = blueManager.getConnectionState(getDevice(), BluetoothProfile.GATT);

        appendLine("getConnectionState " + ret);

        return ret;
    }


    /**
     * Set by connect when the callback reports STATE_CONNECTED; cleared when the callback reports
     * STATE_DISCONNECTED.
     */
    boolean m_isConnected = false;

    public boolean isConnected() {
        appendLine("isConnected " + m_isConnected);
        return m_isConnected;
    }


    // Result codes stored in objret while waiting for a callback
    void setwaittimeout() {
        objret = -3;
    }

    void setwaitcancel() {
        objret = -1;
    }

    void setdisconnect() {
        objret = -2;
    }

    /**
     * Single pending result: null while waiting, a boxed status or state once setwaitret2 accepts
     * one, or one of the negative codes above; callbacks write it and the polling loop in waitret
     * reads it.
     */
    Object objret = null;


    /**
     * Must be called before the request is started, not after, or a fast callback's result would
     * be wiped out before waitret polls.
     */
    void beginwaitret() {
        objret = null;
    }

    boolean isMainThread() {
        return Thread.currentThread().getId() == context.getMainLooper().getThread().getId();
    }

    /**
     * Name of the operation currently waited on; setwaitret2 matches callback flags against it. It
     * is not cleared when a wait ends, so a late callback for the same operation can still set
     * objret.
     */
    String waitfuncname;

    /**
     * One-second wait used by the descriptor, RSSI and characteristic operations.
     */
    private Object waitret() {
        return waitret(1000);

    }

    private Object waitret(int timeout) {
        // Remember the calling method's name; setwaitret2 only accepts results for it
        StackTraceElement[] ss = new Exception().getStackTrace();
        // Index 1 is the method that called this overload; when that is the no-argument waitret,
        // index 2 is taken. E.g. readDescriptor -> waitret() -> waitret(1000) gives [0]
        // waitret(int), [1] waitret, [2] readDescriptor, so the name recorded is readDescriptor.
        StackTraceElement traceElement = new Exception().getStackTrace()[1];
        waitfuncname = traceElement.getMethodName();
        if (0 == waitfuncname.compareTo("waitret")) {
            waitfuncname = ss[2].getMethodName();
        }

        appendLine("waitret begin " + waitfuncname);
        // On the main thread nothing is waited for and objret is returned as it stands, normally
        // still null from beginwaitret.
        if (isMainThread()) {
            appendLine("waitret not end (MainThread!!!)" + waitfuncname);

        } else {
            long startm = System.currentTimeMillis();
            // Polls every 100 ms, so a result is noticed up to about 100 ms late and the wait can
            // overrun timeout by one sleep; waitret(5000) ends after at most about 5.1 s.
            while (System.currentTimeMillis() - startm < timeout && objret == null && !MessageComm.iscancel) {
                sleep(100);
            }

            // A stored result wins over cancel and timeout; without one, cancel (-1) is checked
            // before timeout (-3).
            if (objret != null) {
                appendLine("waitret end " + waitfuncname + " " + objret.toString());
            } else if(MessageComm.iscancel){
                appendLine("waitret end " + waitfuncname + " cancel");
                setwaitcancel();
            }
            else {
                appendLine("waitret end " + waitfuncname + " timeout");
                setwaittimeout();

            }
        }
        return objret;
    }


    /**
     * Builds a BluetoothDevice for the MAC from the default adapter without connecting; an invalid
     * MAC string makes the adapter throw IllegalArgumentException.
     */
    public BluetoothDevice getRemoteDevice(String mac) {
        BluetoothManager blueManager = (BluetoothManager)
                context.getSystemService(Context.BLUETOOTH_SERVICE);
        return blueManager.getAdapter().getRemoteDevice(mac);
    }

    /**
     * Opens a GATT client with autoConnect true and waits up to 5 s for onConnectionStateChange.
     * Only a STATE_CONNECTED result sets m_isConnected; the flag is not reset here, so the return
     * value also reflects an earlier connection.
     */
    public boolean connect() {
        boolean ret = false;
        beginwaitret();

        bluetoothGatt = getDevice().connectGatt(context, true, callback);
        if (bluetoothGatt != null) {
            appendLine("connectGatt " + getDevice().getAddress());
            Object obj = waitret(5000);
            if (obj != null && (int) obj == BluetoothProfile.STATE_CONNECTED) {
                m_isConnected = true;
            }
        }

        ret = isConnected();
        return ret;
    }

    /**
     * Waits up to 1 s for the STATE_DISCONNECTED callback, which clears m_isConnected, and returns
     * true when the flag is clear whatever waitret returned. With no client yet, getBluetoothGatt
     * opens one first.
     */
    public boolean disconnect() {
        boolean ret = false;
        beginwaitret();


        getBluetoothGatt().disconnect();
        appendLine("disconnect " + getBluetoothGatt().getDevice().getAddress());

        waitret(1000);
        ret = !isConnected();
        return ret;
    }


    public boolean discoverServices() {
        boolean ret = false;
        beginwaitret();

        // The returned value only says discovery started; the outcome comes from
        // onServicesDiscovered, which must report GATT_SUCCESS (0) within 5 s.
        ret = getBluetoothGatt().discoverServices();
        if (ret) {
            // A null result (main thread) or a timeout (-3) reads as failure.
            Object obj = waitret(5000);
            if (obj != null && (int) obj == BluetoothGatt.GATT_SUCCESS) {
                ret = true;
            } else {
                ret = false;

            }
        }

        appendLine("discoverServices " + ret);
        return ret;
    }

    /**
     * Looks up uuid among the services already discovered; while it is missing, up to three passes
     * look it up again and re-run discoverServices after each miss, each blocking up to 5 s.
     * Returns null if it is not found.
     */
    public BluetoothGattService getService(UUID uuid) {
        BluetoothGattService s = getBluetoothGatt().getService(uuid);

        int trycount = 3;
        while (s == null && trycount > 0) {

            s = getBluetoothGatt().getService(uuid);
            if (s == null) {
                discoverServices();
            }
            trycount--;
        }
        appendLine("getService " + uuid.toString() + " " + (s != null));
        return s;
    }

    public void close() {
        appendLine("close " + getBluetoothGatt().getDevice().getAddress());
        getBluetoothGatt().close();
    }


    /**
     * Only toggles local delivery of notifications for value; it completes at once with no
     * callback, so nothing is waited for. The remote side is switched on separately by writing its
     * descriptor through writeDescriptor.
     */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic value, boolean enable) {
        boolean ret = getBluetoothGatt().setCharacteristicNotification(value, enable);
        appendLine("setCharacteristicNotification enable " + enable + " ret = " + ret);
        return ret;
    }

    /**
     * True only when the write was accepted and onDescriptorWrite reported GATT_SUCCESS within one
     * second.
     */
    public boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        boolean ret = false;

        beginwaitret();

        ret = getBluetoothGatt().writeDescriptor(descriptor);
        appendLine("writeDescriptor " + ret);

        if (ret) {
            Object obj = waitret();
            ret = obj != null && (int) obj == BluetoothGatt.GATT_SUCCESS;
        }
        return ret;
    }

    /**
     * Waits for onDescriptorRead but ignores its status, so true only means the request was
     * accepted; the value read is only logged by the callback.
     */
    public boolean readDescriptor(BluetoothGattDescriptor descriptor) {
        boolean ret = false;

        beginwaitret();

        ret = getBluetoothGatt().readDescriptor(descriptor);
        appendLine("readDescriptor " + ret);
        if (ret) {
            waitret();
        }
        return ret;
    }


    /**
     * True only means the request was accepted; the RSSI value itself is only logged in
     * onReadRemoteRssi, not returned.
     */
    public boolean readRemoteRssi() {
        boolean ret = false;
        beginwaitret();

        ret = getBluetoothGatt().readRemoteRssi();
        appendLine("readRemoteRssi " + ret);
        if (ret) {
            waitret();
        }
        return ret;
    }

    /**
     * Success needs the request accepted and onCharacteristicRead reporting GATT_SUCCESS within
     * one second; a timeout yields -3 and false.
     */
    public boolean readCharacteristic(BluetoothGattCharacteristic value) {
        boolean ret = false;
        beginwaitret();

        ret = getBluetoothGatt().readCharacteristic(value);
        appendLine("readCharacteristic " + ret );
        if (ret) {
            int status = (int) waitret();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                ret = true;
            } else {
                ret = false;

            }
        }
        return ret;
    }

    /**
     * Sends whatever value the caller set on the characteristic beforehand and blocks until
     * onCharacteristicWrite; an acknowledgement missing after one second yields -3 and false.
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic value) {
        boolean ret = false;


        beginwaitret();

        ret = getBluetoothGatt().writeCharacteristic(value);

        appendLine("writeCharacteristic value=" + bytes2String(value.getValue()) + " ret=" + ret );
        if (ret) {
            int status = (int) waitret();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                ret = true;
            } else {
                ret = false;

            }
        }
        return ret;
    }

    /**
     * An interruption is printed and swallowed, so the caller's poll loop keeps going.
     */
    private void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notification bytes in arrival order. The callback appends inside synchronized(queueData),
     * the same lock CommBlE.recv takes for each poll.
     */
    public ConcurrentLinkedQueue<Byte> queueData = new ConcurrentLinkedQueue<>();

    /**
     * Instance passed to connectGatt; each completion callback funnels its status into setwaitret2
     * under a flag naming the blocking method it answers.
     */
    class BluetoothGattCallbackItem extends BluetoothGattCallback {
        public BluetoothGattCallbackItem() {
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            appendLine("onConnectionStateChange status=" + status + " newState=" + newState);
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    appendLine("STATE_CONNECTED");
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    appendLine("STATE_CONNECTING");
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    appendLine("STATE_DISCONNECTED");
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    appendLine("STATE_DISCONNECTING");
                    break;

                default:
                    break;
            }
            // On disconnect the pending result becomes -2 first, so a wait for any other operation
            // ends with that code; if connect or disconnect is waiting, setwaitret2 then
            // overwrites it with STATE_DISCONNECTED (0).
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                m_isConnected = false;
                setdisconnect();
            }

            // The flag holds both names because setwaitret2 does a substring test, so waitfuncname
            // "connect" or "disconnect" both match it.
            setwaitret2("connect|disconnect", newState);
        }


        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);

            appendLine("onServicesDiscovered status=" + status);

            setwaitret2("discoverServices", status);

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            appendLine("onCharacteristicRead status = " + status );
            if (status == BluetoothGatt.GATT_SUCCESS) {
                appendLine(bytes2String(characteristic.getValue()));
            }
            setwaitret2("readCharacteristic", status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);

            appendLine("onCharacteristicWrite status=" + status );
            setwaitret2("writeCharacteristic", status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            appendLine("onCharacteristicChanged:" + bytes2String(characteristic.getValue()));

            // Each byte is boxed and appended individually; the whole notification is added under
            // the queue lock.
            byte[] value = characteristic.getValue();
            synchronized (queueData) {
                for (int i = 0; i < value.length; i++) {
                    queueData.add(Byte.valueOf(value[i]));
                }
            }
            appendLine("onCharacteristicChanged: queueData size = " + queueData.size());
        }


        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);

            appendLine("onDescriptorRead status=" + status + ":");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                appendLine(bytes2String(descriptor.getValue()));

            }
            setwaitret2("readDescriptor", status);

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            appendLine("onDescriptorWrite status=" + status );
            if (status == BluetoothGatt.GATT_SUCCESS) {
                appendLine(bytes2String(descriptor.getValue()));

            }
            setwaitret2("writeDescriptor", status);


        }


        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);

            appendLine("onReliableWriteCompleted status=" + status);
            // No method in this class waits under this name, so setwaitret2 only logs this result.
            setwaitret2("executeReliableWrite", status);
        }


        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);

            appendLine("onReadRemoteRssi rssi=" + rssi + " status=" + status);
            setwaitret2("readRemoteRssi", status);
        }
    }
    /**
     * Every operation goes through here, so calling one before connect opens a GATT client with a
     * fresh callback; it does not wait for that connection.
     */
    public BluetoothGatt getBluetoothGatt()
    {
        if(bluetoothGatt == null)
        {
            callback = new BluetoothGattCallbackItem();
            bluetoothGatt = getDevice().connectGatt(context, true, callback);

        }
        return bluetoothGatt;
    }

    private void appendLine(final String s) {
        Log.v(TAG, s);
    }

    String bytes2String(byte[] bytes, int index, int len) {
        StringBuffer ret = new StringBuffer();
        ret.append("[");
        for (int i = index; i < len - index; i++) {

            ret.append(String.format("%02X", bytes[i]));
        }
        ret.append("]");

        return ret.toString();
    }

    /**
     * Null gives "null"; otherwise the whole array as two-digit uppercase hex in brackets, e.g.
     * {0x01, 0xAB} gives "[01AB]".
     */
    String bytes2String(byte[] bytes) {
        if (bytes == null) {
            return "null";

        }
        return bytes2String(bytes, 0, bytes.length);

    }


    /**
     * Accepts a result only when flag contains the name recorded by the current waitret; e.g. flag
     * "readCharacteristic" with waitfuncname "writeCharacteristic" is logged and rejected, leaving
     * objret untouched so the writer keeps waiting.
     */
    private void setwaitret2(String flag, int newState) {
        if (waitfuncname != null && -1 != flag.indexOf(waitfuncname)) {
            objret = newState;
        } else {

            appendLine("setwaitret2 error !!! newState=" + newState + " waitfuncname=" + waitfuncname + " flag=" + flag);
        }

    }
}
