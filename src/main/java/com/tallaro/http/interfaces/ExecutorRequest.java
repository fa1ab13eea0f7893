/*
 * Runs queued HTTP requests on a fixed pool of worker threads and hands each outcome to a
 * ResponseDelivery. A request with a body goes to HttpEntry.post and one without goes to
 * HttpEntry.get. The text is parsed by the request and posted as success; a socket timeout is
 * posted as a timeout failure and any other exception as a plain failure. A cancelled request is
 * checked at each stage, so it gets no callback.
 */
package com.tallaro.http.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tallaro.tools.LogUtil;

import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

public class ExecutorRequest {

    /** 配送请求结果的执行程序 */
    private final ResponseDelivery mDelivery;

    /** HTTP的线程池 */
    private final ExecutorService mThreadPool;

    /** HTTP的线程池大小 */
    private static final int POOLSIZE = 3;

    /**
     * 结果在主线程中配送
     */
    public ExecutorRequest() {
        // Uses the main looper so listener callbacks arrive on the UI thread.
        mDelivery = new ExecutorResponseDelivery(new Handler(Looper
                .getMainLooper()));
        // At most 3 requests run at once; further ones wait in the pool's unbounded queue in
        // submission order.
        mThreadPool = Executors.newFixedThreadPool(POOLSIZE);
    }

    /**
     * @param delivery the delivery
     */
    public ExecutorRequest(ResponseDelivery delivery) {
        mDelivery = delivery;
        mThreadPool = Executors.newFixedThreadPool(POOLSIZE);
    }

    public void stop() {
        // Queued requests still run, but later add calls are rejected once the pool is shut down.
        mThreadPool.shutdown();
    }

    /**
     * 添加http请求命令
     *
     * @param request the request
     */
    public void add(HttpRequest<?> request) {

        // The Future is dropped; run catches every exception itself and reports it through the
        // delivery instead.
        mThreadPool.submit(new HttpRequestRunnable(request));
    }

    /**
     * http 请求命令事件
     */
    public class HttpRequestRunnable implements Runnable {

        /** 请求基类 */
        private final HttpRequest<?> mRequest;

        /**
         * @param request the request
         */
        public HttpRequestRunnable(HttpRequest<?> request) {

            mRequest = request;
        }


        @Override
        public void run() {

            try {

                if (!mRequest.isCancel()) {
                    String url = mRequest.getUrl();
                    String body = mRequest.getBody();


                    /** 根据请求方式 get / post 进行请求 */
                    String response;
                    // The method is chosen by body content, not by the caller: null or "" means
                    // GET, e.g. body "a=1" means POST.
                    if (!TextUtils.isEmpty(body)) {
                        response = HttpEntry.getInstance().post(mRequest);
                        LogUtil.d(response);
                    } else {
                        response = HttpEntry.getInstance().get(url, body);
                    }

                    // Checked again because cancel may be called while the blocking network call
                    // was in progress.
                    if (!mRequest.isCancel()) {

                        /** 解析返回数据 */
                        HttpResponse<?> httpResponse = mRequest.parseResponse(response);

                        /** 已取得服务器数据 */
                        mDelivery.postSuccess(mRequest, httpResponse);
                    }
                }
            }  catch (TimeoutException e) {
                e.printStackTrace();

                if (!mRequest.isCancel()) {

                    /** 请求失败 丢出异常 */
                    mDelivery.postFailure(mRequest, new HttpException(e), true);
                }
            } catch (SocketTimeoutException e) {
                System.out.println("-------- SocketTimeoutException -------");
                e.printStackTrace();

                if (!mRequest.isCancel()) {

                    /** 请求失败 丢出异常 */
                    mDelivery.postFailure(mRequest, new HttpException(e), true);
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (!mRequest.isCancel()) {

                    /** 请求失败 丢出异常 */
                    mDelivery.postFailure(mRequest, new HttpException(e), false);
                }
            }
        }

        /**
         * 退出请求
         */
        public void exit() {
            // Only sets the flag; a network call already under way still finishes, and its result
            // is then dropped.
            mRequest.cancel();
        }
    }


}
