/*
 * Wraps a BlueCom so callers can connect by address, send a command and get its reply, send
 * without waiting for a reply, and disconnect. connect closes any previous connection and replaces
 * the BlueCom with a new one for the given address. sendAndReceive cuts a command into 100-byte
 * chunks, sends each through BlueCom.sendData, then waits once for a reply with receiveData;
 * sendLongData uses at most two writes and reads nothing. connect, sendAndReceive, sendLongData
 * and isConnected refresh the connected field from BlueCom.
 */
package com.zaldalia.p27.lib.bluecom;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;
import com.zaldalia.lib.util.DCCharUtils;

/**
 * 蓝牙连接类
 *
 */
@SuppressLint("NewApi")
public class ConnectDevice extends Thread {


    /**
     * Replaced on every connect; the instance made by the constructor has no address and only
     * reports not connected.
     */
    private BlueCom blueCom;

    private boolean connected;

    /**
     * The initial 5000 bytes are replaced by whatever receiveData returns, including null.
     */
    private byte[] responseBuffer;

    public ConnectDevice() {
        this.responseBuffer = new byte[5000];
        this.connected = false;
        this.blueCom = new BlueCom();
    }

    /**
     * 连接蓝牙
     *
     * @param address       Mac地址
     * @param context       上下文
     * @param connctTimeout 连接超时时间
     */
    public void connect(String address, Context context, long connctTimeout) {
        //判断连接是否存在
        this.connected = this.blueCom.isConnected();


        if (this.connected) {//如果连接存在关闭连接
            DCCharUtils.showLogD("ConnectDevice", "connectDevice is connection begfore");
            this.blueCom.close();
            DCCharUtils.showLogD("ConnectDevice", "connectDevice is connection after");
        }
        DCCharUtils.showLogD("ConnectDevice", "connectDevice::new BlueCom");
        //实例化蓝牙连接，并连接蓝牙
        this.blueCom = new BlueCom(address, context);
        // False when the adapter is off, the attempt fails, or the watchdog closes the socket
        // after connctTimeout ms.
        this.connected = this.blueCom.connect(connctTimeout);
    }

    /**
     * 发送并且接收数据以byte[]返回数据
     *
     * @param orderBuf        发送命令数据
     * @param responseTimeout 返回结果等待时间
     * @return 回答信号
     */
    public byte[] sendAndReceive(byte[] orderBuf, int responseTimeout) {
        this.connected = this.blueCom.isConnected();
        if (this.connected) {
            // A null command returns null without sending.
            if (orderBuf == null)
                return null;
            DCCharUtils.showLogD("ConnectDevice", "orderStr::" + DCCharUtils.showResult16Str(orderBuf));
            //数据长度
            int orderLength = orderBuf.length;
            //起始位置
            int temOrderLength = 0;
            byte[] tempOrderData = null;
            //每次发送数据长度
            int sendOrderLength = 100;
            //已经发送数据长度
            int sendByteCount = 0;

            // A 250-byte command goes out as chunks of 100, 100 and 50; the offset still advances
            // by 100 after the shorter last chunk, which ends the loop.
            while (orderLength > temOrderLength) {
                //剩余不足100字节时一次发送剩余数据
                if (orderLength - temOrderLength < 100)
                    sendOrderLength = orderLength - temOrderLength;
                else {
                    sendOrderLength = 100;
                }
                //发送每帧数据
                tempOrderData = new byte[sendOrderLength];
                DCCharUtils.showLogD("ConnectDevice", "offset::" + temOrderLength + " endL::" +
                        sendOrderLength + " orderStrPacket1::" + tempOrderData.length);

                //拷贝本帧指令到发送缓存
                System.arraycopy(orderBuf, temOrderLength, tempOrderData, 0, sendOrderLength);

                DCCharUtils.showLogD("ConnectDevice", DCCharUtils.showResult16Str(tempOrderData));
                //返回本帧发送的数据长度
                sendByteCount = this.blueCom.sendData(tempOrderData, responseTimeout);
                if (sendByteCount > 0) {//判断发送数据正常进入循环
                    //记录已经发送数据长度
                    temOrderLength += 100;
                    DCCharUtils.showLogD("ConnectDevice", "c::" + sendByteCount);

                } else {//发送数据错误跳出推出循环
                    // The first failed chunk stops sending, and the rest of the command is not
                    // sent.
                    break;
                }
            }
            // After a -3 failure BlueCom has already closed, so this returns null.
            responseBuffer = this.blueCom.receiveData();


            // The reply is returned only when the last chunk was sent; on a reply timeout it is
            // BlueCom's fixed two-byte array, not null. An empty command sends nothing and returns
            // null here.
            if ((sendByteCount > 0) && (responseBuffer != null)) {
                DCCharUtils.showLogD("ConnectDevice", "jieshou::" + DCCharUtils.showResult16Str(responseBuffer));
                return responseBuffer;
            }

        }

        return null;
    }

