package com.tallaro.device.interfaces;

import org.json.JSONArray;

/**
 * 刷卡请求刷卡时界面上的数据
 * 如请求刷卡成功后或得到卡信息后得到的数据
 */
public interface RequestCardInfo {
    /**
     * 返回的数据格式
     *{
     "cardInfo" : "",       <-- 给后台用的信息
     "deviceInfo" : ""     <-- 给后台用的信息
      }
     */
   public void jsonCallBack(JSONArray json);

}
