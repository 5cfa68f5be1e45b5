/*
 * Asks whether to join a BO identified by a BID, naming it through BOUtil.getBOMeetingNameByBid.
 * The BID travels in the fragment arguments. Both buttons reach the hosting ConfActivity's
 * BOComponent: "later" calls pendingBOStartRequest, and "join" calls joinBO with that BID.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.bo.BOUtil;
import com.belrozo.videobox.confapp.meeting.confhelper.BOComponent;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class BoJoinRequestDialog extends ZMDialogFragment {
    private static final String BO_BID_ARG = "boobject_bid";

    /**
     * A null or empty BID shows nothing, so onCreateDialog normally finds the argument present.
     */
    public static void showDialog(FragmentManager fm, String boHBid) {
        if (!ZmStringUtils.isEmptyOrNull(boHBid)) {
            BoJoinRequestDialog dlg = new BoJoinRequestDialog();
            Bundle args = new Bundle();
            args.putString(BO_BID_ARG, boHBid);
            dlg.setArguments(args);
            dlg.show(fm, BoJoinRequestDialog.class.getName());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle arg = getArguments();
        // Without arguments there is no BID to name or join, so the base class's empty dialog is
        // returned.
        if (arg == null) {
            return createEmptyDialog();
        }
        // Declared final so the join button's click handler can capture it.
        final String boBid = arg.getString(BO_BID_ARG);
        String boName = BOUtil.getBOMeetingNameByBid(boBid);
        String dialogContent = getString(R.string.zm_bo_msg_start_request, boName);
        return new ZMAlertDialog.Builder(getActivity()).setCancelable(true).setMessage(dialogContent).setNegativeButton(R.string.zm_btn_later, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The cast assumes the host is a ConfActivity. getActivity returns null once the
                // fragment is detached, and the null checks then make the tap a no-op.
                ConfActivity activity = (ConfActivity) BoJoinRequestDialog.this.getActivity();
                if (activity != null) {
                    BOComponent boComponent = activity.getmBOComponent();
                    if (boComponent != null) {
                        boComponent.pendingBOStartRequest();
                    }
                }
            }
        }).setPositiveButton(R.string.zm_bo_btn_join_bo, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ConfActivity activity = (ConfActivity) BoJoinRequestDialog.this.getActivity();
                if (activity != null) {
                    BOComponent boComponent = activity.getmBOComponent();
                    if (boComponent != null) {
                        boComponent.joinBO(boBid);
                    }
                }
            }
        }).create();
    }

    @Override
    public void dismiss() {
        // Simply passes through to the base class's dismiss.
        super.dismiss();
    }
}
