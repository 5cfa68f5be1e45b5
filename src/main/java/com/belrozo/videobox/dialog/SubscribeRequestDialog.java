/*
 * Asks the user to accept a contact subscribe request. show serializes the request item into the
 * fragment arguments. onCreateDialog restores the item into a field and picks the message by
 * whether presence is shown to external contacts. Accept runs acceptRequest, which checks the
 * messenger connection and the device data network and shows a toast if either is down. Otherwise
 * it acknowledges the subscription and, on success, posts SubscribeRequestEvent on the default
 * EventBus. Cancel only closes the dialog.
 */
package com.belrozo.videobox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.event.SubscribeRequestEvent;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.ZoomSubscribeRequestItem;

import org.greenrobot.eventbus.EventBus;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmNetworkUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class SubscribeRequestDialog extends ZMDialogFragment {
    /**
     * Filled from the arguments each time onCreateDialog runs, so it is restored when the dialog
     * is recreated; acceptRequest reads it later.
     */
    private ZoomSubscribeRequestItem subscribeRequest;
    private final static String KEY = "key";

    public static void show(Context context, ZoomSubscribeRequestItem item) {
        final FragmentManager fm;

        // Only a ZMActivity supplies a fragment manager; with any other context, nothing is shown.
        if (context instanceof ZMActivity) {
            fm = ((ZMActivity) context).getSupportFragmentManager();
        } else {
            fm = null;
        }
        if (fm == null) {
            return;
        }

        SubscribeRequestDialog newDialog = new SubscribeRequestDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, item);
        newDialog.setArguments(bundle);
        newDialog.show(fm, SubscribeRequestDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return createEmptyDialog();
        }
        // Null if the key is missing; acceptRequest then returns without doing anything.
        subscribeRequest = (ZoomSubscribeRequestItem) bundle.getSerializable(KEY);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return createEmptyDialog();
        }

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return createEmptyDialog();
        }

        String message;

        // The outer string receives the inner include-status or exclude-status string as its
        // format argument.
        if (zoomMessenger.isShowPresenceToExternalContacts()) {
            message = getString(R.string.zm_mm_lbl_add_contact_accept_168698,
                    getString(R.string.zm_mm_lbl_add_contact_include_status_168698));
        } else {
            message = getString(R.string.zm_mm_lbl_add_contact_accept_168698,
                    getString(R.string.zm_mm_lbl_add_contact_exclude_status_168698));
        }

        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(message)
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.zm_btn_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        acceptRequest();
                    }
                });
        return builder.create();
    }

    private void acceptRequest() {
        if (subscribeRequest == null) {
            return;
        }

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        Context context = getContext();
        // Both checks must pass. A bad messenger connection or no data network shows the toast and
        // leaves the request unacknowledged.
        if (!zoomMessenger.isConnectionGood() || !ZmNetworkUtils.hasDataNetwork(context)) {
            showDisconnectedToast(getActivity());
            return;
        }

        // The event is posted only when the acknowledgement call returns true; a false result
        // returns silently.
        if (zoomMessenger.ackBuddySubscribe(subscribeRequest.getJid(), true)) {
            EventBus.getDefault().post(new SubscribeRequestEvent(subscribeRequest, (byte) 0));
        }
    }


    private static void showDisconnectedToast(Context context) {
        // After detach, getActivity returns null, which fails the instanceof check, so no toast is
        // shown.
        if (!(context instanceof Activity)) {
            return;
        }
        Toast.makeText(context, R.string.zm_msg_disconnected_try_again, Toast.LENGTH_LONG).show();
    }

}
