package com.garvinex.main;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.garvinex.main";
  public static final String BUILD_TYPE = "release";
  public static final String LIVE_BASE_URL = "https://shop-a.example";
  public static final String BASE_URL = "http://api-a.example";
  public static final String MINI_URL = "https://shop-a.example";
  public static final String MINI_URL_NEW = "https://shop-a.example";
  public static final String SECOND_MINI_URL = "https://shop-b.example";
}
