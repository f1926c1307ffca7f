/*
 * Holds the fixed build settings for the release build: application id, build type, debug flag,
 * empty flavor, and version code and name.
 */
package com.lanrerix.wowochat;

public final class AppConfig2 {
  // Fields from build type: release
  public static final String APPLICATION_ID = "com.lanrerix.wowochat";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 326;

  public static final String VERSION_NAME = "1.2";
}
