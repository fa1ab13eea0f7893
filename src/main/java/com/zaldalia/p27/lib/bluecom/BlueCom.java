/*
 * Keeps one RFCOMM socket to a device chosen by MAC address and exchanges framed request and reply
 * data over it. connect opens the socket while a ConnectTimeoutTask thread watches the clock and
 * closes it if the connection takes too long. After connecting, connect starts a ReceiveThread
 * that reads the input stream and assembles frames into the shared buffer. A caller sends with
 * sendData, which clears that buffer and starts the reply timer, and then calls receiveData, which
 * polls until the reader publishes a frame, the timeout passes, or stopReceive is called. The
 * reader and receiveData hand the buffer over through bufferDataCount and the sendBusy and
 * receiveBusy flags set by acquire and release.
 */
package com.zaldalia.p27.lib.bluecom;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.zaldalia.lib.util.DCCharUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 蓝牙连接类，该类使用RFCOMM的UUID实现蓝牙连接，需要获取Android蓝牙权限
 */
@SuppressLint("NewApi")
public class BlueCom {

    /**
     * Read once when the class loads; connect compares it with API level 10 to choose the socket
     * type, and receiveData compares it with 11 before starting the reader.
     */
    private static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * 接收数据缓冲区大小
     */
    private static int bufferSize = 3 * 1024;
    private static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * 平台蓝牙模块操作对象
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * 蓝牙连接对象
     */
    BluetoothSocket socket = null;
    /**
     * 读蓝牙数据对象
     */
    InputStream inputStream = null;
    /**
     * 写蓝牙数据对象
     */
    OutputStream outputStream = null;
    /**
     * 周围环境
     */
    private Context context;
    /**
     * 连接的远程设备
     */
    private BluetoothDevice remoteDevice;
    /**
     * 接收数据缓冲区
     */
    private byte[] buffer = new byte[bufferSize];

    /**
     * Created with the instance; connect starts it after each successful socket connection, and
     * receiveData may start it when the receiving flag is false.
     */
    private ReceiveThread receiveThread = new ReceiveThread();


    /**
     * Set true by close and by ConnectTimeoutTask before they close the streams, and false after a
     * successful connect; while it is true, the reader's IOException from the closed stream does
     * not reach errorListener.
     */
    boolean timedOut = false;
    /**
     * 是否停止接收蓝牙数据标志
     */
    private boolean stopRequested = false;


    /**
     * Package-visible, like the stream and socket fields, because ConnectTimeoutTask polls and
     * clears it; the reader thread also clears it when a read fails.
     */
    boolean connected = false;

    private long connectTime = 0L;
    /**
     * 关闭连接时间
     */
    long closeTime = 0L;
    /**
     * 是否初始化接收蓝牙线程
     */
    private boolean receiving = false;
    /**
     * 是否在发送数据
     */
    private boolean sendBusy = false;
    /**
     * 是否在接收数据
     */
    private boolean receiveBusy = false;
    /**
     * 是否超时
     */
    private boolean isTimeOut = false;
    /**
     * Set by every sendData; receiveData measures its reply timeout from this moment, so a reply
     * wait must follow a send.
     */
    private long sendTime = 0L;
    /**
     * Written by ConnectTimeoutTask on each 100 ms poll.
     */
    long lastCheckTime = 0L;
    /**
     * Set by parseHeader when the whole frame is already buffered at the moment its header is
     * read, so the reader skips the length check once.
     */
    private boolean frameReady = false;
    boolean errorFlag = false;
    /**
     * Bytes collected so far for the frame being assembled, header included.
     */
    private int receivedCount = 0;
    /**
     * Payload length decoded from the frame header; 0 means no header has been parsed for the
     * current frame.
     */
    private int dataLength = 0;
    /**
     * Reply timeout in seconds, set by sendData and cleared to 0 after a frame is handed out.
     */
    private int timeoutSeconds;
    private String macAddress;


    public BlueCom() {
    }

    /**
     * Only stores the address and context; no connection is made until connect.
     */
    public BlueCom(String address, Context Context) {
        this.timeoutSeconds = 0;
        this.sendTime = 0L;
        this.lastCheckTime = 0L;
        DCCharUtils.showLogD("BlueCom", "BlueCom::");
        macAddress = address;
        context = Context;
    }

