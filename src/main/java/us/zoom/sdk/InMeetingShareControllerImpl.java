/*
 * Starts and stops drawing this user's content into a share view, and keeps the started view so a
 * later stop can end it. A start first checks the meeting's share state, and a stop needs an
 * earlier successful start.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.sdk.SDKShareView;

import us.zoom.androidlib.util.ZMLog;

class InMeetingShareControllerImpl implements InMeetingShareController {

    private static final String TAG = InMeetingShareControllerImpl.class.getSimpleName();

    private SDKShareView mShareView;

    InMeetingShareControllerImpl() {
    }

    @Override
    public MobileRTCSDKError startShareViewContent(SDKShareView shareView) {
        ShareSessionMgr share = ConfMgr.getInstance().getShareObj();
        // A missing share object and a share this user is already sending both count as wrong
        // usage. This check runs before the null check on the view, so a bad state is reported
        // ahead of a null argument.
        if (share == null || share.getShareStatus() == ShareSessionMgr.SHARE_STATUS_SENDING) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (shareView == null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        // While another user's share is being viewed, this user may not start one; the sharer's id
        // goes to the log.
        if (share.getShareStatus() == ShareSessionMgr.SHARE_STATUS_VIEWING) {
            ZMLog.i(TAG, "startShareViewContent: user %d shares", share.getActiveUserID());
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        shareView.start(true);
        // Kept for stopShareViewContent, which stops it and then forgets it.
        mShareView = shareView;
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public MobileRTCSDKError stopShareViewContent() {
        // With no started view, including after a stop, the call reports wrong usage.
        if (mShareView == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        mShareView.stop();
        mShareView = null;
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }
}
