package com.tallaro.device.interfaces;

/**
 * 刷卡的网络请求
 */
public interface RequestNetInterfaces {
}
