/*
 * Checked exception for request failures. The runner wraps every caught exception using the cause
 * constructor, so getMessage() returns the cause's toString().
 */
package com.tallaro.http.interfaces;

/**
 * <p>
 * 基础的<code>HttpException</code>异常
 * </p>
 *
 * Desc:  HTTP请求异常类
 */
public class HttpException extends Exception {

    public HttpException() {

    }

    public HttpException(String message) {

        super(message);

    }

    public HttpException(String message,
                         Throwable throwable) {

        super(message, throwable);

    }

    public HttpException(Throwable throwable) {

        super(throwable);

    }


}
