package com.lanrerix.wwhttp.exception;

/**
 * The error a request hands to its callback: a code (the server's ec, or 1001 when the reply
 * could not be read) and the message to show.
 */
public class ApiException extends Exception {

    /** No code given: network failure or a server message without its code. */
    public static final int UNKNOWN = 1000;

    private final int code;
    private final String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.message = throwable.getMessage();
    }

    public ApiException(Throwable throwable, String message) {
        super(throwable);
        this.code = UNKNOWN;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
