/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.yj.ApiExecutorService): not the vendor's code, only the members the
 * shipped MF files call, written from those calls.
 */
package com.mf.mpos.yj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * Runs the task's method of the same name as the API method that calls run(...), on a worker
 * thread, with the arguments given (a trailing IApiReturn gets the result on the main thread).
 */
public class ApiExecutorService {
    private final Object task;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile int ret;

    public ApiExecutorService(Object task, Context context) {
        this.task = task;
    }

    public void run(Object... args) {
        final String name = Thread.currentThread().getStackTrace()[3].getMethodName();
        final IApiReturn back = args.length > 0 && args[args.length - 1] instanceof IApiReturn
                ? (IApiReturn) args[args.length - 1] : null;
        final Object[] params = back == null ? args : Arrays.copyOf(args, args.length - 1);
        new Thread(new Runnable() {
            public void run() {
                final Object result = call(name, params);
                if (back != null) {
                    main.post(new Runnable() {
                        public void run() {
                            back.OnReturn(result);
                        }
                    });
                }
            }
        }, "mf-api").start();
    }

    private Object call(String name, Object[] params) {
        for (Method m : task.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == params.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(task, params);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** Runs r on the main thread and waits until it has run. */
    public int WaitRet(final Runnable r) {
        final CountDownLatch done = new CountDownLatch(1);
        main.post(new Runnable() {
            public void run() {
                try {
                    r.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return ret;
    }

    public void SetRet(int value) {
        ret = value;
    }

    public void mainLooperPost(Runnable r) {
        main.post(r);
    }
}
