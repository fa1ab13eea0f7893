/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtype.common.Const): not the vendor's code, only what the
 * shipped DeviceInfoV1/V2 commands and the project use, written from those callers.
 */
package com.newland.mtype.common;

public class Const {
    /** Product ids as the readers report them. */
    public static class PidLists {
        public static final byte[] ME30 = {0x00, 0x30};
        public static final byte[] ME31 = {0x00, 0x31};
        public static final byte[] ME11 = {0x00, 0x11};
        public static final byte[] IM81 = {0x00, (byte) 0x81};
        public static final byte[] ME30C = {0x01, 0x30};
        public static final byte[] ME30S = {0x02, 0x30};
        public static final byte[] ME31_NEW = {0x01, 0x31};
        public static final byte[] ME15 = {0x00, 0x15};
        public static final byte[] ME15B = {0x01, 0x15};
    }
}
