/*
 * Request type whose response body is used as-is as a String. The runner calls parseResponse on a
 * worker thread. The delivery then calls deliverSuccess or deliverError on the main thread, and
 * these forward to the listener together with the stored application string.
 */
package com.tallaro.http;

import com.tallaro.http.interfaces.HttpException;
import com.tallaro.http.interfaces.HttpRequest;
import com.tallaro.http.interfaces.HttpResponse;

public class StringRequest extends HttpRequest<String> {

    /** 监听器 */
    private final HttpResponse.Listener<String> mListener;


    /**
     * Passes a null head; the POST path copies the head into the Content-Type header unchanged.
     */
    public StringRequest(String url,String body, HttpResponse.Listener<String> listener) {
        super(url,null,body);
        this.mListener = listener;
    }
    public StringRequest(String url,String head,String body, HttpResponse.Listener<String> listener) {
        super(url,head,body);
        this.mListener = listener;
    }

    public HttpResponse.Listener<String> getListener() {
        return mListener;
    }

    @Override
    protected void deliverSuccess(String result) {
        // Prints the whole response body to standard output before the listener sees it.
        System.out.println("resp "+result);
        if (mListener != null) {
            mListener.onSuccess(result);
        }
    }

    @Override
    public void deliverError(HttpException error,boolean isTimeout) {
        if (mListener != null) {
            // For a non-200 reply the wrapped exception is an IOException with no message, so
            // message is its toString(), "java.io.IOException".
            mListener.onError(error.getMessage(),mApplication,isTimeout);
        }
    }

    @Override
    public HttpResponse<String> parseResponse(String result) {

        // Never yields an error, so every response that arrives leads to deliverSuccess.
        return HttpResponse.success(result);
    }

    /** tag */
    private String mTag;

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    /** 当前请求在应用中的命令 */
    private String mApplication = "";

    public String getApplication() {
        return mApplication;
    }

    public void setApplication(String application) {
        mApplication = application;
    }
}
