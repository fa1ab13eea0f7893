/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.external.me11.ME11SwipResult): not the vendor's code, only the members
 * the project calls, written from its calls. The simulated reader itself is the project's own
 * DeviceControllerImpl.
 */
package com.newland.mtype.module.external.me11;

import com.newland.mtype.module.common.swiper.SwipResult;

/** The ME11's swipe: the same members as SwipResult (tracks, track random, account, validity). */
public class ME11SwipResult extends SwipResult {
    public ME11SwipResult(SwipResult read) {
        super(read.getServiceCode(), read.getFirstTrackData(), read.getSecondTrackData(), read.getThirdTrackData(),
                read.getExtInfo(), read.getAccount().getAcctNo(), read.getValidDate());
    }
}
