/*
 * Mutable static build settings: a debug flag, version name and code, an inner version returned by
 * getHotFixVersionCode, and a platform tag.
 */
package com.talvetra.wwutil;

public class BuildInfo {
    /**
     * 是否输出调试信息
     */
    public static boolean DEBUG = false;

    /**
     * 版本名
     */
    public static String VERSION_NAME = "0.3_201803262300";

    /**
     * 版本号
     */
    public static int VERSION_CODE = 61;

    /**
     * 内部版本号
     */
    public static int INNER_VERSION = 61;

    /**
     * 平台
     */
    public static String PLATFORM = "all";
}
