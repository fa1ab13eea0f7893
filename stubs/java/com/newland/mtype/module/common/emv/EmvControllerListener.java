/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.emv.EmvControllerListener): not the vendor's code, only the members
 * the project calls, written from its calls. The simulated reader itself is the project's own
 * DeviceControllerImpl.
 */
package com.newland.mtype.module.common.emv;

public interface EmvControllerListener {
    void onEmvFinished(boolean isSuccess, EmvTransInfo info) throws Exception;

    void onError(EmvTransController controller, Exception e);

    void onFallback(EmvTransInfo info) throws Exception;

    void onRequestOnline(EmvTransController controller, EmvTransInfo info) throws Exception;

    void onRequestPinEntry(EmvTransController controller, EmvTransInfo info) throws Exception;

    void onRequestSelectApplication(EmvTransController controller, EmvTransInfo info) throws Exception;

    void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo info) throws Exception;
}
