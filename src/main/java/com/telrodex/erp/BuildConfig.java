package com.telrodex.erp;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.telrodex.erp";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 170;
  public static final String VERSION_NAME = "1.7.0";
}
