/*
 * Fixed constants describing a release, non-debug build of the application, with version code 326
 * and version name 1.2.
 */
package com.talvetra.momo.android;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.talvetra.momo.android";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 326;
    public final static String VERSION_NAME = "1.2";
}
