/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtype.DeviceInfo): not the vendor's code, only the members
 * the project calls, written from its calls. The simulated reader itself is the project's own
 * DeviceControllerImpl.
 */
package com.newland.mtype;

public interface DeviceInfo {
    /** KSN as hex of its ASCII hex digits */
    String getKSN();

    /** "21 file": 2-digit type, 3-digit length, value; repeated */
    String getDeviceUniqueSN();
}
