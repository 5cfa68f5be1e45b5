package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.sdk.ZoomSDK;

/**
 * Opens the SDK's screens from outside it: the meeting notification brings the meeting screen back.
 */
public class IntegrationActivity extends ZMActivity {

    public static final String ACTION_OPEN_CONF = "us.zoom.videomeetings.action.OPEN_CONF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ACTION_OPEN_CONF.equals(getIntent().getAction()) && ConfMgr.getInstance().getConfContext() != null
                && ZoomSDK.getInstance().getMeetingActivity() != null) {
            startActivity(new Intent(this, ZoomSDK.getInstance().getMeetingActivity())
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
        finish();
    }

    /** Answers the call that the invitation brings. */
    public static void acceptInvitation(ZMActivity activity, com.belrozo.videobox.ptapp.PTAppProtos.InvitationItem invitation) {
        com.belrozo.videobox.ptapp.IncomingCallManager.getInstance().acceptCall(activity, true);
    }

    public static void declineInvitation(ZMActivity activity, com.belrozo.videobox.ptapp.PTAppProtos.InvitationItem invitation) {
        com.belrozo.videobox.ptapp.IncomingCallManager.getInstance().declineCall(activity);
    }
}
