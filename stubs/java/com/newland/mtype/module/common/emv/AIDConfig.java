/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.emv.AIDConfig): not the vendor's code, only the members
 * the project calls, written from its calls. The simulated reader itself is the project's own
 * DeviceControllerImpl.
 */
package com.newland.mtype.module.common.emv;

public class AIDConfig {
}
