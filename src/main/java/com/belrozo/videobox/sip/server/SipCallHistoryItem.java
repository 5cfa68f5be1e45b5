/*
 * Mutable record of one call history entry, filled through setters, that derives display values
 * from its fields. getDisplayName lazily formats the number chosen by getLookupNumber.
 * getResolvedName builds a name from an address book lookup, then the owner name for conferences,
 * then the from or to user name. refreshCachedName performs the lookup once and records the
 * outcome in cachedNameLookup, and clearCachedNameLookup re-arms it. The recording checks combine
 * the recordingEnabled flag with flags on the attached recording item, and the type checks compare
 * callType, callSubType and ownerLevel with fixed codes.
 */
package com.belrozo.videobox.sip.server;

import android.text.TextUtils;

import com.belrozo.videobox.sip.PhoneSearchHelper;

import com.belrozo.videobox.util.phone.NumberFormatUtil;

import us.zoom.androidlib.utils.ZmStringUtils;

public final class SipCallHistoryItem implements CallHistoryItem {

  private String callId;
  private boolean inBound;
  private int callType;
  private int callStatus;
  private int callSubType;
  private String fromExtensionId;
  private String fromUserName;
  private String callerExtensionId;
  private String toExtensionId;
  private String toUserName;
  private String displayAlias;
  private String relatedExtensionId;
  private String relatedUserName;
  private String interceptExtensionId;
  private String transferExtensionId;
  private String interceptUserName;
  private String transferUserName;
  private String ownerExtensionId;
  private String ownerName;
  private int ownerLevel;
  private long createTime;
  private boolean missed;
  private boolean recordingEnabled;
  private CmmSIPRecordingItemBean recordingItem;
  private SipConnectionInfo extraInfo;
  private SipCallSnapshot callAttachment;

  private boolean confirmed;
  private String remark;
  private String displayName;
  /**
   * Shared by getResolvedName and refreshCachedName. Once it is non-empty, the fallbacks in
   * getResolvedName are no longer applied.
   */
  private String cachedName;
  /**
   * The name found from the address book; null until looked up, "" when nothing was found.
   */
  private String cachedNameLookup;

  private String interceptDisplayName;

  private int pendingState;

  private boolean autoAnswer;

  @Override
  public final String getCallId() {
    return this.callId;
  }

  public final void setCallId(String callId) {
    this.callId = callId;
  }

  @Override
  public final long getCreateTime() {
    return this.createTime;
  }

  @Override
  public final boolean isMissed() {
    return missed;
  }

  public final void setMissed(boolean missed) {
    this.missed = missed;
  }

  public final void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public final int getCallStatus() {
    return this.callStatus;
  }

  public final void setCallStatus(int callStatus) {
    this.callStatus = callStatus;
  }

  private int getCallSubType() {
    return callSubType;
  }

  public final void setCallSubType(int callSubType) {
    this.callSubType = callSubType;
  }

  public final boolean isInBound() {
    return inBound;
  }

  public final void setInBound(boolean inBound) {
    this.inBound = inBound;
  }

  private String getFromUserName() {
    return fromUserName;
  }

  public final void setFromUserName(String fromUserName) {
    this.fromUserName = fromUserName;
  }

  public final String getCallerExtensionId() {
    return callerExtensionId;
  }

  public final void setCallerExtensionId(String callerExtensionId) {
    this.callerExtensionId = callerExtensionId;
  }

  private String getToUserName() {
    return toUserName;
  }

  public final void setToUserName(String toUserName) {
    this.toUserName = toUserName;
  }

  public final String getDisplayAlias() {
    return displayAlias;
  }

  public final void setDisplayAlias(String displayAlias) {
    this.displayAlias = displayAlias;
  }

  public final boolean isRecordingEnabled() {
    return recordingEnabled;
  }

  public final void setRecordingEnabled(boolean recordingEnabled) {
    this.recordingEnabled = recordingEnabled;
  }

  public final SipCallSnapshot getCallAttachment() {
    return callAttachment;
  }

  public final void setCallAttachment(SipCallSnapshot callAttachment) {
    this.callAttachment = callAttachment;
  }

  public final String getToExtensionId() {
    return this.toExtensionId;
  }

  public final void setToExtensionId(String toExtensionId) {
    this.toExtensionId = toExtensionId;
  }

  public final String getFromExtensionId() {
    return this.fromExtensionId;
  }

  public final void setFromExtensionId(String fromExtensionId) {
    this.fromExtensionId = fromExtensionId;
  }

