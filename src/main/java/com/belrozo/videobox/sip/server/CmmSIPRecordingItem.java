/*
 * Exposes one recording record held in native code through a long handle that is stored once at
 * construction and read by every accessor. Each private getter checks that handle first and, when
 * it is zero, returns a default (null, 0 or false) without calling native code; otherwise it
 * passes the handle to a matching native method. Two getters do more: one wraps a second native
 * handle in a CmmSIPAudioFileItem, and one decodes a protobuf byte array into a
 * RecordingTranscript.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PTAppProtos;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.androidlib.util.ZMLog;

/**
 * Recording item java bean
 */
public class CmmSIPRecordingItem {
  /**
   * Log tag, used only when transcript bytes fail to parse.
   */
  private static final String TAG = "CmmSIPRecordingItem";

  /**
   * Zero means no native record; in this class the field is assigned only by the constructor, so
   * its value is fixed for the object's lifetime.
   */
  private long nativeHandle = 0L;

  /**
   * constructor
   *
   * @param nativeHandle
   */
  public CmmSIPRecordingItem(long nativeHandle) {
    // The handle is stored unchecked, so passing zero yields an object whose getters all return
    // their defaults.
    this.nativeHandle = nativeHandle;
  }

  /**
   * get id string
   *
   * @return
   */
  private String getId() {
    // The zero check comes before any native call, so a native method never receives a zero handle
    // from this class.
    if (this.nativeHandle == 0L) {
      return null;
    }

    return getIDImpl(this.nativeHandle);
  }

  /**
   * get string
   *
   * @return
   */
  private String getOwnerId() {
    if (this.nativeHandle == 0L) {
      return null;
    }

    return getOwnerIDImpl(this.nativeHandle);
  }

  /**
   * get create time
   *
   * @return
   */
  private long getCreateTime() {
    if (this.nativeHandle == 0L) {
      return 0;
    }

    // With no handle the result is 0, the same value a native record could return, so callers
    // cannot tell the two cases apart.
    return getCreateTimeImpl(this.nativeHandle);
  }

  /**
   * get inbound flag
   *
   * @return
   */
  private boolean isInbound() {
    if (this.nativeHandle == 0L) {
      return false;
    }

    return isInboundImpl(this.nativeHandle);
  }

  /**
   * get from user nane string
   *
   * @return
   */
  private String getFromUserName() {
    if (this.nativeHandle == 0L) {
      return null;
    }

    return getFromUserNameImpl(this.nativeHandle);
  }

  /**
   * get from phone number string
   *
   * @return
   */
  private String getFromPhoneNumber() {
    if (this.nativeHandle == 0L) {
      return null;
    }

    return getFromPhoneNumberImpl(this.nativeHandle);
  }

  /**
   * get to user name string
   *
   * @return
   */
  private String getToUserName() {
    if (this.nativeHandle == 0L) {
      return null;
    }

    return getToUserNameImpl(this.nativeHandle);
  }

  /**
   * get to phone number string
   *
   * @return
   */
  private String getToPhoneNumber() {
    if (this.nativeHandle == 0L) {
      return null;
    }

    return getToPhoneNumberImpl(this.nativeHandle);
  }

  /**
   * has permission
   *
   * @param permission
   * @return
   */
  private boolean hasPermission(int permission) {
    if (this.nativeHandle == 0L) {
      return false;
    }

    // The permission int goes to native code unchanged; with a zero handle the result is false
    // whatever value is passed.
    return getPermissionImpl(this.nativeHandle, permission);
  }

  /**
   * get audio file item
   *
   * @return
   */
  private CmmSIPAudioFileItem getAudioFileItem() {
    if (this.nativeHandle == 0L) {
      return null;
    }

    // This local shadows the field and holds the child handle of the audio file; zero there means
    // the record has no audio file, and the method returns null.
    long nativeHandle = getAudioFileItemImpl(this.nativeHandle);
    if (nativeHandle == 0) {
      return null;
    }

    // A new wrapper is built on every call, so two calls return distinct objects over the same
    // child handle.
    return new CmmSIPAudioFileItem(nativeHandle);
  }

