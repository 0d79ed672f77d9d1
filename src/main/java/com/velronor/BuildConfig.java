package com.velronor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.velronor";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20241031;
  public static final String VERSION_NAME = "1.7.2";
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;
}
