/*
 * IMJErrorCodeException that also carries a detail string besides the code and message; getDetail
 * returns the detail exactly as passed, which may be null.
 */
package com.talvetra.framework.im.exception;

@SuppressWarnings("serial")
public class DisconnectionException extends IMJErrorCodeException {
    private static final long serialVersionUID = 1L;
    private String detail = null;

    public DisconnectionException(int errorCode, String message, String detail) {
        super(errorCode, message);
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }


}
