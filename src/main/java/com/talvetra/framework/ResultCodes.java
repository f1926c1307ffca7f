/*
 * Defines two integer codes, 100 and 101, inside nested Codes.
 */
package com.talvetra.framework;

public interface ResultCodes {
    public interface Codes {
        int codeFirst = 100;
        int codeSecond = 101;
    }
}
