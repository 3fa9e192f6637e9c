// Stand-in for the Unity engine's UnityPlayer, which can't be had here: there is no engine to
// deliver messages to, so each one is logged.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

  private static final String TAG = "UnityPlayer";

  public static Activity currentActivity;

  public static void UnitySendMessage(String gameObject, String method, String message) {
    Log.d(TAG, "UnitySendMessage: " + gameObject + "." + method + ": " + message);
  }
}
