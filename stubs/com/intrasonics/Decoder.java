// Stand-in for the Intrasonics audio decoder, a proprietary SDK that listens on the microphone and
// can't be had here. It can't check a licence, so setToken refuses every token unless a test's own
// call to acceptToken made that one acceptable. The microphone's side is played by hearCodeword,
// hearFailure and hearConfidence.
package com.intrasonics;

import android.content.Context;

import com.intrasonics.triggerengine.Codeword;
import com.intrasonics.triggerengine.ITriggerEngine;
import com.intrasonics.triggerengine.ITriggerEngineListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Decoder {

  private static final Decoder sInstance = new Decoder();

  private final List<DecoderListener> mListeners = new ArrayList<>();
  private final List<ITriggerEngineListener> mEngineListeners = new ArrayList<>();
  private final ITriggerEngine mEngine = new ITriggerEngine() {};
  private Context mContext;
  private String mAcceptedToken;
  private boolean mListening;

  public static Decoder getInstance() {
    return sInstance;
  }

  public void setApplicationContext(Context context) {
    mContext = context;
  }

  public void registerListener(DecoderListener listener) {
    mListeners.add(listener);
  }

  public void unRegisterListener(DecoderListener listener) {
    mListeners.remove(listener);
  }

  /** For tests only: makes setToken accept this token (null refuses all again). */
  public void acceptToken(String token) {
    mAcceptedToken = token;
  }

  public boolean setToken(String token) {
    return token != null && token.equals(mAcceptedToken);
  }

  public ITriggerEngine connectEngineListener(ITriggerEngineListener listener, Class engineClass) {
    mEngineListeners.add(listener);
    return mEngine;
  }

  public void disconnectFromEngine(ITriggerEngineListener listener, ITriggerEngine engine) {
    mEngineListeners.remove(listener);
  }

  public void startDecoding() {
    mListening = true;
    for (DecoderListener listener : mListeners) {
      listener.onDecoderStartedListening();
    }
  }

  public void stopDecoding() {
    mListening = false;
    for (DecoderListener listener : mListeners) {
      listener.onDecoderIdle();
    }
  }

  public boolean isListening() {
    return mListening;
  }

  /** The microphone's side: a codeword heard while listening reaches each engine listener. */
  public void hearCodeword(long value) {
    if (!mListening) {
      return;
    }
    for (ITriggerEngineListener listener : mEngineListeners) {
      listener.onCodewordReceived(new Codeword(value, System.currentTimeMillis()));
    }
  }

  /** The microphone's side: a failure reaches each registered listener. */
  public void hearFailure(String description) {
    for (DecoderListener listener : mListeners) {
      listener.onDecoderFailed(description, new Date());
    }
  }

  /** The microphone's side: a confidence change reaches each registered listener. */
  public void hearConfidence(DecoderConfidence confidence) {
    for (DecoderListener listener : mListeners) {
      listener.onDecoderConfidenceChanged(confidence);
    }
  }
}
