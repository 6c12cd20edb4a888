package com.garvinex.meedare;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.garvinex.meedare";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "meedare";
  public static final int VERSION_CODE = 238;
  public static final String VERSION_NAME = "2.3.8";
}
