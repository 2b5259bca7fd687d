package com.almerex.smartstove;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.almerex.smartstove";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1050101;
  public static final String VERSION_NAME = "1.5.1";
}
