/*
 * Asks for confirmation before starting a meeting while a SIP call is active, and relays the
 * answer through an OnButtonClickListener. showUnlessInCall decides whether to prompt at all. show
 * attaches the dialog to a ZMActivity's fragment manager under the class-name tag. onCreateDialog
 * picks its texts by whether the current call is of a monitor type; continuing prepares for the
 * meeting and calls onContinue, and cancelling calls onDecline.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.sip.monitor.SipMonitorManager;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.SipCallActionHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class SipStartMeetingDialog extends ZMDialogFragment {

  /**
   * Looks up an instance by the same class-name tag that show uses and dismisses it; a null
   * manager is ignored.
   */
  private static void dismissExisting(FragmentManager fm) {
    if (fm == null) {
      return;
    }
    SipStartMeetingDialog dialog =
        (SipStartMeetingDialog) fm.findFragmentByTag(SipStartMeetingDialog.class.getName());
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public static void show(Context ctx, OnButtonClickListener callback) {
    FragmentManager fm = null;
    if (ctx instanceof ZMActivity) {
      fm = ((ZMActivity) ctx).getSupportFragmentManager();
    }
    // Any other context leaves no fragment manager, so the method returns without showing anything
    // or invoking the callback.
    if (fm == null) {
      return;
    }

    SipStartMeetingDialog dlg = new SipStartMeetingDialog();
    dlg.setOnButtonClickListener(callback);
    dlg.show(fm, SipStartMeetingDialog.class.getName());
  }

  // Asks for confirmation only while a call is active and a meeting cannot start without prompting
  public static void showUnlessInCall(Context ctx, OnButtonClickListener callback) {
    if (CmmSIPCallManager.getInstance().hasActiveCall()) {
      if (!CmmSIPCallManager.getInstance().canStartMeetingWithoutPrompt()) {
        show(ctx, callback);
        return;
      }
    }
    // Reached when no call is active, or when the manager allows starting without a prompt; the
    // callback then runs at once with no dialog.
    callback.onContinue();
  }

  /**
   * Held only in this field and set by show before the fragment is added; the null checks let the
   * buttons run without a listener.
   */
  private OnButtonClickListener listener;

  public SipStartMeetingDialog() {
    setCancelable(false);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    FragmentActivity context = requireActivity();
    boolean isInMonitor;
    int title = R.string.zm_sip_incall_start_meeting_dialog_title_108086;
    int msg = R.string.zm_sip_incall_start_meeting_dialog_msg_108086;
    int positiveBtn = R.string.zm_btn_continue;

    CmmSIPCallItem callItem = CmmSIPCallManager.getInstance().getCurrentCallItem();

    isInMonitor = SipMonitorManager.getInstance().isCallInMonitorType(callItem);
    if (isInMonitor) {
      title = R.string.zm_sip_title_start_meeting_in_monitor_148065;
      msg = R.string.zm_sip_msg_end_call_in_monitor_148065;
      positiveBtn = R.string.zm_sip_end_and_continue_148065;
    }

    return new ZMAlertDialog.Builder(context)
        .setCancelable(false)
        .setTitle(title).setMessage(msg)
        .setNegativeButton(R.string.zm_btn_cancel, (dialog, which) -> {
          if (listener != null) {
            listener.onDecline();
          }
        })
        .setPositiveButton(positiveBtn, (dialog, which) -> {
          if (isInMonitor) {
            // In monitor mode the current call is ended first, matching the end-and-continue
            // button text; prepareForMeeting then runs before the listener gets onContinue.
            CmmSIPCallManager.getInstance().endCurrentCall();
          }
          SipCallActionHelper.getInstance().prepareForMeeting();
          if (listener != null) {
            listener.onContinue();
          }
        })
        .create();
  }

  public void setOnButtonClickListener(OnButtonClickListener listener) {
    this.listener = listener;
  }

  public interface OnButtonClickListener {
    void onDecline();

    void onContinue();
  }

  /**
   * Base class for callers that only handle continuing: onDecline is a final no-op and onContinue
   * stays abstract.
   */
  public static abstract class ButtonClickAdapter implements OnButtonClickListener {

    @Override
    public final void onDecline() {
      // Do nothing
    }
  }

}
