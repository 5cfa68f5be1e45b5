package us.zoom.sdk;

import com.belrozo.videobox.sdk.SDKShareView;

/**
 * Shares content from this user in the meeting.
 */
public interface InMeetingShareController {

    /**
     * Starts sharing what the share view holds (set its image, web page or whiteboard first); the other users see
     * this user sharing.
     *
     * @return SDKERR_WRONG_USEAGE outside a meeting or while this user shares, SDKERR_NO_PERMISSION while another
     * user shares.
     */
    MobileRTCSDKError startShareViewContent(SDKShareView shareView);

    /**
     * Stops this user's share.
     *
     * @return SDKERR_WRONG_USEAGE when this controller's share is not on.
     */
    MobileRTCSDKError stopShareViewContent();
}
