/*
 * Immutable outcome of one request, holding either the parsed result or the error, never both. The
 * factory methods fix which one is set, and isSuccess lets the delivery pick the success or the
 * error callback. Listener is the callback pair that callers implement to receive the result.
 */
package com.tallaro.http.interfaces;

/**
 *  监听http请求返回接口类
 */
public class HttpResponse<T> {  //监听返回

    /**
     * 返回处理结果响应
     */
    public interface Listener<T> {

        /**
         *
         * 成功处理逻辑
         * @param response 成功后处理结果
         */
        void onSuccess(T response);

        /**
         * 失败处理逻辑
         * @param message 异常信息
         * @param application 请求处理行为
         * @param isTimeout   是否连接超时
         */
        void onError(String message, String application, boolean isTimeout);
    }

    /** 返回的数据 */
    public final T result;

    /** 请求出错异常 */
    public final HttpException error;

    /**
     * 创建并返回请求返回结果处理（成功）
     * @param result    返回的数据
     * @return           返回
     */
    public static <T> HttpResponse<T> success(T result) {
        // The result may be null; the response still counts as a success because error stays null.
        return new HttpResponse<T>(result);
    }

    /**
     * 创建并返回请求返回结果处理（错误）
     *
     * @param error      异常
     * @return   请求返回结果
     */
    public static <T> HttpResponse<T> error(HttpException error) {
        // A null error here would make isSuccess return true, so failures must pass a real
        // exception.
        return new HttpResponse<T>(error);
    }

    /**
     * 创建并返回请求返回结果处理（成功）
     *
     * @param result 返回的数据
     */
    private HttpResponse(T result) {
        this.result = result;
        error = null;
    }

    /**
     * 创建并返回请求返回结果处理（异常）
     *
     * @param error 异常
     */
    private HttpResponse(HttpException error) {
        result = null;
        this.error = error;
    }

    /**
     * 是否返回成功标识
     *
     * @return true 成功, false 失败
     */
    public boolean isSuccess() {
        // Decided by error alone, not by result, so a null result does not signal failure.
        return error == null;
    }

}
