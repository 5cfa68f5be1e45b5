/*
 * Shows a recording disclaimer that must be answered with Continue or Cancel. Continue records a
 * tracking event and then calls ConfMgr.agreeStartRecordingDisclaimer; Cancel only records its own
 * event. The text comes from a CustomizeInfo serialized into the arguments. A missing or empty one
 * falls back to built-in title and description strings, with a separate title for webinars.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.CustomizeInfo;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.tracking.ConfEventTracker;
import com.belrozo.videobox.util.DisclaimerViewBuilder;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class StartRecordingDisclaimerDialog extends ZMDialogFragment {
    private CustomizeInfo customizeInfo;

    /**
     * The CustomizeInfo travels serialized under the "Listener" key. shouldShow guards against
     * adding a second copy, and showNow registers the fragment before returning.
     */
    public static void showDialog(ZMActivity activity, CustomizeInfo disclaimerListener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Listener", disclaimerListener);
        FragmentManager manager = activity.getSupportFragmentManager();
        if (shouldShow(manager, StartRecordingDisclaimerDialog.class.getName(), null)) {
            StartRecordingDisclaimerDialog retFragment = new StartRecordingDisclaimerDialog();
            retFragment.setArguments(bundle);
            retFragment.showNow(manager, StartRecordingDisclaimerDialog.class.getName());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The arguments are expected to exist because showDialog always sets them. A missing
        // CustomizeInfo becomes a fresh one, which then takes the defaults below.
        this.customizeInfo = (CustomizeInfo) args.getSerializable("Listener");
        if (this.customizeInfo == null) {
            this.customizeInfo = new CustomizeInfo();
        }
        // Defaults apply only when isEmpty reports true. The webinar check overrides only the
        // title and keeps the default description.
        if (this.customizeInfo.isEmpty()) {
            CustomizeInfo customizeInfo = this.customizeInfo;
            customizeInfo.title = getResources().getString(R.string.zm_alert_disclaimer_start_recording_meeting_title_133459);
            customizeInfo.description = getResources().getString(R.string.zm_alert_disclaimer_start_recording_desc_133459);
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            if (confContext != null && confContext.isWebinar()) {
                customizeInfo.title = getResources().getString(R.string.zm_alert_disclaimer_start_recording_webinar_title_133459);
            }
        }
        // Not cancelable. Together with the outside-touch setting and the back-key listener, this
        // means only the two buttons answer it.
        ZMAlertDialog dialog = new ZMAlertDialog.Builder(getActivity()).setTitle(this.customizeInfo.getTitle()).setView(DisclaimerViewBuilder.buildView((ZMActivity) getActivity(), this.customizeInfo.getDescription(), this.customizeInfo.getLinkText(), this.customizeInfo.getLinkUrl())).setCancelable(false).setVerticalOptionStyle(true).setPositiveButton(R.string.zm_btn_continue, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int id) {
                // Each button records its own tracking event code before acting.
                ConfEventTracker.trackEvent(50);
                ConfMgr.getInstance().agreeStartRecordingDisclaimer();
            }
        }).setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int id) {
                ConfEventTracker.trackEvent(47);
            }
        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consume the back key so the dialog stays open
                return keyCode == 4;
            }
        });
        return dialog;
    }

    private View createContentView() {
        // Builds the same disclaimer view that onCreateDialog passes to setView, and needs
        // customizeInfo to have been set there first.
        return DisclaimerViewBuilder.buildView((ZMActivity) getActivity(), this.customizeInfo.getDescription(), this.customizeInfo.getLinkText(), this.customizeInfo.getLinkUrl());
    }

    @Override
    public void dismiss() {
        // Closes through finishFragment(false) rather than the base dismiss.
        finishFragment(false);
    }
}
