package com.fentara.tinymall;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.fentara.tinymall";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "prod";

  public static final int VERSION_CODE = 16;

  public static final String VERSION_NAME = "1.2.2";

  public static final String API_HOST = "https://service.shop-backend.example/v1.2.0/";

  public static final String H5_HOST = "https://web.shop-backend.example/v1.2.0/";

  public static final boolean ENV = true;
}