  private String getRelatedExtensionId() {
    return relatedExtensionId;
  }

  public final void setRelatedExtensionId(String relatedExtensionId) {
    this.relatedExtensionId = relatedExtensionId;
  }

  private String getRelatedUserName() {
    return relatedUserName;
  }

  public final void setRelatedUserName(String relatedUserName) {
    this.relatedUserName = relatedUserName;
  }

  public final String getInterceptExtensionId() {
    return interceptExtensionId;
  }

  public final void setInterceptExtensionId(String interceptExtensionId) {
    this.interceptExtensionId = interceptExtensionId;
  }

  private String getTransferExtensionId() {
    return transferExtensionId;
  }

  public final void setTransferExtensionId(String transferExtensionId) {
    this.transferExtensionId = transferExtensionId;
  }

  public final String getInterceptUserName() {
    return interceptUserName;
  }

  public final void setInterceptUserName(String interceptUserName) {
    this.interceptUserName = interceptUserName;
  }

  public final String getTransferUserName() {
    return transferUserName;
  }

  public final void setTransferUserName(String transferUserName) {
    this.transferUserName = transferUserName;
  }

  public final String getOwnerName() {
    return ownerName;
  }

  public final void setOwnerName(String ownerName) {
    this.ownerName = ownerName;
  }

  public final String getOwnerExtensionId() {
    return ownerExtensionId;
  }

  public final void setOwnerExtensionId(String ownerExtensionId) {
    this.ownerExtensionId = ownerExtensionId;
  }

  private int getCallType() {
    return callType;
  }

  public final void setCallType(int callType) {
    this.callType = callType;
  }

  private void setPendingState(int pendingState) {
    this.pendingState = pendingState;
  }

  private int getPendingState() {
    return pendingState;
  }

  private boolean isAutoAnswer() {
    return autoAnswer;
  }

  public final void setAutoAnswer(boolean autoAnswer) {
    this.autoAnswer = autoAnswer;
  }

  private int getOwnerLevel() {
    return ownerLevel;
  }

  public final void setOwnerLevel(int ownerLevel) {
    this.ownerLevel = ownerLevel;
  }

  /**
   * Requires recording enabled, a recording item, and an item that is not encrypted;
   * canPlayRecording uses the same test.
   */
  private boolean canPauseRecording() {
    return isRecordingEnabled() && recordingItem != null && !recordingItem.getEncrypted();
  }

  private boolean canResumeRecording() {
    return isRecordingEnabled() && recordingItem != null && !recordingItem.getRestrictedRecording();
  }

  public final boolean isConfirmed() {
    return confirmed;
  }

  public final void setConfirmed(boolean confirmed) {
    this.confirmed = confirmed;
  }

  public final String getRemark() {
    return remark;
  }

  public final void setRemark(String remark) {
    this.remark = remark;
  }


  /**
   * Computed only while empty and then kept. After a non-empty value is stored, later changes to
   * the number fields do not change it.
   */
  public final String getDisplayName() {
    if (TextUtils.isEmpty(displayName)) {
      displayName = NumberFormatUtil.formatPhoneNumber(getLookupNumber());
    }
    return displayName;
  }

  private void setInterceptDisplayName(String displayName) {
    this.interceptDisplayName = displayName;
  }

  public final String getInterceptDisplayName() {
    return this.interceptDisplayName;
  }

  /**
   * Both callType 1 and ownerLevel 1 are required.
   */
  public final boolean isSimpleInbound() {
    return callType == 1
        && ownerLevel == 1;
  }

  /**
   * Forwarded (12) and transferred (14) are exclusive because they share the single callSubType
   * value.
   */
  public final boolean isForwarded() {
    return callSubType == 12;
  }

  public final boolean isTransferred() {
    return callSubType == 14;
  }

  public final boolean isConference() {
    return callType == 3;
  }

  public final boolean isOwnerLevelSeven() {
    return ownerLevel == 7;
  }

  public final boolean isOwnerLevelTwo() {
    return ownerLevel == 2;
  }

