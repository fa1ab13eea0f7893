/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.yeepay.DeviceParamterHelper): not the vendor's code, only the members the
 * shipped MF files call, written from those calls.
 */
package com.mf.mpos.yeepay;

import java.util.HashMap;
import java.util.Map;

/** Device parameters kept for the reader (terminal number and the like). */
public class DeviceParamterHelper {
    private static final Map<Object, String> PARAMS = new HashMap<Object, String>();

    public void addParameter(Object key, String value) {
        synchronized (PARAMS) {
            PARAMS.put(key, value);
        }
    }

    public String getParameter(Object key) {
        synchronized (PARAMS) {
            return PARAMS.get(key);
        }
    }
}
