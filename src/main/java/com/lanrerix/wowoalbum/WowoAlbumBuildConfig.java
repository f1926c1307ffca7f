/*
 * Constant build settings for the wowoalbum module: release type, debugging off, no flavor,
 * version code 326.
 */
package com.lanrerix.wowoalbum;

public final class WowoAlbumBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanrerix.wowoalbum";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 326;
  public static final String VERSION_NAME = "1.2";
}
