/*
 * Checked exception that pairs a numeric error code with a message; subclasses such as
 * DisconnectionException inherit both the code and its getter.
 */
package com.talvetra.framework.im.exception;

@SuppressWarnings("serial")
public class IMJErrorCodeException extends IMJsonException {
    private static final long serialVersionUID = 1L;

    private int errorCode = -1;

    public IMJErrorCodeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * 返回错误码
     */
    public int getErrorCode() {
        return errorCode;
    }


}
