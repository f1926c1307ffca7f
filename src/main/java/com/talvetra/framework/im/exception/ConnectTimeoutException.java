/*
 * Checked IMJsonException that connectSocket throws when opening the server socket takes too long;
 * it carries only a message.
 */
package com.talvetra.framework.im.exception;

@SuppressWarnings("serial")
public class ConnectTimeoutException extends IMJsonException {
    private static final long serialVersionUID = 1L;

    public ConnectTimeoutException(String message) {
        super(message);
    }

}
