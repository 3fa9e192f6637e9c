// Stand-in for the Flurry analytics service, which can't be had here: it keeps the API key and logs
// each event with its parameters and that key.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

public final class FlurryAgent {

  private static final String TAG = "FlurryAgent";

  private static String sApiKey;

  public static void init(Context context, String apiKey) {
    sApiKey = apiKey;
  }

  public static void logEvent(String event) {
    logEvent(event, Collections.<String, String>emptyMap());
  }

  public static void logEvent(String event, Map<String, String> params) {
    // Only logs; Flurry itself would send the event.
    Log.d(TAG, "logEvent: " + event + " " + params + " (key " + sApiKey + ")");
  }
}
