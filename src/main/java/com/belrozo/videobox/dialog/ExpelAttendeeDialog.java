/*
 * Shows a cancelable confirmation dialog for expelling a meeting attendee and, on OK, asks ConfMgr
 * to expel that attendee by jid. The static show method puts the attendee item into the fragment
 * arguments and tags the fragment with the class name. onCreateDialog reads the item back into the
 * attendeeItem field, and both the OK handler and onResume then rely on that field. When the
 * arguments or the item are missing, an empty dialog is built, and onResume closes it. findDialog
 * finds the shown instance by the same class-name tag.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.view.ConfChatAttendeeItem;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class ExpelAttendeeDialog extends ZMDialogFragment {

    private static final String attendeeItemKey = "attendee_item";
    /**
     * Set only in onCreateDialog, so it stays null until the dialog is built or when the arguments
     * hold no item.
     */
    private ConfChatAttendeeItem attendeeItem;

    public ExpelAttendeeDialog() {
        setCancelable(true);
    }

    /**
     * The item goes in as a Serializable argument, so the fragment can read it again after being
     * recreated.
     */
    public static void show(ZMActivity activity, ConfChatAttendeeItem item) {
        ExpelAttendeeDialog fragment = new ExpelAttendeeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(attendeeItemKey, item);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), ExpelAttendeeDialog.class.getName());
    }

    @Override
    public void onStart(){ 
        super.onStart(); 
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return createEmptyDialog();
        }
        attendeeItem = (ConfChatAttendeeItem) bundle.getSerializable(attendeeItemKey);
        if (attendeeItem == null) {
            return createEmptyDialog();
        }
        // The attendee name is passed as both format arguments.
        String title = getString(R.string.zm_alert_expel_user_confirm_webinar_63825,
                new Object[] { attendeeItem.name, attendeeItem.name });
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(getActivity())
                .setTitle(title)
                .setCancelable(true)
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads attendeeItem at click time, not at build time.
                        expelAttendee2();
                    }
                });
        return builder.create();
    }

    /**
     * Returns null when no fragment is attached under this tag; the cast holds because show uses
     * the same tag.
     */
    public static ExpelAttendeeDialog findDialog(FragmentManager fragmentManager) {
        return (ExpelAttendeeDialog)fragmentManager.findFragmentByTag(ExpelAttendeeDialog.class.getName());
    }

    private void expelAttendee2() {
        // A null item or a null or empty jid sends no expel request.
        if (attendeeItem != null && !ZmStringUtils.isEmptyOrNull(attendeeItem.jid)) {
            ConfMgr.getInstance().expelAttendee(attendeeItem.jid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty dialog from onCreateDialog leaves attendeeItem null, so it is closed here;
        // allowing state loss avoids an exception if the state was already saved.
        if (attendeeItem == null) {
            dismissAllowingStateLoss();
        }
    }

    public final ConfChatAttendeeItem getAttendeeItem() {
        return attendeeItem;
    }
}
