/*
 * Checked exception for authentication failures that carries a numeric error code with the
 * message; the code defaults to -1, but the only constructor always sets it.
 */
package com.talvetra.framework.im.exception;

@SuppressWarnings("serial")
public class AuthErrorException extends IMJsonException {
    private static final long serialVersionUID = 8492456588019366614L;
    private int errorCode = -1;

    public AuthErrorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
