/*
 * Base for a queued request: it holds the URL, the header value and the body, and each subclass
 * decides how to parse the response and how to deliver it. The worker thread calls getBody,
 * getUrl, getHead and parseResponse; the delivery thread calls deliverSuccess or deliverError. A
 * request may be cancelled from any thread.
 */
package com.tallaro.http.interfaces;

/**
 * Desc: 类{@code HttpRequest}服务器数据请求,并解析获取返回数据
 */
public abstract class HttpRequest<T> implements Comparable<HttpRequest<T>> {


    /** 请求数据是否销毁 */
    private boolean isCanceled = false;

    /** 地址 */
    private final String mUrl;

    /** 报头 */
    private final String mHead;

    /** 数据 */
    private final String mBody;


    /**
     * @param url    数据接口
     * @param head   报头
     * @param body 数据
     */
    public HttpRequest(String url,String head, String body) {
        this.mUrl = url;
        this.mHead = head;
        this.mBody = body;
    }

    /**
     * 返回请求数据接口地址
     *
     * @return Url.
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * 返回请求数据协议头
     *
     * @return String.
     */
    public String getHead() {
        return mHead;
    }

    /**
     * 返回请求数据正文
     *
     * @return body.
     */
    public String getBody() {
        return mBody;
    }

    /**
     * 数据解析
     *
     * @param response 返回数据
     * @return result. 数据
     */
    public abstract HttpResponse<T> parseResponse(String response);

    /**
     * 返回请求数据销毁
     */
    public void cancel() {
        // One-way flag: once set it is never cleared, and the runner and the delivery skip further
        // work at their next check.
        isCanceled = true;
    }

    /**
     * 取得是否已销毁
     *
     * @return true
     */
    public boolean isCancel() {
        return isCanceled;
    }

    /** 回调处理结果 */
    protected abstract void deliverSuccess(T response);

    /** 回调错误结果 */
    protected abstract void deliverError(final HttpException error, boolean isTimeout);

    @Override
    public int compareTo(HttpRequest<T> other) {
        // Every request compares equal, so ordering by this gives no priority and keeps no
        // particular order.
        return 0;
    }

}
