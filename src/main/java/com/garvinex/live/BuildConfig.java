package com.garvinex.live;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.garvinex.live";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "https://shop-a.example";
  public static final String BASE_URL_APP = "http://api-a.example";

}
