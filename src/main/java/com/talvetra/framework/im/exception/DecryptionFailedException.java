/*
 * IMJsonException subtype with only the default constructor and no state of its own.
 */
package com.talvetra.framework.im.exception;

@SuppressWarnings("serial")
public class DecryptionFailedException extends IMJsonException {
    private static final long serialVersionUID = 1419180202788503074L;

}
