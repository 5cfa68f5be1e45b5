package com.belrozo.videobox.confapp;

/**
 * What the meeting screen keeps of the call to this user's phone.
 */
public class ConfDataHelper {

    private boolean mIsAutoCalledOrCanceledCall;
    private boolean mIsNeedHandleCallOutStatusChangedInMeeting;

    /** The call was made or cancelled, so it is not made again. */
    public void setmIsAutoCalledOrCanceledCall(boolean value) {
        mIsAutoCalledOrCanceledCall = value;
    }

    /** The meeting screen follows the call's status while its dialog shows. */
    public void setmIsNeedHandleCallOutStatusChangedInMeeting(boolean value) {
        mIsNeedHandleCallOutStatusChangedInMeeting = value;
    }

    public boolean ismIsNeedHandleCallOutStatusChangedInMeeting() {
        return mIsNeedHandleCallOutStatusChangedInMeeting;
    }
}
