/*
 * Stand-in for the yeepay mPOS support library's parameter keys
 * (com.yeepay.mpos.support.DeviceParamter): not the vendor's code.
 */
package com.yeepay.mpos.support;

public enum DeviceParamter {
    DeviceParamTrmnlNo
}
