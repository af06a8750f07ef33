package com.talladex.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talladex.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pro";
  public static final boolean ENABLE_LOG = true;
}
