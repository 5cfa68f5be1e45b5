/*
 * Shows a real-name confirmation message whose links come from ConfMgr. Signed-in users get only a
 * bind-phone link; others also get a sign-up link. Link taps go through RealNameUrlClickListener
 * to UrlClickHandler. OK leaves the conference through leaveConference, while outside taps and the
 * back key are swallowed.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMHtmlUtil;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class RealNameDialog extends ZMDialogFragment {
    public static void showDialog(ZMActivity activity) {
        // Registers under the class-name tag in the activity's support fragment manager.
        new RealNameDialog().show(activity.getSupportFragmentManager(), RealNameDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(getActivity());
        // The theme wrapper makes the layout inflate with the dialog's theme instead of the
        // activity's.
        View view = View.inflate(new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material), R.layout.zm_real_name_layout, null);
        TextView contentTextView = view.findViewById(R.id.txtMsgContent);
        // Without LinkMovementMethod, the link spans set below would draw but not respond to taps.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The signed-in string takes one argument, the bind-phone URL. The other string takes two,
        // the bind-phone URL and then the sign-up URL.
        String content = PTAppDelegation.getInstance().isWebSignedOn() ? getString(R.string.zm_msg_real_name_confirm_signin_88890, ConfMgr.getInstance().getBindPhoneUrlForRealNameAuth()) : getString(R.string.zm_msg_real_name_confirm_none_signin_88890, new Object[]{ConfMgr.getInstance().getBindPhoneUrlForRealNameAuth(), ConfMgr.getInstance().getSignUpUrlForRealNameAuth()});
        // fromHtml turns the markup into spans, and each link tap is routed to a listener that
        // holds this dialog.
        contentTextView.setText(ZMHtmlUtil.fromHtml(getContext(), content, new RealNameUrlClickListener(this)));
        ZMAlertDialog.Builder contentBuilder = builder.setView(view);
        contentBuilder.setCancelable(true);
        contentBuilder.setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The conference is left first, then the dialog is cancelled.
                RealNameDialog.this.leaveConference();
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });
        ZMAlertDialog alertDialog = contentBuilder.create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consume the back key so the dialog stays open
                return keyCode == 4;
            }
        });
        // Together with the key listener above, this keeps the dialog open unless OK is pressed.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * Builds the same themed, link-enabled content view that onCreateDialog builds inline.
     */
    private View createContentView() {
        View view = View.inflate(new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material), R.layout.zm_real_name_layout, null);
        TextView contentTextView = view.findViewById(R.id.txtMsgContent);
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        String content = PTAppDelegation.getInstance().isWebSignedOn() ? getString(R.string.zm_msg_real_name_confirm_signin_88890, ConfMgr.getInstance().getBindPhoneUrlForRealNameAuth()) : getString(R.string.zm_msg_real_name_confirm_none_signin_88890, new Object[]{ConfMgr.getInstance().getBindPhoneUrlForRealNameAuth(), ConfMgr.getInstance().getSignUpUrlForRealNameAuth()});
        contentTextView.setText(ZMHtmlUtil.fromHtml(getContext(), content, new RealNameUrlClickListener(this)));
        return view;
    }

    @Override
    public void dismiss() {
        // Closes through finishFragment(false) rather than the base dismiss.
        finishFragment(false);
    }

    private void leaveConference() {
        FragmentActivity activity = getActivity();
        // Only a ConfActivity host can leave a conference. The leave reason "1" is reported to
        // ConfMgr before ConfLeaveHelper is asked to leave.
        if (activity instanceof ConfActivity) {
            ConfMgr.getInstance().notifyConfLeaveReason("1", true);
            ConfLeaveHelper.leaveConference((ConfActivity) activity);
        }
    }

    private static void doNothing() {
    }
}
