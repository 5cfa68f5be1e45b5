/*
 * Parcelable value holder for a call's id, name, state, duration, hold and mute flags, remark,
 * level and slot, so it can cross Android Parcel boundaries. The Parcel constructor and
 * writeToParcel must handle the fields in the same order, because a Parcel carries no field names.
 * SipCallHistoryItem keeps one as its call attachment.
 */
package com.belrozo.videobox.sip.server;

import android.os.Parcel;
import android.os.Parcelable;

public class SipCallSnapshot implements Parcelable {

  /**
   * Android looks up this public static field named CREATOR to rebuild instances; it delegates to
   * the Parcel constructor.
   */
  public static final Creator<SipCallSnapshot> CREATOR = new Creator<SipCallSnapshot>() {
    @Override
    public SipCallSnapshot createFromParcel(Parcel source) {
      return new SipCallSnapshot(source);
    }

    @Override
    public SipCallSnapshot[] newArray(int size) {
      return new SipCallSnapshot[size];
    }
  };

  private String callId;
  private String displayName;
  private int state;
  private int duration;
  private boolean onHold;
  private boolean muted;
  private String remark;
  private int level;
  private int slot;

  public SipCallSnapshot() {
  }

  /**
   * Reads in exactly the order writeToParcel writes. A new field must be added at the same
   * position in both, or every later field is read from the wrong bytes.
   */
  protected SipCallSnapshot(Parcel in) {
    callId = in.readString();
    displayName = in.readString();
    state = in.readInt();
    duration = in.readInt();
    // Booleans travel as single bytes, and any non-zero byte reads as true.
    onHold = in.readByte() != 0;
    muted = in.readByte() != 0;
    remark = in.readString();
    level = in.readInt();
    slot = in.readInt();
  }

  @Override
  public int describeContents() {
    // 0 means the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(callId);
    dest.writeString(displayName);
    dest.writeInt(state);
    dest.writeInt(duration);
    // Written as 1 or 0 to match the byte read in the Parcel constructor.
    dest.writeByte((byte) (onHold ? 1 : 0));
    dest.writeByte((byte) (muted ? 1 : 0));
    dest.writeString(remark);
    dest.writeInt(level);
    dest.writeInt(slot);
  }

  public final String getCallId() {
    return callId;
  }

  public final void setCallId(String callId) {
    this.callId = callId;
  }

  private String getDisplayName() {
    return displayName;
  }

  public final void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  private int getState() {
    return state;
  }

  public final void setState(int state) {
    this.state = state;
  }

  private int getDuration() {
    return duration;
  }

  public final void setDuration(int duration) {
    this.duration = duration;
  }

  public final boolean isOnHold() {
    return onHold;
  }

  public final void setOnHold(boolean onHold) {
    this.onHold = onHold;
  }

  public final boolean isMuted() {
    return muted;
  }

  public final void setMuted(boolean muted) {
    this.muted = muted;
  }

  public final String getRemark() {
    return remark;
  }

  public final void setRemark(String remark) {
    this.remark = remark;
  }

  public final int getLevel() {
    return level;
  }

  public final void setLevel(int level) {
    this.level = level;
  }

  private int getSlot() {
    return slot;
  }

  public final void setSlot(int slot) {
    this.slot = slot;
  }
}
