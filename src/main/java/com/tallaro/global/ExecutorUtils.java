/*
 * Lazily built singleton holding one shared fixed-size thread pool, sized to the processor count
 * when the first getInstance call runs.
 */
package com.tallaro.global;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtils {
	private static ExecutorUtils mInstance;
	private static ExecutorService mPool;

	private ExecutorUtils() {
	}

	public static ExecutorUtils getInstance() {
		if (mInstance == null) {
			// The pool is created only on this first pass, so later calls keep the same pool.
			mInstance = InstanceHolder.executorUtils;
			int availableProcessors = Runtime.getRuntime().availableProcessors();
			mPool = Executors.newFixedThreadPool(availableProcessors);
		}
		return mInstance;
	}

	/**
	 * Is null until getInstance has run once.
	 */
	public ExecutorService getExecutorService() {
		return mPool;
	}

	private static class InstanceHolder {
        static final ExecutorUtils executorUtils = new ExecutorUtils();
	}
}
