/*
 * Stand-in for the itron card-reader SDK (com.itron.cswiper4.DecodeResult): not the vendor's code, only the members the
 * project calls, written from its calls.
 */
package com.itron.cswiper4;

public enum DecodeResult {
    DECODE_SUCCESS, DECODE_SWIPE_FAIL, DECODE_CRC_ERROR, DECODE_COMM_ERROR, DECODE_UNKNOWN_ERROR
}
