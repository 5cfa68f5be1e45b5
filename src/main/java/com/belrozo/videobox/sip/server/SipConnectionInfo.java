/*
 * Plain mutable holder for the connection details of a call, filled through setters. Only caller
 * name, destination, origin, owner URI and remote id have public getters; the other fields are
 * read only inside the class. SipCallHistoryItem treats a non-empty destination as a call park
 * target.
 */
package com.belrozo.videobox.sip.server;

public final class SipConnectionInfo {

  private String serverAddress;
  private String callerName;
  private boolean recording;
  /**
   * Read by SipCallHistoryItem.hasCallParkTarget, where null and "" both mean no target.
   */
  private String destination;
  private String origin;
  private String ownerUri;
  /**
   * Ticket and token can be set from outside, but their getters are private.
   */
  private String ticket;
  private String token;

  private String domain;
  private boolean secure;

  private String remoteId;

  private String getServerAddress() {
    return serverAddress;
  }

  public final void setServerAddress(String serverAddress) {
    this.serverAddress = serverAddress;
  }

  public final String getCallerName() {
    return callerName;
  }

  public final void setCallerName(String callerName) {
    this.callerName = callerName;
  }

  private boolean isRecording() {
    return recording;
  }

  public final void setRecording(boolean recording) {
    this.recording = recording;
  }

  public final String getDestination() {
    return destination;
  }

  public final void setDestination(String destination) {
    this.destination = destination;
  }

  public final String getOrigin() {
    return origin;
  }

  public final void setOrigin(String origin) {
    this.origin = origin;
  }

  public final String getOwnerUri() {
    return ownerUri;
  }

  public final void setOwnerUri(String ownerUri) {
    this.ownerUri = ownerUri;
  }

  private String getTicket() {
    return ticket;
  }

  public final void setTicket(String ticket) {
    this.ticket = ticket;
  }

  private String getToken() {
    return token;
  }

  public final void setToken(String token) {
    this.token = token;
  }

  private String getDomain() {
    return domain;
  }

  public final void setDomain(String domain) {
    this.domain = domain;
  }

  private boolean isSecure() {
    return secure;
  }

  public final void setSecure(boolean secure) {
    this.secure = secure;
  }

  public final String getRemoteId() {
    return remoteId;
  }

  public final void setRemoteId(String remoteId) {
    this.remoteId = remoteId;
  }
}
