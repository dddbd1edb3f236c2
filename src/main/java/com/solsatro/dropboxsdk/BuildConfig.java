package com.solsatro.dropboxsdk;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.solsatro.dropboxsdk";

  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String DROPBOX_APP_KEY = "YOUR_DROPBOX_APP_KEY";
}
