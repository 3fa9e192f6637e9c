/*
 * Launches IdleActivity over Unity's current activity, passing the idle duration in seconds as an
 * intent extra and suppressing the opening transition.
 */
package com.jalveto;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public abstract class NativeIdle {

  private static final String TAG = "NativeIdle";

  public static void enterIdle(float idleSeconds) {
    Activity activity = UnityPlayer.currentActivity;
    Intent intent = new Intent(activity, IdleActivity.class);
    intent.putExtra(IdleActivity.IDLE_SECONDS, idleSeconds);
    activity.startActivity(intent);
    activity.overridePendingTransition(0, 0);
  }
}
