package com.belrozo.videobox.sip.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * recording item bean
 */
public class CmmSIPRecordingItemBean implements Parcelable {
    /**
     * Parcelable needs this to rebuild instances; createFromParcel delegates to the Parcel
     * constructor below.
     */
    public static final Creator<CmmSIPRecordingItemBean> CREATOR = new Creator<CmmSIPRecordingItemBean>() {
        @Override
        public CmmSIPRecordingItemBean createFromParcel(Parcel parcel) {
            return new CmmSIPRecordingItemBean(parcel);
        }

        @Override
        public CmmSIPRecordingItemBean[] newArray(int size) {
            return new CmmSIPRecordingItemBean[size];
        }
    };

    /**
     * permission
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Permission {
        int kSIPCallRecordingPermission_None = 0;

        int kSIPCallRecordingPermission_Play = 1;

        int kSIPCallRecordingPermission_Download = 2;

        int kSIPCallRecordingPermission_Delete = 4;
    }

    /**
     * The fields are declared in the same order as they are written to the parcel.
     */
    private String id;
    private String ownerId;
    private long createTime;
    private boolean inbound;
    private String fromUserName;
    private String fromPhoneNumber;
    private String toUserName;
    private String toPhoneNumber;
    private boolean deletePending;
    private boolean restrictedRecording;
    private boolean encrypted;
    private SipCallSnapshot transcript;
    private boolean pinned;
    private String extensionId;
    private int recordingType;
    private int fromNumberType;
    private int toNumberType;
    private boolean transcriptReady;

    /**
     * This creates an empty bean: every field starts as null, 0 or false until a setter fills it.
     */
    public CmmSIPRecordingItemBean() {
    }

    /**
     * Reads must match writeToParcel exactly in order and type. Moving, adding or removing a field
     * on one side only shifts every later read and corrupts the rest of the object, so new fields
     * go at the end of both methods.
     */
    protected CmmSIPRecordingItemBean(Parcel source) {
        id = source.readString();
        ownerId = source.readString();
        createTime = source.readLong();
        // Booleans travel as a single byte. Any non-zero byte reads as true, matching the 1 or 0
        // that writeToParcel writes.
        inbound = source.readByte() != 0;
        fromUserName = source.readString();
        fromPhoneNumber = source.readString();
        toUserName = source.readString();
        toPhoneNumber = source.readString();
        deletePending = source.readByte() != 0;
        restrictedRecording = source.readByte() != 0;
        encrypted = source.readByte() != 0;
        // The SipCallSnapshot class loader is needed to find the class while unparceling. A null
        // transcript written by writeParcelable reads back as null.
        transcript = source.readParcelable(SipCallSnapshot.class.getClassLoader());
        pinned = source.readByte() != 0;
        extensionId = source.readString();
        recordingType = source.readInt();
        fromNumberType = source.readInt();
        toNumberType = source.readInt();
        transcriptReady = source.readByte() != 0;

    }

    /**
     * 0 means the parcel contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the strings may be null; writeString and readString carry null through unchanged.
        dest.writeString(id);
        dest.writeString(ownerId);
        dest.writeLong(createTime);
        dest.writeByte((byte) (inbound ? 1 : 0));
        dest.writeString(fromUserName);
        dest.writeString(fromPhoneNumber);
        dest.writeString(toUserName);
        dest.writeString(toPhoneNumber);
        dest.writeByte((byte) (deletePending ? 1 : 0));
        dest.writeByte((byte) (restrictedRecording ? 1 : 0));
        dest.writeByte((byte) (encrypted ? 1 : 0));
        // The caller's flags are passed on so the nested transcript is written with the same
        // options.
        dest.writeParcelable(transcript, flags);
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeString(extensionId);
        dest.writeInt(recordingType);
        dest.writeInt(fromNumberType);
        dest.writeInt(toNumberType);
        // This must stay the last write, because the constructor reads transcriptReady last.
        dest.writeByte((byte) (transcriptReady ? 1 : 0));
    }

    /**
     * get id
     *
     * @return
     */
    public final String getId() {
        return id;
    }

    /**
     * set id
     *
     * @param id
     */
    public final void setId(String id) {
        this.id = id;
    }

    /**
     * get owner id
     *
     * @return
     */
    private String getOwnerId() {
        return ownerId;
    }

