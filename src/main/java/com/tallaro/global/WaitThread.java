package com.tallaro.global;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 线程等待与唤醒：waitResult 阻塞到同一把锁上调用 notifyResult 为止。
 * 先于等待到来的唤醒会被记下，不会丢失。
 */
public class WaitThread {

    private static final Set<Object> NOTIFIED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

    public static void waitResult(Object lock) {
        synchronized (lock) {
            while (!NOTIFIED.remove(lock)) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public static void notifyResult(Object lock) {
        synchronized (lock) {
            NOTIFIED.add(lock);
            lock.notifyAll();
        }
    }
}
