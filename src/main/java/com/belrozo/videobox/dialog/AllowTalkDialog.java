package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Alert dialog in a meeting, asking the user to unmute after the host allowed them to talk
 */
public final class AllowTalkDialog extends ZMDialogFragment {

	/** Fragment manager tag name */
	private static final String TAG = "ConfAllowTalkDialog";

    /**
     * Show the dialog, if it is not currently shown.
     * @param fm the FragmentManager instance
     */
	public static void show(@NonNull FragmentManager fm) {
		// A new dialog is created only when shouldShow allows it for this tag.
		if (shouldShow(fm, TAG, null)) {
			AllowTalkDialog dialog = new AllowTalkDialog();
			// showNow commits at once, so a show or dismissDialog that follows right away finds
			// the fragment by TAG.
			dialog.showNow(fm, TAG);
		}
	}

    /**
     * Dismiss the previously displayed AllowTalkDialog, if there is one.
     * @param fragmentManager must be not null
     */
	public static void dismissDialog(FragmentManager fragmentManager) {
        AllowTalkDialog dialog = (AllowTalkDialog) fragmentManager.findFragmentByTag(TAG);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

	public AllowTalkDialog() {
		super();
	}

    @NonNull
    @Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			// The builder needs a context, so without an activity an empty dialog is returned.
			return createEmptyDialog();
		}

		ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity);
		builder.setTitle(R.string.zm_title_host_allow_talk_150992);

		builder.setPositiveButton(R.string.zm_btn_unmute, new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				unmute();
			}
		});

		builder.setNegativeButton(R.string.zm_btn_stay_muted_15294, new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				noOp();
			}
		});

		// a message is only shown in view-only meetings
		final ConfMgr confMgr = ConfMgr.getInstance();
		if (!confMgr.isViewOnlyMeeting()) {
			// Each early return gives a dialog with only the title and the two buttons.
			return builder.create();
		}

		final CmmUser myselfUser = confMgr.getMyself();
		if (myselfUser == null) {
			return builder.create();
		}

		final CmmConfContext confContext = confMgr.getConfContext();
		if (confContext == null) {
			return builder.create();
		}

		// check audio type
		ConfAppProtos.CmmAudioStatus audioStatus = ConfLeaveHelper.getMyAudioStatus();
		// Only audio type 2 goes on to build a message. A missing status or any other type gets no
		// message.
		if (audioStatus == null || audioStatus.getAudiotype() != 2) {
			return builder.create();
		}

		// build view only user
		final String lbl1 = getString(R.string.zm_alert_host_allow_talk_msg_1_131001);
		// The second label embeds this user's attendee ID.
		final String lbl2 = getString(
				R.string.zm_alert_host_allow_talk_msg_2_186025,
				myselfUser.getAttendeeID());
		// check if support voip
        boolean enableVoIP = !confContext.notSupportVoIP();
        // check if support telephony
        boolean enablePstn = confMgr.getViewOnlyTelephonyUserCount() > 0
            && !confContext.notSupportTelephony();
        // make message
        StringBuilder messageText = new StringBuilder();
        // When both apply, lbl1 comes first and lbl2 follows after a blank line. When neither
        // applies, the message is an empty string.
        if (enableVoIP && enablePstn) {
            messageText.append(lbl1);
            messageText.append("\n\n");
            messageText.append(lbl2);
        } else if (enableVoIP) {
            messageText.append(lbl1);
        } else if (enablePstn) {
            messageText.append(lbl2);
        }
		builder.setMessage(messageText.toString());

		return builder.create();
	}

	private void unmute() {
		// Unmuting goes through ConfActivity, which checks the audio permission first
		ConfActivity confActivity = (ConfActivity) getActivity();
		// With no activity, the Unmute click does nothing.
		if (confActivity != null) {
			confActivity.checkPermissionAndDoUnmuteByRequest();
		}
	}

	/**
	 * Stay muted leaves the audio state as it is.
	 */
	private static void noOp() { /* do nothing */ }
}
