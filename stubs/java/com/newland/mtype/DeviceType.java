/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtype.DeviceType): not the vendor's code, only what the
 * shipped DeviceInfoV1/V2 commands and the project use, written from those callers.
 */
package com.newland.mtype;

public enum DeviceType {
    UNKNOWN, ME30, ME31, ME11, IM81, ME30C, ME30S, ME31_NEW, ME15, ME15B
}