    /**
     * 关闭蓝牙连接
     */
    public void close() {
        DCCharUtils.showLogD("BlueCom", "closeConn");
        // Nothing is closed or reset unless connected is true.
        if (this.connected) {
            timeoutSeconds = 0;
            sendTime = 0L;
            lastCheckTime = 0L;

            try {
                // Set before the streams close so the read that then fails in ReceiveThread counts
                // as a requested close and errorListener is not called.
                this.timedOut = true;
                if (this.inputStream != null) {

                    this.inputStream.close();
                    DCCharUtils.showLogD("BlueCom", "closeConn::this.misIn.close()");
                }

                if (this.outputStream != null) {
                    this.outputStream.close();
                }

                if (this.socket != null) {
                    this.socket.close();
                }

                this.connected = false;

            } catch (IOException e) {

                // If any close throws, the remaining objects are dropped without being closed and
                // the instance is still marked disconnected.
                this.inputStream = null;
                this.outputStream = null;
                this.socket = null;
                this.connected = false;
            } finally {
                // Recorded for each close attempt, whether or not a close threw.
                this.closeTime = System.currentTimeMillis();
            }

        }

    }

    /**
     * 连接设备
     *
     * @param paramLong 连接超时时间毫秒为单位
     * @return True 连接成功 false 失败
     */
    public final boolean connect(long paramLong) {
        boolean isConnected = false;
        // With the adapter disabled nothing is attempted and false is returned.
        if (this.bluetoothAdapter.isEnabled()) {
            // An existing connection is closed before a new socket replaces it.
            if (this.connected) {
                DCCharUtils.showLogD("BlueCom", "createConn\uff0d>\u5df2\u7ecf\u5b58\u5728\u8fde\u63a5\u5173\u95ed\u524d");
                close();
                DCCharUtils.showLogD("BlueCom", "createConn\uff0d>\u5df2\u7ecf\u5b58\u5728\u8fde\u63a5\u5173\u95ed\u540e");
            }
            DCCharUtils.showLogD("BlueCom", "outTime::" + paramLong);
            DCCharUtils.showLogD("BlueCom", "MAC::" + macAddress);
            remoteDevice = this.bluetoothAdapter.getRemoteDevice(macAddress);
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

            try {
                DCCharUtils.showLogD("BlueCom", "start outTimetask...");
                // Must be set before the watchdog starts, since ConnectTimeoutTask measures
                // elapsed time from here; with paramLong 5000 it gives up a little over 5 s after
                // this point.
                this.connectStartTime = System.currentTimeMillis();
                // The watchdog runs beside the blocking socket.connect below and closes the socket
                // if connected is still false after paramLong milliseconds, which makes connect
                // throw and land in the catch.
                new Thread(new ConnectTimeoutTask(this, paramLong)).start();
                DCCharUtils.showLogD("BlueCom", "SDK_VER::" + sdkVersion);
                // Discovery is cancelled because a running discovery slows RFCOMM connections on
                // Android.
                this.bluetoothAdapter.cancelDiscovery();
                // The insecure variant, added in API level 10, does not require an authenticated
                // link; older levels use the secure call.
                if (sdkVersion >= 10)
                    this.socket = remoteDevice.createInsecureRfcommSocketToServiceRecord(uuid);
                else {
                    this.socket = remoteDevice.createRfcommSocketToServiceRecord(uuid);
                }
                DCCharUtils.showLogD("BlueCom", "mbsSocket.connect()...");
                this.socket.connect();
                // Cleared only after success; close and the watchdog set it.
                this.timedOut = false;
                this.outputStream = this.socket.getOutputStream();
                this.inputStream = this.socket.getInputStream();
                // Setting connected is also what ends the watchdog's polling loop.
                this.connected = true;
                this.connectTime = System.currentTimeMillis();
                // A Thread can be started only once, so a fresh reader is made once the previous
                // one has been started.
                if (this.receiveThread.getState() != Thread.State.NEW) {
                    this.receiveThread = new ReceiveThread();
                }
                this.receiveThread.start();
                this.outputStream.flush();
                isConnected = true;

            } catch (IOException e) {
                DCCharUtils.showLogD("BlueCom", "mbsSocket.connect().\u5f02\u5e38\u5566.." + e.getMessage());
                DCCharUtils.showLogD("BlueCom", "\u5f02\u5e38\u5173\u95ed\u524d");
                close();
                DCCharUtils.showLogD("BlueCom", "\u5f02\u5e38\u5173\u95ed\u540e");
                // errorFlag makes ConnectTimeoutTask leave its loop at its next poll without
                // closing anything.
                this.errorFlag = true;
            } finally {
                // Runs after every attempt, so closeTime is 0 whether connect succeeded or failed.
                this.closeTime = 0L;
            }

        }
        return isConnected;
    }

