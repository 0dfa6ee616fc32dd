package com.dorrito.revolve;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dorrito.revolve";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "revolve_vivo";
  public static final int VERSION_CODE = 130;
  public static final String VERSION_NAME = "1.3.0";
}
