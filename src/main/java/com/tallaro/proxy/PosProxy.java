/*
 * Wraps whichever card-reader implementation PosPayFactory creates behind one process-wide
 * IPosAction, moving device work onto background threads and device callbacks onto the main
 * thread. connect arms a timeout on a main-looper Handler, then creates and connects the device on
 * a new thread; start, stop and getSN act on that same static device. Device events return through
 * posListener, which forwards them to the listener from setSwingCardListener only while
 * setRunning(true) holds and a handler exists. stop bumps a generation counter so a pending
 * connect gives up, discards the handler with its timeout, and stops the device.
 */
package com.tallaro.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tallaro.bean.PosDevice;
import com.tallaro.device.PosPayFactory;
import com.tallaro.device.interfaces.IPosAction;
import com.tallaro.device.interfaces.IPosListener;
import com.tallaro.device.model.CardInfoModel;
import com.tallaro.global.WaitThread;
import com.tallaro.listener.BankVerifyListener;
import com.tallaro.tools.SDKLog;

import java.util.HashMap;

/**
 * 功能：代理由PosPayFactory创建的具体刷卡设备实现
 */
public class PosProxy implements IPosAction {
    /**
     * Device created by the most recent connect that was not abandoned; it is static and public,
     * so it outlives any single connect, and a later connect overwrites it.
     */
    public static IPosAction mBasePosPayAction = null;
    private static IPosListener mSwingCardBaseListener = null;
    private static Context mContext = null;
    /**
     * Main-looper handler used both for the connect timeout and for forwarding callbacks; while it
     * is null, forwarded events are dropped.
     */
    private static Handler mHandle;

    /**
     * Monitor passed to WaitThread.waitResult by getSN and to WaitThread.notifyResult by
     * connectSuccess.
     */
    private Object object = new Object();

    private volatile boolean isRunning = false;//当前生命周期是否在运行中
    /**
     * Set to true only by connectSuccess and back to false by stop; the connect timeout reports
     * only if it is still false.
     */
    private volatile boolean isConnecting = false;
    /**
     * Advanced by stop, so that a connect whose background thread has not yet created the device
     * does not create or connect it afterwards. Written while holding this instance.
     */
    private volatile int connectGeneration = 0;


    public static PosProxy getInstance(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }

