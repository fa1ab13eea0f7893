/*
 * Base class for the model types: it holds a BaseResponse, an application string, a mobile serial
 * number, a model-type string and a map of extra values, all null until set. Its fields are
 * protected, so subclasses can read them directly, as AcctEnquiry's toString does.
 */
package com.tallaro.parser.itf;

import com.tallaro.parser.model.BaseResponse;

import java.util.HashMap;

public class Model {

    protected BaseResponse baseResponse = null;
    protected String application = null;
    protected String mobileSerialNum = null;
    protected String modelType = null;

    /**
     * The map is reachable both directly and through getMap. setMap keeps the caller's map rather
     * than a copy, so later changes to that map show up here.
     */
    public HashMap<String, Object> map;

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }

    public void setModeType(String modelType){
        this.modelType = modelType;
    }

    public String getModeType() {
        return modelType;
    }

    public BaseResponse getBaseResponse() {
        return baseResponse;
    }

    public void setBaseResponse(BaseResponse baseResponse) {
        this.baseResponse = baseResponse;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getMobileSerialNum() {
        return mobileSerialNum;
    }

    public void setMobileSerialNum(String mobileSerialNum) {
        this.mobileSerialNum = mobileSerialNum;
    }

    @Override
    public String toString() {
        return "Model{" +
                "baseResponse=" + baseResponse +
                ", application='" + application + '\'' +
                ", mobileSerialNum='" + mobileSerialNum + '\'' +
                ", modelType='" + modelType + '\'' +
                ", map=" + map +
                '}';
    }
}