    /**
     * 判断是否连接
     *
     * @return true 连接 false未连接
     */
    public boolean isConnected() {
        return this.connected;
    }

    /**
     * 连接成功之后发送数据
     *
     * @param orderData
     * @param timeout
     * @return >0成功, -2 未连接, -3 发送错误发生异常
     */
    protected int sendData(byte[] orderData, int timeout) {
        int result = 0;
        if (this.connected) {
            try {
                // A frame already published but not yet collected is discarded, so receiveData
                // only sees data that arrives after this send.
                this.bufferDataCount = 0;
                this.receivedCount = 0;
                this.dataLength = 0;

                // bufferSize is static, so resetting it to 3 KB here changes the value seen by
                // every instance's reader, not only this one.
                bufferSize = 3 * 1024;
                this.buffer = new byte[bufferSize];

                timeoutSeconds = timeout;
                // Starts the reply timer; timeout is in seconds, so 3 gives receiveData 3000 ms
                // from here.
                this.sendTime = System.currentTimeMillis();
                DCCharUtils.showLogD("BlueCom", "sendTime.in.SendData::" + this.sendTime);
                this.isTimeOut = false;
                this.frameReady = false;

                // Every send waits 100 ms first, so a 250-byte command split into three chunks by
                // ConnectDevice spends at least 300 ms sleeping.
                SystemClock.sleep(100);
                this.outputStream.flush();
                outputStream.write(orderData);
                this.outputStream.flush();
                this.totalBytesSent += orderData.length;
                // Success returns the byte count, which is above 0 for a non-empty array; an empty
                // array returns 0, which ConnectDevice treats as failure.
                result = orderData.length;

            } catch (IOException e) {
                DCCharUtils.showLogD("BlueCom", "senddate\u5931\u8d25\u5173\u95ed\u524d");
                close();
                DCCharUtils.showLogD("BlueCom", "senddate\u5931\u8d25\u5173\u95ed\u540e");
                // A write error closes the connection and returns -3; the else branch returns -2
                // when not connected.
                result = -3;
            }


        } else {
            result = -2;
        }
        return result;
    }

    private long totalBytesRead = 0L;
    private long totalBytesSent = 0L;

    /**
     * 接收数据
     *
     * @return byte[]
     */
    protected final byte[] receiveData() {

        // Stays null when not connected or when stopReceive ended the wait.
        byte[] tempData = null;

        if (this.connected) {
            DCCharUtils.showLogD("BlueCom", "mbReceiveThread::" + receiving);
            // Starts the reader if it has not set receiving, then gives it 50 ms to begin.
            if (!this.receiving) {
                if (sdkVersion >= 11)
                    receiveThread.start();
                SystemClock.sleep(50L);
            }


            DCCharUtils.showLogD("BlueCom", "outTime* 1000::" + timeoutSeconds * 1000);
            // Cleared on entry, so stopReceive only ends a wait that is already in progress.
            this.stopRequested = false;

            // Polls every 500 ms, so the wait ends at most about 500 ms after the deadline passes.
            while (this.bufferDataCount <= 0) {
                SystemClock.sleep(500);

                long curTime = System.currentTimeMillis();

                // The deadline is timeoutSeconds * 1000 ms after sendTime; a timeout of 5 means
                // 5000 ms.
                if (curTime - this.sendTime > timeoutSeconds * 1000) {
                    DCCharUtils.showLogD("BlueCom", "\u8d85\u65f6(curTime - sendTime)>outTime * 1000::" + (curTime - this.sendTime) + ">" + timeoutSeconds * 1000);
                    DCCharUtils.showLogD("BlueCom", "outTime::" + timeoutSeconds);
                    DCCharUtils.showLogD("BlueCom", "curTime::" + curTime);
                    DCCharUtils.showLogD("BlueCom", "sendTime.in.while::" + this.sendTime);

                    isTimeOut = true;
                    break;
                }
                if (this.stopRequested) {

                    DCCharUtils.showLogD("BlueCom", "while.break.because (mbKillReceiveData_StopFlg == true)");
                    break;
                }
            }
            DCCharUtils.showLogD("BlueCom", "isTimeOut::" + isTimeOut);
            // A timeout returns this fixed two-byte array rather than null; isTimeOut stays set
            // until the next sendData.
            if (isTimeOut)
                return new byte[]{0x30, 0x37};
            if (this.stopRequested)
                return tempData;
            while (this.connected) {
                if (bufferDataCount > 0) {
                    DCCharUtils.showLogD("BlueCom", "miBufDataSite::" + bufferDataCount);
                    // acquire(1) waits until the reader is not publishing, then sets sendBusy so
                    // the reader's next publish waits until the copy and reset are done.
                    acquire((byte) 1);
                    tempData = new byte[this.bufferDataCount];
                    for (int i = 0; i < this.bufferDataCount; i++) {
                        tempData[i] = this.buffer[i];
                    }
                    // Resetting bufferDataCount to 0 is what lets the reader store bytes again.
                    this.bufferDataCount = 0;
                    receivedCount = 0;
                    this.dataLength = 0;
                    bufferSize = 3 * 1024;
                    this.buffer = new byte[bufferSize];

                    release((byte) 2);

                    DCCharUtils.showLogD("BlueCom", "set outTime = 0");
                    // With the timeout cleared and sendTime unchanged, another receiveData without
                    // a new sendData returns the timeout array at its first check.
                    timeoutSeconds = 0;
                    return tempData;

                } else {
                    SystemClock.sleep(100);
                }
            }

        }


        return tempData;
    }

