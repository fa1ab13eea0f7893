/*
 * Unchecked exception that carries a string error code next to the usual message and cause.
 */
package com.tallaro.exception;

public class PosException extends RuntimeException {
    private String errorCode;


    /**
     * Only the code is kept, so getMessage() is null and the cause is unset.
     */
    public PosException(String errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public PosException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public PosException(String message, Throwable cause, String errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public PosException(Throwable cause, String errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * The code can be changed after construction, for example before rethrowing.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Only the error code is printed, so the message and cause are left out of this text.
     */
    @Override
    public String toString() {
        return "PosException{" +
                "errorCode='" + errorCode + '\'' +
                '}';
    }
}
