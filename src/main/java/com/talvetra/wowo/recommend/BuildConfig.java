package com.talvetra.wowo.recommend;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talvetra.wowo.recommend";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_SUFFIX = "";
  public static final int VERSION_CODE = 326;
  public static final String VERSION_NAME = "1.2";
}
