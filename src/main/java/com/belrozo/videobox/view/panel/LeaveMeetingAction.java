package com.belrozo.videobox.view.panel;

/**
 * A leave the user asked for, with the invitation to a new call that it answers, if any.
 */
public class LeaveMeetingAction {

    private final LeaveMeetingType mLeaveMeetingType;
    private final Object mInvitation;

    public LeaveMeetingAction(LeaveMeetingType leaveMeetingType) {
        this(leaveMeetingType, null);
    }

    public LeaveMeetingAction(LeaveMeetingType leaveMeetingType, Object invitation) {
        mLeaveMeetingType = leaveMeetingType;
        mInvitation = invitation;
    }

    public LeaveMeetingType getLeaveMeetingType() {
        return mLeaveMeetingType;
    }

    public boolean isInvitation() {
        return mInvitation != null;
    }

    public Object getInvitation() {
        return mInvitation;
    }
}
