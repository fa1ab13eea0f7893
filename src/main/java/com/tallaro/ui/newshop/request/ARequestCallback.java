/*
 * Receives the outcome of a request, tagged with the flag the caller gave.
 */
package com.tallaro.ui.newshop.request;

public interface ARequestCallback {
    public void onSuccess(int flag, Object obj);
    public void onFail(int flag, String errMsg);
    public void onError(int flag, String errCode);
}
