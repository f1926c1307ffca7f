/*
 * Holds the IM server host and port as compile-time constants.
 */
package com.talvetra.framework.im;

public class IMPConstant {
    public static final String IM_HOST = "192.168.11.153";
    public static final int IM_PORT = 8888;
}
