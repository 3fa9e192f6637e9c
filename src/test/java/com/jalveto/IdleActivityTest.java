/*
 * Robolectric tests of the idle countdown screen: NativeIdle.enterIdle must start IdleActivity
 * from the Unity activity with the seconds as an extra, and the screen must close when the time is
 * up or after twenty quick taps, ignore Back, and leave no task queued on the main looper once
 * destroyed.
 */
package com.jalveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IdleActivityTest {

  /**
   * Builds IdleActivity with the given seconds and runs it through create, start and resume,
   * without launching UnityActivity first.
   */
  private static ActivityController<IdleActivity> open(float seconds) {
    Intent intent = new Intent().putExtra(IdleActivity.IDLE_SECONDS, seconds);
    return Robolectric.buildActivity(IdleActivity.class, intent).setup();
  }

  /**
   * The activity's own content view, the first child of the platform's content frame; the tests
   * expect the label as its second child.
   */
  static ViewGroup root(IdleActivity activity) {
    return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
  }

  @Test
  public void enterIdleShowsCountdownOverUnityUntilTheTimeIsUp() {
    // UnityActivity must be launched first, since enterIdle is expected to start the idle screen
    // from it.
    UnityActivity unity = UnityActivityTest.launch().get();
    NativeIdle.enterIdle(2.5f);

    ShadowActivity shadowUnity = shadowOf(unity);
    assertEquals(0, shadowUnity.getPendingTransitionEnterAnimationResourceId());
    Intent started = shadowUnity.getNextStartedActivity();
    assertEquals(IdleActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(2.5f, started.getFloatExtra(IdleActivity.IDLE_SECONDS, 0), 0);

    // Taken before setup so that the timeouts below count from the moment the screen was created.
    long created = SystemClock.uptimeMillis();
    ActivityController<IdleActivity> controller =
        Robolectric.buildActivity(IdleActivity.class, started).setup();
    IdleActivity idle = controller.get();
    assertEquals(Color.BLACK, ((ColorDrawable) root(idle).getBackground()).getColor());
    assertNotEquals(0, idle.getWindow().getAttributes().flags & LayoutParams.FLAG_KEEP_SCREEN_ON);
    assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE,
        idle.getWindow().getDecorView().getSystemUiVisibility());
    ImageView cube = idle.findViewById(99);
    assertTrue(cube.getDrawable() instanceof BitmapDrawable);
    TextView label = (TextView) root(idle).getChildAt(1);
    // 2.5 seconds is expected to show as 00:02, in whole seconds.
    assertEquals("00:02", label.getText().toString());

    // Advances the clock to 2499 ms after creation, one short of 2.5 s, so the screen must still
    // be open; one more millisecond must finish it.
    ShadowLooper.idleMainLooper(created + 2499 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    assertFalse(idle.isFinishing());
    ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
    assertTrue(idle.isFinishing());
    controller.destroy();
    ShadowLooper.idleMainLooper();
    // After destroy nothing may remain scheduled, so no countdown callback outlives the screen.
    assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
  }

  @Test
  @Config(qualifiers = "w1280dp-h720dp-mdpi")
  public void sizesFollowTheScreenHeight() {
    IdleActivity idle = open(60).get();
    ImageView cube = idle.findViewById(99);
    assertEquals(113, ((BitmapDrawable) cube.getDrawable()).getBitmap().getHeight());
    assertEquals(20f, ((TextView) root(idle).getChildAt(1)).getTextSize(), 0);
  }

  @Test
  public void backIsIgnored() {
    IdleActivity idle = open(60).get();
    idle.onBackPressed();
    assertFalse(idle.isFinishing());
  }

  @Test
  public void twentyTapsWithinTwoSecondsClose() {
    ActivityController<IdleActivity> controller = open(60);
    IdleActivity idle = controller.get();
    // Every tap has event time 0, so all fall inside the two-second window; nineteen must not
    // close the screen, and the twentieth must.
    for (int i = 0; i < 19; i++) {
      root(idle).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }
    assertFalse(idle.isFinishing());
    root(idle).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    assertTrue(idle.isFinishing());
    controller.destroy();
    ShadowLooper.idleMainLooper();
    assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
  }
}
