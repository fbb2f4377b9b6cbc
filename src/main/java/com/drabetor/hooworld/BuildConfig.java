package com.drabetor.hooworld;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.drabetor.hooworld";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 616;
  public static final String VERSION_NAME = "2.6.2";
}
