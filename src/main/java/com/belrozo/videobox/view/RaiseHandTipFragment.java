/*
 * Shows a floating tip with a raise-hand message and tracks it by its class-name tag:
 * showWithMessage replaces any existing tip, while isShowing and dismissIfShowing look it up.
 * isRaiseHandBlocked is a separate static check against the meeting context and an optional video
 * session. onCreateTip inflates the content, measures its natural size into the static tipHeight
 * and tipWidth, and posts a video layout update onto the view's message queue. Tapping the content
 * opens the raise hand panel, but only for hosts and co-hosts.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.fragment.RaiseHandPanelFragment;
import com.belrozo.videobox.util.ConfUiUtils;
import com.belrozo.videobox.view.video.VideoLayoutHelper;
import com.belrozo.videobox.view.video.VideoSession;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMTip;
import us.zoom.videomeetings.R;

/**
 * Raise hand tip view
 */
public class RaiseHandTipFragment extends ZMTipFragment implements View.OnClickListener {
    /**
     * These keys are written by showWithMessage and read back in onCreateTip.
     */
    public static final String ARG_MESSAGE = "message";
    public static final String ARG_ANCHOR_ID = "anchorId";

    /**
     * This cache is shared by all instances; onCreateTip measures again whenever either value is
     * still 0.
     */
    public static int tipHeight = 0;
    public static int tipWidth = 0;

    public static void showWithMessage(FragmentManager fm, String message) {
        if (fm == null) {
            return;
        }

        // Any older tip under the same tag is dismissed before the new one is shown.
        RaiseHandTipFragment f = (RaiseHandTipFragment) fm.findFragmentByTag(RaiseHandTipFragment.class.getName());
        if (f != null) {
            f.dismiss();
        }

        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        // An anchor id of 0 makes onCreateTip skip the anchor lookup, which needs a positive id,
        // so these tips are placed by the gravity set there.
        args.putInt(ARG_ANCHOR_ID, 0);
        RaiseHandTipFragment fragment = new RaiseHandTipFragment();
        fragment.setArguments(args);
        fragment.show(fm, RaiseHandTipFragment.class.getName());
    }

    public static boolean isShowing(FragmentManager fm) {
        if (fm == null) {
            return false;
        }

        RaiseHandTipFragment f = (RaiseHandTipFragment) fm.findFragmentByTag(RaiseHandTipFragment.class.getName());
        if (f != null) {
            return true;
        }

        return false;
    }

    public static boolean isRaiseHandBlocked(@Nullable VideoSession videoInfo) {
        // Example: with no meeting context the result is false even if the session reports
        // blocked; with a context and a null session, only silent mode decides.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }

        if (videoInfo != null && videoInfo.isRaiseHandBlocked()) {
            return true;
        }

        if (confContext.inSilentMode()) {
            return true;
        }

        return false;
    }

    public static boolean dismissIfShowing(@Nullable FragmentManager fm) {
        if (fm == null) {
            return false;
        }

        RaiseHandTipFragment f = (RaiseHandTipFragment) fm.findFragmentByTag(RaiseHandTipFragment.class.getName());
        if (f != null) {
            f.dismiss();
            return true;
        }

        return false;
    }

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated with a null parent because the view is added to the ZMTip below.
        View contentView = inflater.inflate(R.layout.zm_raisehand_tip, null);

        // measure the tip size once and cache it
        if (tipHeight == 0 || tipWidth == 0) {
            // UNSPECIFIED specs give the content's natural size, with no limit from a parent.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            tipHeight = contentView.getMeasuredHeight();
            tipWidth = contentView.getMeasuredWidth();
        }

        // Posting queues the layout update on the view's message queue instead of running it
        // during tip creation.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                VideoLayoutHelper.getInstance().updateLayout();
            }
        });

        View vContent = contentView.findViewById(R.id.content);
        TextView textView = contentView.findViewById(R.id.txtMessage);

        Bundle args = getArguments();
        // The arguments come from showWithMessage; a null or empty message collapses the text row.
        String message = args.getString(ARG_MESSAGE);
        if (!ZmStringUtils.isEmptyOrNull(message)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(message);
        } else {
            textView.setVisibility(View.GONE);
        }

        mAutoFocus = false;

        ZMTip zmTip = new ZMTip(context);
        zmTip.addView(contentView);

        int anchorId = args.getInt(ARG_ANCHOR_ID, 0);
        // Only positive ids are looked up, and if no view matches, the tip gets no anchor.
        if (anchorId > 0) {
            FragmentActivity activity = getActivity();
            View vAnchor = activity.findViewById(anchorId);
            if (vAnchor != null) {
                // The top-arrow check selects direction 1, otherwise 3.
                int arrowDirection = ConfUiUtils.useTopArrowForTip(getActivity()) ? 1 : 3;
                zmTip.setAnchor(vAnchor, arrowDirection);
            }
        }

        vContent.setOnClickListener(this);

        // dip2px converts 10 dp and 60 dp to pixels for the screen density, so the corner size and
        // left offset scale with the screen.
        zmTip.setCornerArcSize(ZmUIUtils.dip2px(context, 10));
        zmTip.setLayoutGravity(Gravity.LEFT, ZmUIUtils.dip2px(context, 60));

        zmTip.setBackgroundColor(context.getResources().getColor(R.color.zm_message_tip_background));
        zmTip.setBorderColor(context.getResources().getColor(R.color.zm_message_tip_border));
        zmTip.setShadow(4.0f, 0, 0, context.getResources().getColor(R.color.zm_message_tip_shadow));

        if (!ZmStringUtils.isEmptyOrNull(message)) {
            // The message is wrapped in a formatted description, and this is skipped for an empty
            // message so no blank description is set.
            textView.setContentDescription(getString(R.string.zm_accessibility_raised_hand_description_23051, message));
        }
        return zmTip;
    }

    @Override
    public void onClick(View v) {
        // only hosts and co-hosts open the raise hand panel
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return;
        }

        boolean isHost = me.isHost() || me.isCoHost();
        if (isHost) {
            openRaiseHandPanel();
        }
    }

    private void openRaiseHandPanel() {
        FragmentActivity activity = getActivity();
        // The panel opens only when the hosting activity is a ZMActivity; otherwise the tap does
        // nothing.
        if (activity instanceof ZMActivity) {
            RaiseHandPanelFragment.show((ZMActivity) activity);
        }
    }

    private void measureTip(@NonNull View contentView) {
        if (tipHeight == 0 || tipWidth == 0) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            tipHeight = contentView.getMeasuredHeight();
            tipWidth = contentView.getMeasuredWidth();
        }

        contentView.post(new Runnable() {
            @Override
            public void run() {
                VideoLayoutHelper.getInstance().updateLayout();
            }
        });
    }
}
