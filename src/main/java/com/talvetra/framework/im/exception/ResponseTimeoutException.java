/*
 * Checked IMJsonException that carries only a message and adds no fields or behaviour of its own.
 */
package com.talvetra.framework.im.exception;

@SuppressWarnings("serial")
public class ResponseTimeoutException extends IMJsonException {
    private static final long serialVersionUID = 1L;

    public ResponseTimeoutException(String message) {
        super(message);
    }

}
