package com.talvetra.mmutil;

/**
 * Another name of com.talvetra.wwutil.NetUtils.
 */
public class NetUtils extends com.talvetra.wwutil.NetUtils {
}
