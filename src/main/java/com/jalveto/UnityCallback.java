package com.jalveto;

/** Simple container for passing Unity callback info */
class UnityCallback {

  public String gameObject;
  public String method;
  public String messageType;

  /**
   * Fields are stored as given; a null field would be passed to UnitySendMessage unchanged.
   */
  public UnityCallback(String gameObject, String method, String messageType) {
    this.gameObject = gameObject;
    this.method = method;
    this.messageType = messageType;
  }
}
