/*
 * Shows a small tip fragment, anchored to a given view, that names the available interpretation
 * languages. shouldShow decides whether show may run. A static tipShown flag is set by show and
 * cleared by clearShownFlag, or when shouldShow finds the tip must be hidden, and it blocks a
 * repeat while it stays set. The tip is found and dismissed through its class name used as the
 * fragment tag. Its text is filled from the conference's interpretation manager when the tip is
 * created and again on each resume.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.util.ConfScreenUtil;

import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMTip;
import us.zoom.videomeetings.R;

public class InterpretationTip extends ZMTipFragment {
    /**
     * Argument key for the anchor view ID that onCreateTip reads back, with 0 meaning no anchor.
     */
    public final static String ANCHOR_ID = "anchorId";

    private TextView languageView;
    private TextView infoView;

    /**
     * Shared by all instances. It becomes true after show and false after clearShownFlag or a hide
     * in shouldShow, and while it is true shouldShow returns false.
     */
    private static transient boolean tipShown = false;

    public static void show(FragmentManager fm, int anchorId) {
        final Bundle args = new Bundle();
        args.putInt(ANCHOR_ID, anchorId);

        InterpretationTip tip = new InterpretationTip();
        tip.setArguments(args);
        tip.show(fm, InterpretationTip.class.getName());
        tipShown = true;
    }

    /**
     * The checks run in order. A null manager, suppressed tips or unavailable interpretation give
     * false. If the tip should be hidden, any showing tip is dismissed and the flag is reset. An
     * already showing tip gives false. Otherwise the result is whether the tip has not been shown
     * yet.
     */
    public static boolean shouldShow(FragmentManager fm) {
        if (fm == null) {
            return false;
        }

        if (ConfLeaveHelper.isTipSuppressed()) {
            return false;
        }

        InterpretationMgr mgr = ConfMgr.getInstance().getInterpretationObj();
        if (!ConfLeaveHelper.isInterpretationAvailable(mgr)) {
            return false;
        }

        if (ConfLeaveHelper.shouldHideInterpretationTip(mgr)) {
            // This is the only branch with side effects. Resetting the flag lets a later call show
            // the tip again once hiding no longer applies.
            dismissTip(fm);
            tipShown = false;
            return false;
        }

        if (isShowing(fm)) {
            return false;
        }

        return !tipShown;
    }

    public static void clearShownFlag() {
        tipShown = false;
    }

    public static boolean isShowing(FragmentManager fm) {
        if (fm == null) {
            return false;
        }

        return null != (InterpretationTip)fm.findFragmentByTag(InterpretationTip.class.getName());
    }

    public static boolean dismissTip(FragmentManager fm) {
        if (fm == null) {
            return false;
        }

        InterpretationTip tip = (InterpretationTip)fm.findFragmentByTag(InterpretationTip.class.getName());
        if (tip != null) {
            tip.dismiss();
            return true;
        }

        return false;
    }

    @Override
    public ZMTip onCreateTip(Context ctx, LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_interpretation_tip, null);
        languageView = view.findViewById(R.id.showLan);
        infoView = view.findViewById(R.id.showInfo);
        updateInterpretationInfo();

        int screenWidth = ZmUIUtils.getDisplayWidth(ctx);
        int screenHeight = ZmUIUtils.getDisplayHeight(ctx);
        // Measures with the screen size as an upper bound to find the content's natural width
        // before deciding whether to clamp it.
        view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        int viewWidth = view.getMeasuredWidth();
        // Caps the width at seven eighths of the screen; a 1080 px screen gives 945 px, and
        // narrower content keeps its own width.
        int limitWidth = screenWidth * 7 / 8;
        if (viewWidth > limitWidth) { // limit maximum width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(limitWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        }

        Bundle args = getArguments();

        ZMTip tip = new ZMTip(ctx);
        tip.setBackgroundColor(getResources().getColor(R.color.zm_white));
        tip.setBorderColor(getResources().getColor(android.R.color.transparent));
        tip.addView(view);

        int anchorId = args.getInt(ANCHOR_ID, 0);
        // An anchor ID of 0 or missing, or an ID not found in the activity, leaves the tip without
        // an anchor. Landscape mode uses a different gravity value.
        if (anchorId > 0) {
            View anchor = getActivity().findViewById(anchorId);
            if (anchor != null) {
                int tipGravity = 3;
                if (ConfScreenUtil.isLandscapeMode(getActivity())) {
                    tipGravity = 1;
                }
                tip.setAnchor(anchor, tipGravity);
            }
        }

        return tip;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateInterpretationInfo();
    }

    /**
     * Leaves the views unchanged when interpretation is unavailable, when the tip should be
     * hidden, or when the language list is null or empty.
     */
    private void updateInterpretationInfo() {
        InterpretationMgr mgr = ConfMgr.getInstance().getInterpretationObj();
        if (!ConfLeaveHelper.isInterpretationAvailable(mgr)) {
            return;
        }

        if (ConfLeaveHelper.shouldHideInterpretationTip(mgr)) {
            return;
        }

        int[] interpreteLansList = mgr.getAvailableInterpreteLansList();
        if (interpreteLansList == null) {
            return;
        }

        if (interpreteLansList.length != 0) {
            ConfAppProtos.CustomInterpreteLanInfo info0 = mgr.getInterpreteLanDetailByIntID(interpreteLansList[0]);
            // With only one language, info1 is the same object as info0, so the null check below
            // still passes.
            ConfAppProtos.CustomInterpreteLanInfo info1 = interpreteLansList.length > 1 ? mgr.getInterpreteLanDetailByIntID(interpreteLansList[1]) : info0;
            if (info0 != null && info1 != null) {

                String audioSrc = info0.getIconContent();
                mgr.setIcon(languageView, audioSrc);

                // Exactly two languages name both. One language, or three or more, uses the other
                // string with the first name and the total count; for example, five languages give
                // the first name and 5.
                if (2 == interpreteLansList.length) {
                    infoView.setText(getResources().getString(R.string.zm_tip_interpretation_2_88102,
                            info0.getDisplayName(), info1.getDisplayName()));
                } else {
                    infoView.setText(getResources().getString(R.string.zm_tip_interpretation_3_88102,
                            info0.getDisplayName(), interpreteLansList.length));
                }
            }
        }
    }
}