  /**
   * get audio is delete pending
   *
   * @return
   */
  private boolean isDeletePending() {
    if (this.nativeHandle == 0L) {
      return false;
    }

    return isDeletePendingImpl(this.nativeHandle);
  }

  /**
   * get audio get extension id
   *
   * @return
   */
  private String getExtensionId() {
    if (this.nativeHandle == 0L) {
      return null;
    }

    return getExtensionIDImpl(this.nativeHandle);
  }

  /**
   * get transcript
   *
   * @return
   */
  private RecordingTranscript getTranscript() {
    if (this.nativeHandle == 0L) {
      return null;
    }

    // The bytes are a serialized CmmRecordingTranscript; a null or zero-length array skips
    // parsing, and the method returns null.
    byte[] data = getTranscriptImpl(this.nativeHandle);
    if (data != null && data.length > 0) {
      try {
        return RecordingTranscript.fromProto(PTAppProtos.CmmRecordingTranscript.parseFrom(data));
      } catch (InvalidProtocolBufferException e) {
        // A parse failure is only logged and then falls through to return null, so callers see the
        // same null as for a missing transcript.
        ZMLog.e(TAG, e.getMessage());
      }
    }
    return null;
  }

  /**
   * get recording type
   *
   * @return
   */
  private int getRecordingType(){
    if (this.nativeHandle == 0L) {
      // As with the other int getters, 0 here is both the no-handle default and a possible native
      // value.
      return 0;
    }
    return getRecordingTypeImpl(this.nativeHandle);
  }

  /**
   * get from number type
   *
   * @return
   */
  private int getFromNumberType(){
    if (this.nativeHandle == 0L) {
      return 0;
    }
    return getFromNumberTypeImpl(this.nativeHandle);
  }

  /**
   *get to number type
   *
   * @return
   */
  private int getToNumberType(){
    if (this.nativeHandle == 0L) {
      return 0;
    }
    return getToNumberTypeImpl(this.nativeHandle);
  }

  /**
   * get transcript status
   *
   * @return
   */
  private int getTranscriptStatus(){
    if (this.nativeHandle == 0L) {
      return 0;
    }
    return getTranscriptStatusImpl(this.nativeHandle);
  }

  /**
   * is restricted recording
   *
   * @return
   */
  private boolean isRestrictedRecording(){
    if (this.nativeHandle == 0L) {
      return false;
    }
    return isRestrictedRecordingImpl(this.nativeHandle);
  }

  /**
   * Each native method takes the handle as an argument instead of reading the field, so the Java
   * getters alone decide when a call is made.
   */
  private native long getAudioFileItemImpl(long nativeHandle);

  private native int getRecordingTypeImpl(long nativeHandle);

  private native int getFromNumberTypeImpl(long nativeHandle);

  private native int getToNumberTypeImpl(long nativeHandle);

  private native int getTranscriptStatusImpl(long nativeHandle);

  private native boolean isRestrictedRecordingImpl(long nativeHandle);

  private native long getCreateTimeImpl(long nativeHandle);

  private native String getIDImpl(long nativeHandle);

  private native String getOwnerIDImpl(long nativeHandle);

  private native boolean isInboundImpl(long nativeHandle);

  private native String getFromUserNameImpl(long nativeHandle);

  private native String getFromPhoneNumberImpl(long nativeHandle);

  private native String getToUserNameImpl(long nativeHandle);

  private native String getToPhoneNumberImpl(long nativeHandle);

  private native boolean getPermissionImpl(long nativeHandle, int permission);

  private native boolean isDeletePendingImpl(long nativeHandle);

  private native String getExtensionIDImpl(long nativeHandle);

  private native byte[] getTranscriptImpl(long nativeHandle);
}
