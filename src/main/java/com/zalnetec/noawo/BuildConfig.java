package com.zalnetec.noawo;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.zalnetec.noawo.free";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "withAds";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.1";
  public static final boolean DEBUG = false;
}
