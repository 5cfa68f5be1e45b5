/*
 * Shows a sent file message: it inflates the send layout and, after the parent binds the item,
 * derives sending and failed flags from the message's send status and the first file's status. A
 * failure shows the fail icon on the status image.
 */
package com.belrozo.videobox.view.sip.sms;

import android.content.Context;
import android.util.AttributeSet;

import us.zoom.videomeetings.R;

public class PBXMessageFileSendView extends PBXMessageFileView {
    private static final String TAG = "PBXMessageFileSendView";

    public PBXMessageFileSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PBXMessageFileSendView(Context context) {
        super(context);
    }

    @Override
    protected final void initLayout() {
        inflate(getContext(), R.layout.zm_pbx_message_file_send, this);
    }

    @Override
    public void setSmsItem(PBXMessageSender item) {
        // item must be non-null because the parent dereferences it; with no attachment fileItem is
        // null and neither flag is set.
        super.setSmsItem(item);

        PBXFileItem fileItem = this.fileItem;
        if (fileItem != null) {
            final int itemStatus = fileItem.getFileStatus();
            int messageStatus = item.getSendStatus();

            setSending(messageStatus == 1 || messageStatus == 7);

            // Either source can flag failure: file status 2 or 18, or send status 6, 2 or 9. E.g.
            // send status 7 with file status 18 calls setSending(true), then setFailed(true),
            // which turns sending back off.
            setFailed(itemStatus == 2 || itemStatus == 18 || messageStatus == 6 || messageStatus == 2
                    || messageStatus == 9);
        }

    }

    public void setSending(boolean sending) {
        // Intentionally empty.
    }

    /**
     * Hides the icon when not failed; on failure sending is cleared, so failure takes precedence
     * over sending.
     */
    public void setFailed(boolean failed) {
        setStatusImage(failed, R.drawable.zm_mm_msg_state_fail);
        if (failed) {
            setSending(false);
        }
    }

    private static boolean isFailedState(int itemStatus) {
        switch (itemStatus) {
            case 1:
            case 2:
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }

}