    /**
     * Length of a complete frame waiting for receiveData; while it is above 0, the reader stores
     * nothing.
     */
    private int bufferDataCount = 0;

    /**
     * Assembles frames that start with 'L' and 'K' followed by two length bytes, publishing a
     * frame once dataLength + 6 bytes have arrived.
     */
    private class ReceiveThread extends Thread {
        //缓冲区
        byte[] readBuffer = new byte[1024];

        public ReceiveThread() {
            // Priority 10 is Thread.MAX_PRIORITY.
            this.setPriority(10);
        }

        @Override
        public void run() {
            /**定义读取数据长度，
             * 但蓝牙可能一次不能全部读取
             * 数据,所以我们就一点点的读了*/
            int len = 0;
            receiving = true;
            bufferDataCount = 0;
            receivedCount = 0;
            dataLength = 0;


            // Each published frame jumps back here so connected and receiving are checked between
            // frames.
            receiveLoop:
            while (connected) {

                if (!receiving)
                    break;
                try {
                    while (true) {
                        DCCharUtils.showLogD("BlueCom", "\u5f00\u59cb\u63a5\u6536\u6570\u636e...");

                        //读取数据
                        len = inputStream.read(readBuffer, 0, readBuffer.length);

                        DCCharUtils.showLogD("BlueCom", "len::" + len + ">>>miBufDataSite::" + bufferDataCount);
                        // Bytes are stored only when no published frame is pending; a read that
                        // arrives while bufferDataCount is above 0 is not kept.
                        if ((len > 0) && (bufferDataCount == 0)) {
                            //总长度
                            receivedCount += len;

                            // A read is at most 1024 bytes, so one 1 KB growth is enough: with
                            // bufferSize 3072 and receivedCount rising from 3000 to 3500, the
                            // buffer grows to 4096 and keeps the first 3072 bytes.
                            if (receivedCount > bufferSize) {

                                byte[] tempData = new byte[bufferSize];
                                System.arraycopy(buffer, 0, tempData, 0, bufferSize);

                                bufferSize += 1024;
                                buffer = new byte[bufferSize];
                                System.arraycopy(tempData, 0, buffer, 0, tempData.length);
                            }

                            //将接收到的数据拷贝到缓冲区buffer
                            System.arraycopy(readBuffer, 0, buffer, receivedCount - len, len);
                            // Five bytes must be in before the header at offsets 0 to 3 is read.
                            if (receivedCount >= 5) {
                                if (dataLength == 0) {
                                    parseHeader();
                                }

                                if (!frameReady) {
                                    // Keeps reading until a header has given a length and
                                    // dataLength + 6 bytes are present; with a length of 10 the
                                    // frame is published at 16 bytes or more.
                                    if ((dataLength == 0)
                                            || (receivedCount < dataLength + 6)) {
                                        continue;
                                    }
                                    dataLength = 0;
                                } else
                                    frameReady = false;
                                // acquire(3) waits while receiveData is copying, then sets
                                // receiveBusy around the publish.
                                acquire((byte) 3);
                                totalBytesRead += receivedCount;

                                if (buffer != null) {
                                    DCCharUtils.showLogD("BlueCom", "iReadCnt::" + receivedCount);

                                    //服务端返回数据的长度
                                    bufferDataCount = receivedCount;
                                    // The published length is every byte received, so bytes past
                                    // dataLength + 6 from the same read go out with the frame; the
                                    // next frame starts again at offset 0.
                                    receivedCount = 0;
                                    dataLength = 0;
                                    release((byte) 4);
                                }
                                continue receiveLoop;
                            }
                        }
                    }

                } catch (IOException e) {
                    DCCharUtils.showLogE("BlueCom", "IOException e " + e.toString());
                    // errorListener receives code 88 only when the failure did not follow a close
                    // or a watchdog timeout; both branches then mark the connection closed.
                    if ((errorListener != null) && (!timedOut)) {
                        errorListener.onError(88);
                        inputStream = null;
                        outputStream = null;
                        socket = null;
                        connected = false;
                        receiving = false;
                    } else {
                        inputStream = null;
                        outputStream = null;
                        socket = null;
                        connected = false;
                        receiving = false;
                    }
                }
                // Reached only after an IOException, so a read error ends the thread.
                break;
            }
        }

