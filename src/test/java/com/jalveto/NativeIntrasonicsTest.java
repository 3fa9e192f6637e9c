/*
 * Robolectric tests that the NativeIntrasonics bridge forwards the stub decoder's codewords,
 * failures and confidence changes to the registered Unity objects as JSON messages until
 * stopDecoder, and that a refused token starts nothing.
 */
package com.jalveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.intrasonics.Decoder;
import com.intrasonics.DecoderConfidence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeIntrasonicsTest {

  /**
   * Matches an epochTime written as a decimal, with or without an exponent, such as 1.5 or 1.5E9,
   * since the time heard differs on each run.
   */
  private static final String EPOCH = "\"epochTime\": \\d+\\.\\d+(E\\d+)?";

  /**
   * The stub UnityPlayer logs each message under its own tag, so the last entry is the latest
   * message sent.
   */
  private static String lastUnityMessage() {
    List<String> messages = UnityActivityTest.messages("UnityPlayer");
    return messages.get(messages.size() - 1);
  }

  @Test
  public void decoderMessagesReachUnityUntilStopped() {
    UnityActivityTest.launch();
    NativeIntrasonics.setEventCallback("Listener", "OnEvent", "codeword");
    NativeIntrasonics.setErrorCallback("Listener", "OnError", "error");
    NativeIntrasonics.setConfidenceCallback("Meter", "OnConfidence", "confidence");
    Decoder decoder = Decoder.getInstance();
    // The stub decoder refuses every token unless it was accepted beforehand.
    decoder.acceptToken("{\"token\": \"test\"}");
    NativeIntrasonics.startDecoder("{\"token\": \"test\"}");
    assertTrue(NativeIntrasonics.isDecoding());

    decoder.hearCodeword(42);
    assertTrue(lastUnityMessage(), lastUnityMessage().matches("UnitySendMessage: Listener.OnEvent: "
        + "\\{ \"type\": \"codeword\", \"eventCode\": 42, " + EPOCH + " }"));
    decoder.hearFailure("microphone busy");
    assertTrue(lastUnityMessage(), lastUnityMessage().matches("UnitySendMessage: Listener.OnError: "
        + "\\{ \"type\": \"error\", \"errorCode\": 123, " + EPOCH
        + ", \"description\": \"microphone busy\" }"));
    // HIGH's swigValue is its ordinal, 3, which both the message and getConfidence must carry.
    decoder.hearConfidence(DecoderConfidence.HIGH);
    assertEquals("UnitySendMessage: Meter.OnConfidence: { \"type\": \"confidence\", "
        + "\"confidence\": 3 }", lastUnityMessage());
    assertEquals(3, NativeIntrasonics.getConfidence());

    NativeIntrasonics.stopDecoder();
    assertFalse(NativeIntrasonics.isDecoding());
    int sent = UnityActivityTest.messages("UnityPlayer").size();
    // The stub drops codewords once it stops listening, so no new message may appear.
    decoder.hearCodeword(43);
    assertEquals(sent, UnityActivityTest.messages("UnityPlayer").size());
  }

  @Test
  public void refusedTokenStartsNothing() {
    UnityActivityTest.launch();
    // Decoder is one shared instance, so a token accepted in another test can still be set; this
    // token differs from that one and is refused.
    NativeIntrasonics.startDecoder("{\"token\": \"unlicensed\"}");
    assertTrue(UnityActivityTest.messages("NativeIntrasonics").contains("Decoder.setToken failed"));
    assertFalse(NativeIntrasonics.isDecoding());
    NativeIntrasonics.stopDecoder();
  }
}
