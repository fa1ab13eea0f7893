/*
 * Moves request outcomes from worker threads to the thread of a given Handler or Executor. Each
 * post wraps the request, an HttpResponse and an optional completion runnable into one runnable.
 * On the target thread it drops cancelled requests and calls deliverSuccess or deliverError, then
 * the runnable.
 */
package com.tallaro.http.interfaces;

import android.os.Handler;

import com.tallaro.tools.SDKLog;

import java.util.concurrent.Executor;

/**
 * Desc:处理主线程与服务器请求结果之间的委派类
 */
public class ExecutorResponseDelivery implements ResponseDelivery {
    /**
     * 处理服务器请求结果的执行程序。
     */
    private final Executor mResponsePoster;

    /**
     * Creates a new delivery interface.
     *
     * @param handler {@link Handler} 与UI线程关联。
     */

    public ExecutorResponseDelivery(final Handler handler) {
        mResponsePoster = new Executor() {
            @Override
            public void execute(Runnable command) {
                // Queues on the handler's looper, so callbacks run one at a time in the order they
                // were posted.
                handler.post(command);
            }
        };

    }


    /**
     * Creates a new delivery interface.
     *
     * @param executor 有序的runnables。
     */
    public ExecutorResponseDelivery(Executor executor) {
        mResponsePoster = executor;
    }

    @Override
    public void postSuccess(HttpRequest<?> request, HttpResponse<?> response) {
        postSuccess(request, response, null);
    }

    @Override
    public void postSuccess(HttpRequest<?> request, HttpResponse<?> response,
                            Runnable runnable) {
        mResponsePoster.execute(new ResponseDeliveryRunnable(request, response,
                runnable,false));
    }

    @Override
    public void postFailure(HttpRequest<?> request, HttpException error,boolean isTimeout) {
        // Wrapping the error makes isSuccess false, which sends the runnable down the deliverError
        // branch.
        HttpResponse<?> response = HttpResponse.error(error);
        mResponsePoster.execute(new ResponseDeliveryRunnable(request, response,
                null,isTimeout));
    }

    /** 异步解析result */
    private class ResponseDeliveryRunnable implements Runnable {

        /** 请求基类 */
        private final HttpRequest mRequest;

        /** 返回结果 */
        private final HttpResponse mResponse;

        /** 完成回调 */
        private final Runnable mRunnable;

        /** 是否是超时 */
        private final boolean mTimeout;

        /**
         * @param request  请求基类
         * @param response 返回结果
         * @param runnable 完成回调
         * @param isTimeout 超时
         */
        public ResponseDeliveryRunnable(HttpRequest request, HttpResponse response, Runnable runnable,boolean isTimeout) {
            mRequest = request;
            mResponse = response;
            mRunnable = runnable;
            mTimeout = isTimeout;
        }

        /**
         * Raw types are needed because the request's T is unknown here; the result passed to
         * deliverSuccess is whatever parseResponse produced for that same request.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void run() {

            // 如果请求过程中调用了取消,不进行事件的返回
            if (mRequest == null || mRequest.isCancel()) {
                return;
            }

           // 访问是否成功
            if (mResponse.isSuccess()) {
                // A success response with a null result still lands here, because success depends
                // only on error being null.
                mRequest.deliverSuccess(mResponse.result);
            } else {
                mRequest.deliverError(mResponse.error,mTimeout);
                SDKLog.d("mRequest.deliverError(mResponse.error, mTimeout)");
            }

            // 成功失败后,执行完成回调
            if (mRunnable != null) {
                // Runs after either outcome, but never for a cancelled request because of the
                // early return.
                mRunnable.run();
            }
        }
    }
}
