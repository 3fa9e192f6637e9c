// Stand-in for the Intrasonics trigger engine's codeword (see com/intrasonics/Decoder.java).
package com.intrasonics.triggerengine;

public class Codeword {

  public long codeword;
  /** When it was heard, in milliseconds since the epoch. */
  public long timestamp;

  public Codeword(long codeword, long timestamp) {
    this.codeword = codeword;
    this.timestamp = timestamp;
  }

  @Override
  public String toString() {
    return codeword + " at " + timestamp;
  }
}
