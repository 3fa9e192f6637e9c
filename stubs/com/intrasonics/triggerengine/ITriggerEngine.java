// Stand-in for the Intrasonics trigger engine (see com/intrasonics/Decoder.java).
package com.intrasonics.triggerengine;

public interface ITriggerEngine {
}
