/*
 * Adapts a CallPeerData record to the CmmSIPCallItem type without a native call behind it, so
 * every override answers from the peer record or from a fixed value. The label is built once in
 * the constructor, while the account name, id and display read the peer URI fresh on each call.
 * The private apply methods write through to the same CallPeerData, so later calls to those
 * getters see the change but the label does not.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.sip.CallPeerData;

public final class SipAccountCallItem extends CmmSIPCallItem {

  private String label;
  private CallPeerData account;

  public SipAccountCallItem(CallPeerData account) {
    // Passes 0 as the handle. SipCallHelper.getSipCallItem treats a handle of 0 as no item, which
    // is why this class supplies all of its values itself.
    super(0);
    // The label is fixed here from the URI at construction. For example, a URI "sip:100@host"
    // gives "@[sip:100@host]@". setLabel is the only way to change it, and applyAccountName does
    // not refresh it.
    this.label = "@[" + account.getPeerUri() + "]@";
    this.account = account;
  }

  @Override
  public final String getLabel() {
    return this.label;
  }

  @Override
  public final String getAccountName() {
    // getAccountName, getAccountId and getAccountDisplay all return the live peer URI, so they
    // follow applyAccountName.
    return account.getPeerUri();
  }

  public final CallPeerData getAccount() {
    return this.account;
  }

  @Override
  public final String getAccountType() {
    // Returns the peer name, which is the same field that applyAccountId writes.
    return account.getPeerName();
  }

  @Override
  public final boolean isRecordable() {
    return false;
  }

  private static int getDefaultCategory() {
    return 1;
  }

  @Override
  public final int getMinimumRank() {
    return Integer.MIN_VALUE;
  }

  @Override
  public final int getCallTypeCode() {
    return 1;
  }

  @Override
  public final int getCallLimit() {
    return 20;
  }

  @Override
  public final int getStatusCode() {
    return 0;
  }

  @Override
  public final int getMaskCode() {
    return 8;
  }

  @Override
  public final boolean isVisible() {
    return true;
  }

  @Override
  public final boolean canReconnect() {
    return true;
  }

  @Override
  public final long getBeginTime() {
    return 0;
  }

  @Override
  public final long getEndTime() {
    return 0;
  }

  private void setLabel(String label) {
    this.label = label;
  }

  private void applyAccountName(String name) {
    account.setPeerUri(name);
  }

  private void applyAccountId(String id) {
    account.setPeerName(id);
  }

  @Override
  public final String getAccountId() {
    return account.getPeerUri();
  }

  @Override
  public final String getAccountDisplay() {
    return account.getPeerUri();
  }

  @Override
  public final int getRingCount() {
    return 0;
  }

  @Override
  public final String getNote() {
    return null;
  }
}
