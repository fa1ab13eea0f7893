/*
 * Process-wide entry point for sending string HTTP requests. All overloads wrap the call in a
 * StringRequest and queue it on one shared ExecutorRequest, whose pool runs the network call. The
 * result comes back on the main thread through the listener.
 */
package com.tallaro.http;

import com.tallaro.http.interfaces.ExecutorRequest;
import com.tallaro.http.interfaces.HttpResponse;

public class HttpManager {


    /** 请求管理器 */
    private final ExecutorRequest mExecutorRequest;

    private static HttpManager mInstance = null;

    /**
     * Lazy singleton: the first call builds the manager and its thread pool, and later calls reuse
     * them.
     */
    public static HttpManager getInstance() {

        if (mInstance == null) {
            mInstance = new HttpManager();
        }
        return mInstance;
    }

    private HttpManager() {
        mExecutorRequest = new ExecutorRequest();
    }

    /**
     * 使用默认报头发送数据
     * @param url 地址
     * @param requestData 数据
     * @param httpListener 结果
     */
    public void sendRequest(String url, String requestData, HttpResponse.Listener<String> httpListener) {

        /** http head */
        String head = "application/x-www-form-urlencoded;charset=UTF-8";
        // Delegates with a form-encoded UTF-8 Content-Type, so callers must pass an already
        // url-encoded body.
        sendRequest(url,head, requestData, httpListener);
    }


    /**
     * 使用指定报头发送数据
     *  @param url 地址
     * @param head
     * @param requestData 数据
     * @param httpListener 结果
     */
    public void sendRequest(String url, String head, String requestData, HttpResponse.Listener<String> httpListener) {
        StringRequest mHttpRequest = new StringRequest(url,head, requestData, httpListener);
        mExecutorRequest.add(mHttpRequest);
    }


    /**
     * 发送网关报文，并记下应用名，超时回调时带回
     */
    public void sendRequest(String url, String requestData, HttpResponse.Listener<String> httpListener, String application) {
        StringRequest mHttpRequest = new StringRequest(url, "application/x-www-form-urlencoded;charset=UTF-8", requestData, httpListener);
        // The application string is passed to onError, so a listener shared by several requests
        // can tell which one failed; the other overloads leave it as an empty string.
        mHttpRequest.setApplication(application);
        mExecutorRequest.add(mHttpRequest);
    }

    public void setCanceled(boolean isCancel) {

    }
}
