/*
 * Static camera hooks whose three methods do nothing, so callers can invoke them without effect.
 */
package com.jalveto;

public abstract class NativeCamera {

  private static final String TAG = "NativeCamera";

  public static void setContinuousAutoFocus() {
    // No-op
  }

  public static void setContinuousAutoExposure() {
    // No-op
  }

  public static void setContinuousAutoWhiteBalance() {
    // No-op
  }
}
