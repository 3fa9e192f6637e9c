/*
 * Robolectric tests of UnityActivity as the launcher starts it: it keeps the screen on, becomes
 * UnityPlayer.currentActivity, initialises Flurry, logs each lifecycle step and passes activity
 * results to NativeShare; also checks how NativeFlurry.event turns name-value pairs into logged
 * parameters.
 */
package com.jalveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {

  /**
   * Collects the logged messages for one tag, in the order they were written, so tests can compare
   * what the stubs and the activity logged.
   */
  static List<String> messages(String tag) {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      messages.add(item.msg);
    }
    return messages;
  }

  /** Launches UnityActivity as the launcher does, from the manifest's MAIN/LAUNCHER entry. */
  static ActivityController<UnityActivity> launch() {
    Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.jalveto");
    // Fails if the manifest's launcher entry resolves to another class.
    assertEquals(UnityActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(UnityActivity.class, intent).setup();
  }

  @Test
  public void launchKeepsScreenOnInitsFlurryLogsLifecycleAndBecomesCurrent() {
    ActivityController<UnityActivity> controller = launch();
    UnityActivity activity = controller.get();

    assertNotEquals(0, activity.getWindow().getAttributes().flags
        & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    assertSame(activity, UnityPlayer.currentActivity);
    NativeFlurry.event("launched");
    // The stub FlurryAgent logs each event with the key passed to init, so this checks the key
    // UnityActivity initialised it with.
    assertEquals(Arrays.asList("logEvent: launched {} (key YOUR_FLURRY_API_KEY)"),
        messages("FlurryAgent"));

    // Drives a full stop and restart cycle; each callback must log its name under the
    // UnityActivity tag, in this order.
    controller.pause().stop().restart().resume().pause().stop().destroy();
    assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop",
        "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"),
        messages("UnityActivity"));
  }

  @Test
  public void activityResultReachesNativeShare() {
    Intent data = new Intent("picked");
    launch().get().onActivityResult(7, Activity.RESULT_OK, data);
    // Activity.RESULT_OK is -1, as the logged result shows.
    assertEquals(Arrays.asList("onActivityResult: 7, -1, " + data), messages("NativeShare"));
  }

  @Test
  public void flurryEventsLogTheirParameters() {
    NativeFlurry.event("none");
    NativeFlurry.event("one", "level", "3");
    // Arguments pair up as name then value; the repeated name keeps only its last value, b.
    NativeFlurry.event("two", "mode", "a", "mode", "b");
    List<String> logged = messages("FlurryAgent");
    assertEquals(3, logged.size());
    // This test never launches the activity, so the key is cut off at " (key" rather than
    // compared.
    assertEquals("logEvent: none {}", logged.get(0).split(" \\(key")[0]);
    assertEquals("logEvent: one {level=3}", logged.get(1).split(" \\(key")[0]);
    assertEquals("logEvent: two {mode=b}", logged.get(2).split(" \\(key")[0]);
  }
}