    /**
     * set owner id
     *
     * @param ownerId
     */
    public final void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * get create time
     *
     * @return
     */
    private long getCreateTime() {
        return createTime;
    }

    /**
     * set create time
     *
     * @param createTime
     */
    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * get inbound
     *
     * @return
     */
    private boolean getInbound() {
        return inbound;
    }

    /**
     * set inbound
     *
     * @param inbound
     */
    public final void setInbound(boolean inbound) {
        this.inbound = inbound;
    }

    /**
     * get from user name
     *
     * @return
     */
    private String getFromUserName() {
        return fromUserName;
    }

    /**
     * set from user name
     *
     * @param fromUserName
     */
    public final void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    /**
     * get from phone number
     *
     * @return
     */
    private String getFromPhoneNumber() {
        return fromPhoneNumber;
    }

    /**
     * set from phone number
     *
     * @param fromPhoneNumber
     */
    public final void setFromPhoneNumber(String fromPhoneNumber) {
        this.fromPhoneNumber = fromPhoneNumber;
    }

    /**
     * get to user name
     *
     * @return
     */
    private String getToUserName() {
        return toUserName;
    }

    /**
     * set to user name
     *
     * @param toUserName
     */
    public final void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    /**
     * get to phone number
     *
     * @return
     */
    private String getToPhoneNumber() {
        return toPhoneNumber;
    }

    /**
     * set to phone number
     *
     * @param toPhoneNumber
     */
    public final void setToPhoneNumber(String toPhoneNumber) {
        this.toPhoneNumber = toPhoneNumber;
    }

    /**
     * get transcript
     *
     * @return
     */
    private SipCallSnapshot getTranscript() {
        return transcript;
    }

    /**
     * set transcript
     *
     * @param transcript
     */
    public final void setTranscript(SipCallSnapshot transcript) {
        this.transcript = transcript;
    }

    /**
     * 获取 是否固定指定的item
     *
     * @return
     */
    private boolean getPinned() {
        return pinned;
    }

    /**
     * set 是否固定指定的item
     *
     * @param pinned
     */
    public final void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * 获取 extension id
     *
     * @return
     */
    private String getExtensionId() {
        return this.extensionId;
    }

    /**
     * set extension id
     *
     * @param extensionId
     */
    public final void setExtensionId(String extensionId) {
        this.extensionId = extensionId;
    }

    /**
     * get 录制类型
     *
     * @return
     */
    private int getRecordingType() {
        return this.recordingType;
    }

    /**
     * set 录制类型
     *
     * @param recordingType
     */
    public final void setRecordingType(int recordingType) {
        this.recordingType = recordingType;
    }

    /**
     * get from number type
     *
     * @return
     */
    private int getFromNumberType() {
        return this.fromNumberType;
    }

    /**
     * set from number type
     *
     * @param fromNumberType
     */
    public final void setFromNumberType(int fromNumberType) {
        this.fromNumberType = fromNumberType;
    }

    /**
     * get to number type
     *
     * @return
     */
    private int getToNumberType() {
        return this.toNumberType;
    }

    /**
     * set to number type
     *
     * @param toNumberType
     */
    public final void setToNumberType(int toNumberType) {
        this.toNumberType = toNumberType;
    }

    /**
     * get transcript ready
     *
     * @return
     */
    private boolean getTranscriptReady() {
        return this.transcriptReady;
    }

    /**
     * set transcript ready
     *
     * @param transcriptReady
     */
    public final void setTranscriptReady(boolean transcriptReady) {
        this.transcriptReady = transcriptReady;
    }

    /**
     * get delete pending
     *
     * @return
     */
    public final boolean getDeletePending() {
        return deletePending;
    }

    /**
     * set delete pending
     *
     * @param deletePending
     */
    public final void setDeletePending(boolean deletePending) {
        this.deletePending = deletePending;
    }

    /**
     * get is restricted access
     *
     * @return
     */
    public final boolean getRestrictedRecording() {
        return restrictedRecording;
    }

    /**
     * set restricted access
     *
     * @param restrictedRecording
     */
    public final void setRestrictedRecording(boolean restrictedRecording) {
        this.restrictedRecording = restrictedRecording;
    }

    /**
     * get encrypted
     *
     * @return
     */
    public final boolean getEncrypted() {
        return this.encrypted;
    }

    /**
     * set encrypted
     *
     * @param encrypted
     */
    public final void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }
}
