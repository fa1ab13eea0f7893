package com.tallaro.http.interfaces;

/**
 * Desc: 返回事件回调
 */
public interface ResponseDelivery {

    /**
     * 解析得到返回内容时调用.
     *
     * @param request  请求数据
     * @param response 返回数据
     */
    void postSuccess(HttpRequest<?> request, HttpResponse<?> response);

    /**
     * 解析得到返回内容时调用.
     *
     * @param request  请求数据
     * @param response 返回数据
     * @param runnable 交付后执行的回调
     */
    void postSuccess(HttpRequest<?> request, HttpResponse<?> response, Runnable runnable);

    /**
     * 解析发现异常时调用.
     *
     * @param request 请求数据
     * @param error   异常
     * @param isTimeout 是否超时
     */
    void postFailure(HttpRequest<?> request, HttpException error,boolean isTimeout);
}