        /**
         * The length is the byte at offset 2 times 256 plus the byte at offset 3, each taken
         * through DCCharUtils.byte2char; values 1 and 4 give 260, so the frame is complete at 266
         * bytes.
         */
        private void parseHeader() {
            byte key = buffer[0];
            byte value = buffer[1];

            if ((DCCharUtils.byte2char(key) == 'L') && (DCCharUtils.byte2char(value) == 'K')) {
                byte temp = buffer[2];
                byte lenL = buffer[3];

                DCCharUtils.showLogD("BlueCom", "lenH::" + (int) DCCharUtils.byte2char(temp) + ">>>" + "lenL::" + (int) DCCharUtils.byte2char(lenL));
                dataLength = ((DCCharUtils.byte2char(temp) << 8) + DCCharUtils.byte2char(lenL));

                DCCharUtils.showLogD("BlueCom", "dataLen::" + dataLength);
                if (receivedCount >= dataLength + 6) {
                    frameReady = true;
                } else
                    frameReady = false;
            } else {
                // Any other start resets the counters, so the bytes collected so far are
                // overwritten by the next read.
                dataLength = 0;
                receivedCount = 0;
            }
        }
    }

    /**
     * The reader thread keeps running; only a receiveData call that is already waiting stops.
     */
    public void stopReceive() {
        DCCharUtils.showLogD("BlueCom", "killReceiveData_StopFlg");
        this.stopRequested = true;
    }


    /**
     * 同步接收发送
     *
     * @param s_r 1 等待接收空闲后设置sendbusy; 3 等待发送空闲后设置receivebusy
     */
    private void acquire(byte s_r) {

        // The flags are plain fields polled every 2 ms; code 1 is used by receiveData and code 3
        // by the reader, and any other code does nothing.
        if (1 == s_r) {
            while (receiveBusy) {
                SystemClock.sleep(2);
            }
            sendBusy = true;
        } else if (3 == s_r) {
            while (sendBusy) {
                SystemClock.sleep(2);
            }
            receiveBusy = true;
        }

    }

    /**
     * @param s_r 2 清除sendbusy; 4 清除receivebusy
     */
    private void release(byte s_r) {
        // Code 2 clears the flag set by acquire(1) and code 4 the one set by acquire(3); any other
        // code does nothing.
        if (2 == s_r) {
            sendBusy = false;
        } else if (4 == s_r) {
            receiveBusy = false;
        }
    }

    public String getDeviceName() {
        // remoteDevice is set by connect; null is returned whenever connected is false.
        return isConnected() ? remoteDevice.getName() : null;
    }

    public String getDeviceAddress() {
        return isConnected() ? remoteDevice.getAddress() : null;
    }

    public String getDeviceExtra() {
        // Always null, so ConnectDevice.getDevice passes null as the extra value.
        return null;
    }

    private ErrorCallback errorListener;
    /**
     * Set by connect just before the watchdog thread starts; package-visible so ConnectTimeoutTask
     * can read it.
     */
    long connectStartTime = 0L;

}
