package com.selmeto.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.selmeto.app";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.3.9";
  public static final int VERSION_CODE = 19;
  public static final String BASE_URL = "https://api.sample-host.example";
}
