/*
 * Tells whether emoji reactions are on in the current meeting, through one shared instance that
 * reads the conference context on every call.
 */
package com.belrozo.videobox.view.video;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * The meeting's emoji reactions, which the account offers.
 */
public class MeetingReactionHelper {

    private static final MeetingReactionHelper instance = new MeetingReactionHelper();

    public static MeetingReactionHelper getInstance() {
        return instance;
    }

    public boolean isReactionEnabled() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        // No conference context counts as disabled.
        return context != null && context.isEmojiReactionEnabled();
    }
}
