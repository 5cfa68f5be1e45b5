/*
 * Send-side picture message view that inflates the send layout and, after the parent binds the
 * item, shows upload progress for the first attached file while that file's status is 1.
 */
package com.belrozo.videobox.view.sip.sms;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.videomeetings.R;

public class PbxMessagePicSendView extends PbxMessagePicView {
    public PbxMessagePicSendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PbxMessagePicSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbxMessagePicSendView(Context context) {
        super(context);
    }

    @Override
    protected final void inflateLayout() {
        inflate(getContext(), R.layout.zm_pbx_message_pic_send, this);
    }

    @Override
    public void setSmsItem(PBXMessageSender item) {
        super.setSmsItem(item);

        // item must be non-null here; a null or empty attachment list, or a null first entry,
        // returns without resetting.
        List<PBXFileItem> fileItems = item.getFileItems();
        if (ZmCollectionsUtils.isCollectionEmpty(fileItems)) {
            return;
        }
        PBXFileItem fileItem = fileItems.get(0);
        if (fileItem == null) {
            return;
        }

        // Only status 1 with progress in 0..100 sets the ratio, e.g. 45 gives setRatio(45); any
        // other status, or a value such as -1 or 150, falls through to reset().
        if (fileItem.getFileStatus() == 1) {
            if (fileItem.getProgress() >= 0 && fileItem.getProgress() <= 100) {
                setRatio(fileItem.getProgress());
                return;
            }
        }
        reset();
    }
}
