/*
 * Root checked exception of this package; its three constructors pass an optional message and
 * cause straight to Exception and add no fields.
 */
package com.talvetra.framework.im.exception;

@SuppressWarnings("serial")
public class IMJsonException extends Exception {
    private static final long serialVersionUID = -7033821921389774449L;

    public IMJsonException() {
        super();
    }

    public IMJsonException(String detailMessage) {
        super(detailMessage);
    }

    public IMJsonException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
