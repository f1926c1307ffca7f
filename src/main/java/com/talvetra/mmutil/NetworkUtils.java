package com.talvetra.mmutil;

/**
 * Another name of com.talvetra.wwutil.NetUtils.
 */
public class NetworkUtils extends com.talvetra.wwutil.NetUtils {
}