  /**
   * While no lookup record exists, each call queries the address book with true as the second
   * argument, and a non-empty result replaces cachedName. Whatever fallback is chosen is stored in
   * cachedName. For example, a conference with no match and ownerName "Ops" yields "Ops", while an
   * inbound non-conference call yields fromUserName.
   */
  public final String getResolvedName() {
    if (cachedNameLookup == null) {
      String name = PhoneSearchHelper.getInstance().getDisplayNameWithCache(getLookupNumber(), true);
      if (!TextUtils.isEmpty(name)) {
        if (!ZmStringUtils.isSameStringForNotAllowNull(cachedName, name)) {
          cachedName = name;
        }
      }
    }
    if (TextUtils.isEmpty(cachedName) && isConference()) {
      cachedName = ownerName;
    }
    if (TextUtils.isEmpty(cachedName)) {
      cachedName = inBound ? fromUserName : toUserName;
    }
    return cachedName;
  }

  /**
   * Looks the name up once; returns true when the cached name changed.
   */
  public final boolean refreshCachedName() {
    // Passes false as the second argument. The result is kept in cachedNameLookup, with null
    // turned into "", so hasCachedNameLookup becomes true and later calls skip the lookup. It
    // returns true only when a non-empty name differs from the cached one; a missing or unchanged
    // name returns false.
    if (cachedNameLookup == null) {
      String newName = PhoneSearchHelper.getInstance().getDisplayNameWithCache(getLookupNumber(), false);
      cachedNameLookup = newName;
      if (!TextUtils.isEmpty(cachedNameLookup)) {
        if (!ZmStringUtils.isSameStringForNotAllowNull(cachedName, cachedNameLookup)) {
          cachedName = cachedNameLookup;
          return true;
        }
      } else if (cachedNameLookup == null) {
        cachedNameLookup = "";
      }
    }
    return false;
  }

  /**
   * Clear the name binding record.
   */
  public final void clearCachedNameLookup() {
    // Back to null, so the next getResolvedName or refreshCachedName queries the address book
    // again.
    cachedNameLookup = null;
  }

  public final boolean hasCachedNameLookup() {
    return cachedNameLookup != null;
  }

  /**
   * Conferences prefer transferUserName. When that is empty, or the call is not a conference,
   * inbound calls use callerExtensionId and outbound calls use displayAlias. For example, a
   * conference with an empty transferUserName, outbound, and displayAlias "555" gives "555".
   */
  public final String getLookupNumber() {
    String remoteDisplayNumber = null;
    if (isConference()) {
      remoteDisplayNumber = transferUserName;
    }
    if (TextUtils.isEmpty(remoteDisplayNumber)) {
      remoteDisplayNumber = inBound ? callerExtensionId : displayAlias;
    }
    return remoteDisplayNumber;
  }

  private void setCachedName(String name) {
    cachedName = name;
  }

  public final CmmSIPRecordingItemBean getRecordingItem() {
    return recordingItem;
  }

  public final void setRecordingItem(CmmSIPRecordingItemBean recordingItem) {
    this.recordingItem = recordingItem;
  }

  public final SipConnectionInfo getExtraInfo() {
    return extraInfo;
  }

  public final void setExtraInfo(SipConnectionInfo extraInfo) {
    this.extraInfo = extraInfo;
  }

  /**
   * A park target exists only when extraInfo is set and its destination is non-empty.
   */
  public final boolean hasCallParkTarget() {
    if (extraInfo == null) {
      return false;
    }
    String parkName = extraInfo.getDestination();
    return !TextUtils.isEmpty(parkName);
  }

  /**
   * 是否可以播放录音
   */
  public final boolean canPlayRecording() {
    return isRecordingEnabled() && recordingItem != null && !recordingItem.getEncrypted();
  }

  /**
   * 是否可以停止录音
   */
  public final boolean canStopRecording() {
    // Blocked while the recording item has a deletion pending.
    return isRecordingEnabled() && recordingItem != null && !recordingItem.getDeletePending();
  }

  @Override
  public final String toString() {
    // Lists identity, parties, owner and creation time only. Recording, subtype, naming-cache and
    // extra-info fields are left out.
    return "CmmSIPCallHistoryItemBean{" +
        "id='" + callId + '\'' +
        ", isInBound=" + inBound +
        ", callType=" + callType +
        ", fromExtensionID='" + fromExtensionId + '\'' +
        ", fromUserName='" + fromUserName + '\'' +
        ", toExtensionID='" + toExtensionId + '\'' +
        ", toUserName='" + toUserName + '\'' +
        ", interceptExtensionID='" + interceptExtensionId + '\'' +
        ", interceptUserName='" + interceptUserName + '\'' +
        ", ownerExtensionID='" + ownerExtensionId + '\'' +
        ", ownerName='" + ownerName + '\'' +
        ", ownerLevel='" + ownerLevel + '\'' +
        ", createTime=" + createTime +
        '}';
  }

}
