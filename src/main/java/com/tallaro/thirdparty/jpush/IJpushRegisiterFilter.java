/*
 * Single-method contract for starting a push-notification registration, implemented by
 * JpushRegisterImpl.
 */
package com.tallaro.thirdparty.jpush;

/**********************************
 * @Description: 极光推送注册实体
 ***********************************/
public interface IJpushRegisiterFilter {
    void register();
}
