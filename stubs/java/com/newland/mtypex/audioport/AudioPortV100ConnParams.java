/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtypex.audioport.AudioPortV100ConnParams): not the vendor's code, only the members
 * the project calls, written from its calls. The simulated reader itself is the project's own
 * DeviceControllerImpl.
 */
package com.newland.mtypex.audioport;

import com.newland.mtype.conn.DeviceConnParams;

/** A reader on the audio (headset) jack: there is no address to give, the jack is the link. */
public class AudioPortV100ConnParams implements DeviceConnParams {
    public String getConnectAddress() {
        return "audio";
    }
}
