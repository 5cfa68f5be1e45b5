/*
 * Shows a storage-full reminder whose sub-title and buttons depend on the user's standing in the
 * conference. onCreateDialog inflates the layout, registers this fragment as the click listener
 * for the web row and the close row, and sets their text and look from the conference context.
 * onClick dismisses the dialog and, for the web row, then opens CmrUpgradeStorageFragment on the
 * hosting ConfActivity. buildContentView follows the same steps but returns early: null when there
 * is no activity, and the untouched layout when there is no conference context.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.fragment.CmrUpgradeStorageFragment;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class CmrFullStorageDialog extends ZMDialogFragment implements View.OnClickListener {

    public CmrFullStorageDialog() {
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The builder is marked cancelable, and the dialog itself also closes on an outside touch.
        ZMAlertDialog.Builder builder =
            new ZMAlertDialog.Builder(getActivity()).setCancelable(true)
                .setTheme(R.style.ZMDialog_Material_RoundRect);
        // The view stays null when there is no activity, and the dialog is then built without
        // custom content.
        View view = null;
        if (getActivity() != null) {
            view = View.inflate(new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material),
                R.layout.zm_cmr_full_storage, null);

            TextView mtxtSubTitle = view.findViewById(R.id.txtSubTitle);
            LinearLayout mllGoToWeb = view.findViewById(R.id.llGoToWeb);
            LinearLayout mllClose = view.findViewById(R.id.llClose);

            mllGoToWeb.setOnClickListener(this);
            mllClose.setOnClickListener(this);

            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();

            // Without a conference context, the sub-title and both rows keep the defaults from the
            // layout file.
            if (confContext != null) {
                // The original host always sees the web row and the plain close background; only
                // the sub-title differs by role. Everyone else gets the attendee text, a hidden
                // web row and the bottom-corner close background.
                if (confContext.getOrginalHost()) {
                    // roles 1 and 0 may upgrade the storage
                    if (confContext.getMyRole() == 1 ||
                        confContext.getMyRole() == 0) {
                        mtxtSubTitle.setText(R.string.zm_msg_cmr_storage_full_reminder_original_host_5537);
                    } else {
                        mtxtSubTitle.setText(
                            R.string.zm_msg_cmr_storage_full_reminder_original_host_cannot_upgrade_5537);
                    }
                    mllClose.setBackgroundResource(R.drawable.zm_btn_dialog_bg);
                    mllGoToWeb.setVisibility(View.VISIBLE);
                } else {
                    mtxtSubTitle.setText(R.string.zm_msg_cmr_storage_full_reminder_attendee_5537);
                    mllClose.setBackgroundResource(R.drawable.zm_btn_dialog_bg_bottom_corner);
                    mllGoToWeb.setVisibility(View.GONE);
                }
            }
        }

        ZMAlertDialog dialog = builder.setView(
            view, true).create();
        // An outside touch closes the dialog without going through onClick.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Returns null when there is no activity; otherwise it returns the same configured view that
     * onCreateDialog builds inline.
     */
    private View buildContentView() {
        if (getActivity() == null) {
            return null;
        }

        View view = View.inflate(new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material),
            R.layout.zm_cmr_full_storage, null);

        TextView mtxtSubTitle = view.findViewById(R.id.txtSubTitle);
        LinearLayout mllGoToWeb = view.findViewById(R.id.llGoToWeb);
        LinearLayout mllClose = view.findViewById(R.id.llClose);

        mllGoToWeb.setOnClickListener(this);
        mllClose.setOnClickListener(this);

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();

        if (confContext == null) {
            return view;
        }

        if (confContext.getOrginalHost()) {
            if (confContext.getMyRole() == 1 ||
                confContext.getMyRole() == 0) {
                mtxtSubTitle.setText(R.string.zm_msg_cmr_storage_full_reminder_original_host_5537);
            } else {
                mtxtSubTitle.setText(
                    R.string.zm_msg_cmr_storage_full_reminder_original_host_cannot_upgrade_5537);
            }
            mllClose.setBackgroundResource(R.drawable.zm_btn_dialog_bg);
            mllGoToWeb.setVisibility(View.VISIBLE);
        } else {
            mtxtSubTitle.setText(R.string.zm_msg_cmr_storage_full_reminder_attendee_5537);
            mllClose.setBackgroundResource(R.drawable.zm_btn_dialog_bg_bottom_corner);
            mllGoToWeb.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cast requires the host to be a ConfActivity, because another host type would throw
        // ClassCastException. A detached fragment gets a null activity, so the click is ignored.
        ConfActivity confActivity = (ConfActivity)getActivity();

        if (confActivity == null) {
            return;
        }

        if (id == R.id.llGoToWeb) {
            // dismissAllowingStateLoss does not throw if the activity has already saved its state.
            // Here the reminder is closed before the upgrade fragment is shown over the same
            // activity.
            dismissAllowingStateLoss();
            CmrUpgradeStorageFragment.show(confActivity);
        } else if (id == R.id.llClose) {
            dismissAllowingStateLoss();
        }
    }
}
