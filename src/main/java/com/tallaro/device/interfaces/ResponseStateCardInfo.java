/*
 * A single callback that hands a StateModel to a status display.
 */
package com.tallaro.device.interfaces;

import com.tallaro.device.model.StateModel;

/**
 * 显示刷卡机状态的
 */
public interface ResponseStateCardInfo {

    void ResponseState(StateModel info);

}
