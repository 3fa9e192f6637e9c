// Stand-in for the Intrasonics decoder's confidence levels (see Decoder.java).
package com.intrasonics;

public enum DecoderConfidence {
  NONE, LOW, MEDIUM, HIGH;

  public int swigValue() {
    return ordinal();
  }
}
