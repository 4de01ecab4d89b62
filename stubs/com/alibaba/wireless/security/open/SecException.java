/*
 * Stand-in for com.alibaba.wireless.security.open.SecException of Alibaba's security guard SDK (no registry
 * serves it): the SDK's failure, carrying its numeric error code; only the members the app calls.
 */
package com.alibaba.wireless.security.open;

public class SecException extends Exception {
    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
