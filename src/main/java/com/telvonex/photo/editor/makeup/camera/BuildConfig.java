package com.telvonex.photo.editor.makeup.camera;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telvonex.photo.editor.makeup.camera";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.7.20";
  public static final int VERSION_CODE = 42;
}