    /**
     * 发送长数据，不等待应答
     * @param orderBuf 命令
     * @param responseTimeout 超时时间
     */
    public void sendLongData(byte[] orderBuf, int responseTimeout) {
        this.connected = this.blueCom.isConnected();
        if ((this.connected) && (orderBuf != null)) {

            DCCharUtils.showLogD("ConnectDevice", "orderStr::" + DCCharUtils.showResult16Str(orderBuf));

            int orderLength = orderBuf.length;
            int temOrderLength = 0;
            byte[] tempOrderData = null;

            int sendByteCount = 0;
            int sendByteCount2 = 0;

            // Commands over 200 bytes go out as the first 200 bytes and then everything else in
            // one write, so 500 bytes become 200 and 300; 200 bytes or fewer go in one write.
            if (orderLength > 200) {
                temOrderLength = 200;

                tempOrderData = new byte[temOrderLength];
                System.arraycopy(orderBuf, 0, tempOrderData, 0, temOrderLength);
                orderLength -= temOrderLength;


                sendByteCount = this.blueCom.sendData(tempOrderData, responseTimeout);
                DCCharUtils.showLogD("ConnectDevice", "c::" + sendByteCount);
            }
            tempOrderData = new byte[orderLength];
            System.arraycopy(orderBuf, temOrderLength, tempOrderData, 0, orderLength);
            // Results are only logged, and because each sendData discards pending reply data, a
            // reply to an earlier command is lost.
            sendByteCount2 = this.blueCom.sendData(tempOrderData, responseTimeout);

            DCCharUtils.showLogD("ConnectDevice", "c::" + (sendByteCount + sendByteCount2));
        }
    }


    /**
     * 判断是否连接
     *
     * @return true 连接 false 未连接
     */
    public boolean isConnected() {
        this.connected = this.blueCom.isConnected();
        return this.connected;
    }


    /**
     * 断开连接
     *
     * @return false 未连接
     */
    public boolean disconnect() {
        DCCharUtils.showLogD("ConnectDevice", "disconnectDevice before");
        // stopReceive comes first so a receiveData wait on another thread ends before the socket
        // closes.
        this.blueCom.stopReceive();
        this.blueCom.close();
        DCCharUtils.showLogD("ConnectDevice", "disconnectDevice after");
        this.connected = false;
        // Always returns false.
        return this.connected;
    }

    /**
     * 获取当前连接的设备
     *
     * @return 已连接时返回设备信息，未连接返回null
     */
    public DcBleDevice getDevice() {

        DcBleDevice bleDevice = null;
        // Null when not connected; otherwise the name and address come from the device BlueCom
        // connected to.
        if (this.blueCom.isConnected()) {
            String name = this.blueCom.getDeviceName();
            String addresss = this.blueCom.getDeviceAddress();
            String extra = this.blueCom.getDeviceExtra();
            bleDevice = new DcBleDevice(name, addresss, extra);
        }

        return bleDevice;
    }
}
