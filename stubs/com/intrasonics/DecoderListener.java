// Stand-in for the Intrasonics decoder's listener (see Decoder.java).
package com.intrasonics;

import java.util.Date;

public interface DecoderListener {

  void onDecoderFailed(String description, Date date);

  void onDecoderConfidenceChanged(DecoderConfidence confidence);

  void onDecoderStartedListening();

  void onDecoderIdle();
}
