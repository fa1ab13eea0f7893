/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtypex.protocol.AbstractResponse): not the vendor's code, only what the
 * shipped DeviceInfoV1/V2 commands and the project use, written from those callers.
 */
package com.newland.mtypex.protocol;

/** A command's response; its fields are filled from the answer by AbstractCommand.unpack. */
public abstract class AbstractResponse {
}
