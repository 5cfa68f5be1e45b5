/*
 * Shows a dialog listing raised hands, with a button to lower all of them. From onStart to onStop
 * a meeting-UI listener reloads the panelist rows on raise or lower status changes. It reloads the
 * attendee rows on webinar raise or lower callbacks.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.USER_CMD;
import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;
import com.belrozo.videobox.view.WebinarRaiseHandListView;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The raised hands, kept up to date while shown; the host lowers them all, or one by a tap.
 */
public class RaiseHandPanelFragment extends ZMDialogFragment {

    /**
     * Created in onCreateDialog. A DialogFragment builds its dialog before onStart, so the
     * listener registered there always finds this view set.
     */
    private WebinarRaiseHandListView list;

    private final ConfUI.SimpleConfUIListener listener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onUserStatusChanged(int status, long userId, int value) {
            // Other user-status changes leave the list alone.
            if (status == USER_CMD.CMD_USER_RAISE_HAND || status == USER_CMD.CMD_USER_LOWER_HAND) {
                list.reloadUsers();
            }
            // Returns true for every status, whether or not the list reloaded.
            return true;
        }

        @Override
        public void onWebinarAttendeeRaisedHand(long nodeId) {
            // Any attendee raise or lower reloads the whole attendee list. The node id is not
            // used.
            list.reloadAttendees();
        }

        @Override
        public void onWebinarAttendeeLowerHand(long nodeId) {
            list.reloadAttendees();
        }
    };

    public static void show(ZMActivity activity) {
        // The class name is used both as the tag passed to shouldShow and as the tag the dialog is
        // shown under.
        if (shouldShow(activity.getSupportFragmentManager(), RaiseHandPanelFragment.class.getName(), null)) {
            new RaiseHandPanelFragment().show(activity.getSupportFragmentManager(), RaiseHandPanelFragment.class.getName());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // built with the screen as its context: its rows open dialogs on the screen
        list = new WebinarRaiseHandListView(requireActivity());
        return new ZMAlertDialog.Builder(requireActivity()).setTitle(R.string.zm_title_raised_hands).setView(list)
                .setPositiveButton(R.string.zm_btn_lower_all_hands, (d, which) -> {
                    ZoomRaiseHandInWebinar raiseHand = ConfMgr.getInstance().getRaiseHandAPIObj();
                    // If there is no raise-hand object, Lower All Hands only closes the dialog.
                    if (raiseHand != null) {
                        raiseHand.lowerAllHand();
                    }
                })
                .setNegativeButton(R.string.zm_btn_close, null).create();
    }

    @Override
    public void onStart() {
        super.onStart();
        ConfUI.getInstance().addListener(listener);
        // Runs on every start, after the listener is added, so the list is checked again each time
        // the panel becomes visible.
        list.clearIfNotAllowed();
    }

    @Override
    public void onStop() {
        ConfUI.getInstance().removeListener(listener);
        super.onStop();
    }
}
