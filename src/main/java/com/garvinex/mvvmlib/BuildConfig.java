package com.garvinex.mvvmlib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.garvinex.mvvmlib";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "http://api.service.example";
  public static final String JPUSH_TAG = "online";
  public static final boolean IF_HIDE_MSG = false;
  public static final String VERSION_CODE = "2.3.8";
}
