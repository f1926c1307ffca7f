/*
 * Build-time constants for the release build: debug disabled, application id, build type, an empty
 * flavor, and the version code and name.
 */
package com.talvetra.wowo.moment;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talvetra.wowo.moment";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 326;
  public static final String VERSION_NAME = "1.2";
}
