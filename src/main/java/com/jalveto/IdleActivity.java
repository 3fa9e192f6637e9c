/*
 * Shows a full-screen black hold screen with an image in the top-right corner and a countdown
 * label beneath it, then closes itself after the requested number of seconds. onCreate reads the
 * duration from the launching intent and sizes every view relative to screen height. It then posts
 * a one-shot finish timer and a self-rescheduling label refresh on the same handler. The label is
 * computed from a fixed end time, so a refresh that runs late does not make the countdown drift. A
 * rapid-tap gesture also ends it early, and onDestroy empties the handler queue so neither the
 * timer nor the refresh runs afterwards.
 */
package com.jalveto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

public class IdleActivity extends Activity {

  private static final String TAG = "IdleActivity";
  /**
   * Lets the label's layout rule refer to the cube view; RelativeLayout.BELOW needs the anchor to
   * have an id.
   */
  private static final int IDLE_CUBE_ID = 99;
  public static final String IDLE_SECONDS = "idleSeconds";

  /**
   * Absolute wall-clock end of the idle period, set once in onCreate and read by every label
   * refresh.
   */
  private Date mIdleEndTime;
  /**
   * Built while the activity is constructed on the main thread, so the timeout and refresh
   * runnables both run on the UI thread.
   */
  private Handler mHandler = new Handler();
  private Runnable mUpdateLabelRunnable;
  /**
   * A time of 0 means no tap window is open; the next touch-down starts one.
   */
  private Date mDebugTouchStart;
  private int mDebugTouchCount;
  private TextView mCountdownLabel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Don't let the screen dim
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // Get the duration we're meant to be idling
    Intent intent = getIntent();
    Bundle params = intent.getExtras();
    // Bundle.getFloat returns 0 for a missing key, which makes the timeout fire almost at once.
    float idleSeconds = params.getFloat(IDLE_SECONDS);
    // For example, 2.5 seconds gives 2500 ms.
    int idleMillis = Math.round(1000.f * idleSeconds);

    // Calculate UI dimensions as a facor of screen height
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int height = metrics.heightPixels;
    // Sizes are scaled from a 1080-pixel-high reference. At 720 pixels this gives text 20 px, cube
    // 113 px, margin 23 px and label height 24 px.
    float labelTxtSize = 30.f * height / 1080.f;
    int cubeDim = Math.round(170.f * height / 1080.f);
    int margin = Math.round(35.f * height / 1080.f);
    int labelHeight = Math.round(1.2f * labelTxtSize);

    // Wrapper view
    RelativeLayout parentView = new RelativeLayout(this);
    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    parentView.setLayoutParams(parentParams);
    parentView.setBackgroundColor(Color.BLACK);
    // Top and right padding only, which keeps the cube and label inset from the top-right corner.
    parentView.setPadding(0, margin, margin, 0);
    setContentView(parentView);

    // Idle cube image
    Bitmap cubeBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(
        "idle_cube", "drawable", getPackageName()));
    Bitmap cubeBitmapScaled = Bitmap.createScaledBitmap(cubeBitmap, cubeDim, cubeDim, true);
    ImageView cubeView = new ImageView(this);
    cubeView.setBackgroundColor(Color.BLACK);
    cubeView.setImageBitmap(cubeBitmapScaled);
    cubeView.setId(IDLE_CUBE_ID);
    RelativeLayout.LayoutParams cubeParams = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    cubeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    cubeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    parentView.addView(cubeView, cubeParams);

    // Countdown label
    TextView label = new TextView(this);
    label.setBackgroundColor(Color.BLACK);
    label.setTextColor(Color.rgb(45, 102, 208));
    // Uses raw pixels because the size is already derived from the screen height.
    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTxtSize);
    // Matches the cube width so the centred text sits directly under the image.
    label.setWidth(cubeDim);
    label.setHeight(labelHeight);
    label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
    RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    labelParams.addRule(RelativeLayout.BELOW, cubeView.getId());
    labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    parentView.addView(label, labelParams);

    // Terminate the activity when the time elapses
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        finish();
        // Suppresses the exit animation, so the Unity screen reappears without a transition.
        overridePendingTransition(0, 0);
      }
    }, idleMillis);

    // Update the countdown label
    mCountdownLabel = label;
    // The end time is fixed here, so the displayed time counts down toward it regardless of when
    // each refresh actually runs.
    mIdleEndTime = new Date();
    mIdleEndTime.setTime(mIdleEndTime.getTime() + idleMillis);
    mUpdateLabelRunnable = new Runnable() {
      @Override
      public void run() {
        updateLabel();
      }
    };
    // The first call fills the label immediately; each call then schedules the next one.
    updateLabel();

    // This is just for debugging so we can reliably exit the idle state
    mDebugTouchStart = new Date(0);
    parentView.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {

        int eventType = event.getAction();
        switch (eventType) {
          case MotionEvent.ACTION_DOWN:
            // Twenty touch-downs within 2 seconds of the first one close the screen. Once 2
            // seconds pass, the window closes and the next touch-down starts a fresh count at 1.
            if (mDebugTouchStart.getTime() == 0) {
              mDebugTouchStart = new Date();
              mDebugTouchCount = 1;
            } else {
              mDebugTouchCount += 1;
            }
            Date now = new Date();
            if ((now.getTime() - mDebugTouchStart.getTime()) >= 2000) {
              mDebugTouchStart = new Date(0);
            } else {
              if (mDebugTouchCount >= 20) {
                mDebugTouchStart = new Date(0);
                finish();
                overridePendingTransition(0, 0);
              }
            }
            break;
          case MotionEvent.ACTION_UP:
            break;
          default:
            break;
        }
        // Returning false leaves the event unconsumed.
        return false;
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Set the system visibility for the content view.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drop the pending timeout and label updates so nothing runs for or holds a closed screen.
    mHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Shows the remaining time as MM:SS, clamped at 00:00. For example, 125400 ms gives minutes 2
   * and seconds 5, shown as "02:05". Minutes wrap at 60, so longer periods lose their hours. It
   * reschedules itself every second until onDestroy clears the handler.
   */
  private void updateLabel() {
    // Calculate remaining time
    Date now = new Date();
    long remaining = Math.max(0, mIdleEndTime.getTime() - now.getTime());
    int minutes = (int) ((remaining / 60000) % 60);
    int seconds = (int) ((remaining / 1000) % 60);
    mCountdownLabel.setText(String.format("%02d:%02d", minutes, seconds));
    // Schedule the next update
    mHandler.postDelayed(mUpdateLabelRunnable, 1000);
  }

  /**
   * Leaving the body empty means the back key does not finish the activity. Only the timer or the
   * tap gesture ends it.
   */
  @Override
  public void onBackPressed() {
    // Disable the back button
  }
}
