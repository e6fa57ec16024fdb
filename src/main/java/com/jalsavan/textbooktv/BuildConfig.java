package com.jalsavan.textbooktv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belnevia.textbooktv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dalsaria";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "2.0.0";
}
