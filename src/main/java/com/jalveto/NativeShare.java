package com.jalveto;

import android.content.Intent;
import android.util.Log;

/**
 * Receives every activity result that UnityActivity forwards; nothing here starts a request, so
 * each result is logged.
 */
public abstract class NativeShare {

  private static final String TAG = "NativeShare";

  /**
   * Called for every result UnityActivity forwards; the request code is only logged, never
   * matched.
   */
  public static void onActivityResult(int reqCode, int resCode, Intent data) {
    Log.d(TAG, "onActivityResult: " + reqCode + ", " + resCode + ", " + data);
  }
}
