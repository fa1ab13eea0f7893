/*
 * A mutable holder for the parts of one shop request. Its fields start as null or zero until they
 * are set, and nothing here validates them.
 */
package com.tallaro.ui.newshop.request;

import java.util.HashMap;

/**
 * 一次商城请求：回调、返回实体类、请求标识、接口名（如 MALL0001.json）和 REQ_BODY 参数
 */
public class ARequestObject {

    private ARequestCallback callback;
    /**
     * The class the response is meant to be parsed into.
     */
    private Class<?> clazz;
    /**
     * An integer request identifier that is 0 when it has not been set.
     */
    private int flag;
    private String method;
    /**
     * Stored by reference, so later changes to the map are visible through getParams.
     */
    private HashMap<String, String> params;

    public ARequestCallback getCallback() {
        return callback;
    }

    public void setCallback(ARequestCallback callback) {
        this.callback = callback;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