        return PosProxy.InstanceHolder.INSTANCE;
    }

    @Override
    public void searchDevices() {

    }

    /**
     * 重置蓝牙接口
     */
    @Override
    public void resetBluetooth() {

    }

    /**
     * 初始化刷卡的监听回调
     *
     * @param onSwingCardBaseListener 刷卡回调
     */
    public void setSwingCardListener(IPosListener onSwingCardBaseListener) {

        mSwingCardBaseListener = onSwingCardBaseListener;
    }

    /**
     * 连接刷卡设备，超时未连接则回调超时
     */
    @Override
    public void connect(final PosDevice device, final int timeout) {
        // Created lazily because stop and a reported timeout both null the handler, so each
        // connect after either of them gets a fresh one.
        if (mHandle == null) {
            mHandle = new Handler(Looper.getMainLooper());
        }

        // A timeout of 0 or -1 falls back to 5000 ms, while 3000 stays 3000; the same value drives
        // both the timeout here and the device connect.
        final int finalTimeout = timeout > 0 ? timeout : 5000;  //毫秒
        // Captured before the thread starts, so a stop in between makes the background thread see
        // a different value and return.
        final int generation = connectGeneration;

        // Timeout: if connectSuccess has not run within finalTimeout ms, a timeout is reported
        // through posListener, which still forwards it only while running.
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isConnecting) {
                    posListener.onTimeoutForCardSwipe();
                }
            }
        }, finalTimeout);

        new Thread() {
            @Override
            public void run() {
                // The check and the factory call sit under the same lock that stop uses, so a stop
                // either happens first and cancels creation, or happens after and finds the new
                // device.
                synchronized (PosProxy.this) {
                    if (generation != connectGeneration) {
                        return;
                    }
                    mBasePosPayAction = PosPayFactory.createPosPayAction(mContext, device, posListener);
                }
                // Connected outside the lock, so stop's counter increment is not held up by a slow
                // device connect.
                mBasePosPayAction.connect(device, finalTimeout);
            }
        }.start();

    }

    @Override
    public void start(final HashMap<String, String> map) {


        // Runs on a new thread; if no device has been created yet, the request is dropped rather
        // than queued.
        new Thread() {
            @Override
            public void run() {
                if (mBasePosPayAction != null) {
                    mBasePosPayAction.start(map);
                }
            }
        }.start();

    }

    /**
     * 关闭刷卡设备，断开连接
     */
    @Override
    public void stop() {
        isConnecting = false;
        // A connect whose device has not been created yet is abandoned, and the handler and its
        // pending watchdog are removed even if no device was ever created.
        synchronized (this) {
            connectGeneration++;
        }
        if (mHandle != null) {
            // Besides the timeout, this also drops callback forwards that are queued but not yet
            // run.
            mHandle.removeCallbacksAndMessages(null);
            mHandle = null;
        }
        if (mBasePosPayAction != null) {

            // The device is stopped on its own thread, and any exception is printed and swallowed,
            // so stop returns at once and a device failure never reaches the caller.
            new Thread() {
                @Override
                public void run() {
                    try {
                        mBasePosPayAction.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

    }

    /**
     * 获取deviceNO，等待设备连接成功后再读取
     *
     * @return 设备号，未创建设备时为空串
     */
    @Override
    public String getSN() {
        // Paired with WaitThread.notifyResult on the same object in connectSuccess; after that,
        // the device's own SN is returned, or an empty string if no device exists.
        WaitThread.waitResult(object);
        String deviceNo = "";
        SDKLog.d("mBasePosPayAction = [" + mBasePosPayAction + "]");
        if (mBasePosPayAction != null) {

            deviceNo = mBasePosPayAction.getSN();

        }

        return deviceNo;
    }

    @Override
    public void doPinInput(CardInfoModel m) {


    }

    /**
     * 包装底层设备的回调，运行中时在主线程转发给外部设置的监听
     */
    private IPosListener posListener = new IPosListener() {


        @Override
        public void onVerifyBank(final CardInfoModel cardInfoModel, final String str,
                                 final BankVerifyListener listener) {
            // Every callback uses this gate: events that arrive while not running, or after the
            // handler is cleared, are dropped, not deferred.
            if (isRunning && mHandle != null) {
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwingCardBaseListener.onVerifyBank(cardInfoModel, str, listener);
                    }
                });
            }

        }

        @Override
        public void connectSuccess() {
            // Marks the connection so the pending timeout in connect stays silent, and releases
            // getSN before any forwarding check.
            isConnecting = true;
            WaitThread.notifyResult(object);
            if (isRunning && mHandle != null) {
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwingCardBaseListener != null) {
                            mSwingCardBaseListener.connectSuccess();
                        }
                    }
                });
            }

        }

        @Override
        public void onWaitingForCardSwipe() {
            if (isRunning && mHandle != null) {
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwingCardBaseListener.onWaitingForCardSwipe();
                    }
                });
            }
        }

        @Override
        public void onTimeoutForCardSwipe() {
            if (isRunning && mHandle != null) {
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        // Running is checked again on the main thread because setRunning(false)
                        // may land between posting and running; after reporting, all pending
                        // messages are cleared and the handler dropped, so later device events are
                        // ignored until the next connect.
                        if (isRunning) {
                            mSwingCardBaseListener.onTimeoutForCardSwipe();
                            mHandle.removeCallbacksAndMessages(null);
                            mHandle = null;
                        }
                    }
                });
            }
        }

        @Override
        public void onSuccessForCardSwipe(final CardInfoModel cardInfoModel) {
            if (isRunning && mHandle != null) {
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwingCardBaseListener.onSuccessForCardSwipe(cardInfoModel);
                    }
                });
            }
        }

        @Override
        public void onDemotionTrading() {
            if (isRunning && mHandle != null) {
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwingCardBaseListener.onDemotionTrading();
                    }
                });
            }
        }

        @Override
        public void onDetectedCard() {
            if (isRunning && mHandle != null) {
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwingCardBaseListener.onDetectedCard();
                    }
                });
            }
        }

        @Override
        public void onDecodingStart() {
            if (isRunning && mHandle != null) {
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwingCardBaseListener.onDecodingStart();
                    }
                });
            }
        }

        @Override
        public void onRetry() {
            if (isRunning && mHandle != null) {
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwingCardBaseListener.onRetry();
                    }
                });
            }

        }

        @Override
        public void onError(final String errorCode, final String stringErrorMessage,
                            final Throwable exception) {
            if (isRunning && mHandle != null) {
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwingCardBaseListener.onError(errorCode, stringErrorMessage, exception);
                    }
                });
            }
        }

        @Override
        public void onCancelled() {
            if (isRunning && mHandle != null) {
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwingCardBaseListener.onCancelled();
                    }
                });
            }
        }
    };

    //设置当前的生命周期
    public void setRunning(boolean isRunning) {
        // Gate for all forwarding in posListener; while it is false, device events are discarded,
        // timeouts included.
        this.isRunning = isRunning;
    }

    /**
     * Holder class: INSTANCE is built on the first getInstance call, and class initialisation
     * makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final PosProxy INSTANCE = new PosProxy();
    }
}
