package com.quariro.wordmix;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quariro.wordmix";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pro";
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "2.0.2";
  public static final String ACCOUNT = "YOUR_ACCOUNT_KEY_PART";
  public static final String AWS = "YOUR_AWS_KEY_PART";
  public static final String EXTRATIME_SKU = "com.quariro.wordmix.extratime35";
  public static final String FEINT = "YOUR_FEINT_KEY_PART";
  public static final String FLURRY = "YOUR_FLURRY_API_KEY";
  public static final String HINTS_SKU = "com.quariro.wordmix.hints35";
  public static final String NOADS_SKU = "com.quariro.wordmix.noads";
  public static final String PACKAGE1_SKU = "com.quariro.wordmix.package1";
  public static final String RETRIES_SKU = "com.quariro.wordmix.retries20";
  public static final String SERVER_KEY = "YOUR_SERVER_KEY_PART";
  public static final String STORE = "Google";
}
