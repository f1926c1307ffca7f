package com.talvetra.wwutil;

/**
 * Version values read at run time; innerVersionCode starts as BuildInfo.INNER_VERSION.
 */
public class RuntimeConfig {

    public static int innerVersionCode = BuildInfo.INNER_VERSION;
}
