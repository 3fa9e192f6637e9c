/*
 * Drives the com.intrasonics Decoder for Unity. Unity registers GameObject, method and
 * message-type triples for errors, events and confidence, then starts or stops decoding. Decoder
 * and trigger-engine callbacks are turned into hand-built JSON strings and sent back through
 * UnitySendMessage. Start and stop both run on the UI thread, so they execute in the order posted.
 * The callbacks are read when each notification arrives, so a null callback means that kind of
 * notification is only logged.
 */
package com.jalveto;

import android.app.Activity;
import android.util.Log;

import com.intrasonics.Decoder;
import com.intrasonics.DecoderConfidence;
import com.intrasonics.DecoderListener;
import com.intrasonics.triggerengine.Codeword;
import com.intrasonics.triggerengine.ITriggerEngine;
import com.intrasonics.triggerengine.ITriggerEngineListener;
import com.unity3d.player.UnityPlayer;

import java.util.Date;

public abstract class NativeIntrasonics {

  private static final String TAG = "NativeIntrasonics";
  private static Decoder mDecoder;
  private static DecoderConfidence mConfidence;
  private static DecoderListener mDecoderListener;
  private static ITriggerEngineListener mEngineListener;
  private static ITriggerEngine mEngine;
  private static UnityCallback mErrorCallback;
  private static UnityCallback mEventCallback;
  private static UnityCallback mConfidenceCallback;

  /**
   * Replaces any earlier error target. The listener reads it at failure time, so a change takes
   * effect even while decoding is running.
   */
  public static void setErrorCallback(String gameObject, String method, String messageType) {
    mErrorCallback = new UnityCallback(gameObject, method, messageType);
  }

  public static void setEventCallback(String gameObject, String method, String messageType) {
    mEventCallback = new UnityCallback(gameObject, method, messageType);
  }

  public static void setConfidenceCallback(String gameObject, String method, String messageType) {
    mConfidenceCallback = new UnityCallback(gameObject, method, messageType);
  }

  /**
   * The json argument is the token passed to setToken. The method returns before the UI-thread
   * work runs, so decoding has not started yet when it returns.
   */
  public static void startDecoder(final String json) {
    Activity activity = UnityPlayer.currentActivity;
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Create the decoder
        mDecoder = Decoder.getInstance();
        mDecoder.setApplicationContext(UnityPlayer.currentActivity);

        // Add a decoder listener
        mDecoderListener = new DecoderListener() {
          @Override
          public void onDecoderFailed(String s, Date date) {
            Log.d(TAG, "onDecoderFailed: " + s + ", " + date);

            // Send Unity a message if requested
            if (mErrorCallback != null) {
              // Every failure reports this same errorCode; only the description and time vary.
              int dummyErrorCode = 123;
              // Converts milliseconds to fractional seconds, for example 1500 ms gives 1.5.
              double epoch = date.getTime() / 1000.d;
              String json = "{ \"type\": \"" + mErrorCallback.messageType + "\", "
                  + "\"errorCode\": " + dummyErrorCode + ", "
                  + "\"epochTime\": " + epoch + ", "
                  + "\"description\": \"" + s + "\" }";
              UnityPlayer.UnitySendMessage(mErrorCallback.gameObject, mErrorCallback.method, json);
            }

          }

          @Override
          public void onDecoderConfidenceChanged(DecoderConfidence decoderConfidence) {
            Log.d(TAG, "onDecoderConfidenceChanged: " + decoderConfidence);
            // Cached for getConfidence, which returns the latest value pushed by the decoder.
            mConfidence = decoderConfidence;

            // Send Unity a message if requested
            if (mConfidenceCallback != null) {
              String json = "{ \"type\": \"" + mConfidenceCallback.messageType + "\", "
                  + "\"confidence\": " + decoderConfidence.swigValue() + " }";
              UnityPlayer.UnitySendMessage(
                  mConfidenceCallback.gameObject, mConfidenceCallback.method, json);
            }
          }

          @Override
          public void onDecoderStartedListening() {
            Log.d(TAG, "onDecoderStartedListening");
          }

          @Override
          public void onDecoderIdle() {
            Log.d(TAG, "onDecoderIdle");
          }
        };
        mDecoder.registerListener(mDecoderListener);

        // Set the decoder token
        if (!mDecoder.setToken(json)) {
          Log.e(TAG, "Decoder.setToken failed");
          return;
        }

        // Create and connect a new TriggerEngine
        mEngineListener = new ITriggerEngineListener() {
          @Override
          public void onCodewordReceived(Codeword codeword) {
            Log.d(TAG, "onCodewordReceived: " + codeword);

            // Send Unity a message if requested
            if (mEventCallback != null) {
              // Narrows the codeword value to an int for the JSON eventCode field.
              int eventCode = (int) codeword.codeword;
              // The timestamp is treated as milliseconds and sent as seconds, matching the
              // epochTime field of error messages.
              double epoch = codeword.timestamp / 1000.d;
              String json = "{ \"type\": \"" + mEventCallback.messageType + "\", "
                  + "\"eventCode\": " + eventCode + ", "
                  + "\"epochTime\": " + epoch + " }";
              UnityPlayer.UnitySendMessage(
                  mEventCallback.gameObject, mEventCallback.method, json);
            }
          }
        };

        mEngine = (ITriggerEngine)
            mDecoder.connectEngineListener(mEngineListener, ITriggerEngine.class);
        if (mEngine == null) {
          Log.e(TAG, "Decoder.connectEngineListener failed");
          return;
        }

        // Start decoding
        mDecoder.startDecoding();
      }
    });
  }

  /**
   * Does nothing when no decoder exists. Otherwise it disconnects the engine, stops decoding and
   * unregisters the listener, then clears mDecoder so isDecoding reports false.
   */
  public static void stopDecoder() {
    Activity activity = UnityPlayer.currentActivity;
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mDecoder != null) {

          // Disconnect the engine listener
          if (mEngine != null) {
            mDecoder.disconnectFromEngine(mEngineListener, mEngine);
            mEngine = null;
            mEngineListener = null;
          }

          // Stop decoding
          mDecoder.stopDecoding();

          // Remove the decoder listener
          if (mDecoderListener != null) {
            mDecoder.unRegisterListener(mDecoderListener);
            mDecoderListener = null;
          }

          mDecoder = null;
        }
      }
    });
  }

  /**
   * Returns false before start or after stop; otherwise it reports whether the decoder is
   * listening.
   */
  public static boolean isDecoding() {
    return mDecoder != null && mDecoder.isListening();
  }

  /**
   * Returns the last confidence received. stopDecoder does not reset it.
   */
  public static int getConfidence() {
    return mConfidence.swigValue();
  }
}
