// Stand-in for the Intrasonics trigger engine's listener (see com/intrasonics/Decoder.java).
package com.intrasonics.triggerengine;

public interface ITriggerEngineListener {

  void onCodewordReceived(Codeword codeword);
}
