package com.velvozo.tracking_point.library;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.velvozo.tracking_point.library";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "http://localhost:18828";
}
