/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtype.ConnectionCloseEvent): not the vendor's code, only the members
 * the project calls, written from its calls. The simulated reader itself is the project's own
 * DeviceControllerImpl.
 */
package com.newland.mtype;

public class ConnectionCloseEvent {
    private final Exception exception;

    public ConnectionCloseEvent(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public boolean isFailed() {
        return exception != null;
    }

    public Exception getException() {
        return exception;
    }
}
