package com.jalveto;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the app under Robolectric and calls the bridge as the Unity game's scripts
 * do, printing the log. Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

  @Test
  public void run() {
    // Sends all log output to the console, so the run prints the bridge's messages.
    ShadowLog.stream = System.out;
    UnityActivityTest.launch();

    NativeFlurry.event("level_started", "level", "1");

    NativeIntrasonics.setEventCallback("AudioTrigger", "OnEvent", "event");
    NativeIntrasonics.setErrorCallback("AudioTrigger", "OnError", "error");
    NativeIntrasonics.setConfidenceCallback("AudioTrigger", "OnConfidence", "confidence");
    NativeIntrasonics.startDecoder("{\"token\": \"game-token\"}");

    // Robolectric only records the started intent; the idle screen is built from it by hand below.
    NativeIdle.enterIdle(90f);
    Intent idle = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
    IdleActivity screen = Robolectric.buildActivity(IdleActivity.class, idle).setup().get();
    TextView label = (TextView) IdleActivityTest.root(screen).getChildAt(1);
    System.out.println("Idle screen label: " + label.getText());
  }
}
