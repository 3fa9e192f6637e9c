/*
 * Static wrappers that forward named events to FlurryAgent.logEvent, packing zero, one or two
 * name/value pairs into a HashMap. If both parameter names are equal, the second value replaces
 * the first.
 */
package com.jalveto;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class NativeFlurry {

  public static void event(String event) {
    FlurryAgent.logEvent(event);
  }

  public static void event(String event, String paramName, String paramValue) {
    Map<String, String> params = new HashMap<>();
    params.put(paramName, paramValue);
    FlurryAgent.logEvent(event, params);
  }

  public static void event(String eventName,
      String param1Name, String param1Value,
      String param2Name, String param2Value) {
    Map<String, String> params = new HashMap<>();
    params.put(param1Name, param1Value);
    params.put(param2Name, param2Value);
    FlurryAgent.logEvent(eventName, params);
  }
}
