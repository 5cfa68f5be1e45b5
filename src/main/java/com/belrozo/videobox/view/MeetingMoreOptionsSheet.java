/*
 * Shows a bottom sheet with three actions (ask everyone to unmute, report, clear all feedback),
 * backed by one static item adapter that every sheet instance shares. The adapter is filled on
 * demand by hasVisibleItem or onViewCreated, and onViewCreated binds each item to its row view.
 * refreshOrDismiss re-checks the items on resume or through refreshIfShowing, and closes the sheet
 * when the adapter's refreshVisibility returns false. onDestroy empties the adapter, so the next
 * query or sheet builds new item objects, and each item's click does its action and then closes
 * the sheet by looking up the tag.
 */
package com.belrozo.videobox.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmFeedbackMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportMgr;
import com.belrozo.videobox.tracking.ConfEventTracker;

import us.zoom.androidlib.app.ZMBaseBottomSheetFragment;
import us.zoom.androidlib.app.ZMBaseClickableItem;
import us.zoom.androidlib.app.ZMClickableItemAdapter;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.videomeetings.R;

/**
 * A bottom sheet dialog contains more options
 */
public class MeetingMoreOptionsSheet extends ZMBaseBottomSheetFragment {
    /**
     * show, dismissIfShowing and refreshIfShowing all use this single tag to find the sheet in a
     * fragment manager.
     */
    private static final String FRAGMENT_TAG = MeetingMoreOptionsSheet.class.getName();

    /**
     * Because this is static, the items outlive any one sheet until onDestroy clears them, so
     * hasVisibleItem can answer before a sheet exists.
     */
    private static ZMClickableItemAdapter clickableItems = new ZMClickableItemAdapter();

    public static void show(FragmentManager fm) {
        // The base class's shouldShow decides from the tag whether a new sheet is needed; showNow
        // commits synchronously, so a tag lookup made right after finds the sheet.
        if (shouldShow(fm, FRAGMENT_TAG, null)) {
            final MeetingMoreOptionsSheet fragment = new MeetingMoreOptionsSheet();
            fragment.showNow(fm, FRAGMENT_TAG);
        }
    }

    public static boolean dismissIfShowing(@Nullable FragmentManager fm) {
        return dismiss(fm, FRAGMENT_TAG);
    }

    public static void refreshIfShowing(@Nullable FragmentManager fm) {
        if (fm == null) {
            return;
        }
        // The cast relies on only this class being registered under FRAGMENT_TAG.
        MeetingMoreOptionsSheet f = (MeetingMoreOptionsSheet) fm.findFragmentByTag(FRAGMENT_TAG);
        if (f != null) {
            f.refreshOrDismiss();
        }
    }

    public static boolean hasVisibleItem() {
        // Builds the items on demand, for example when called before the first sheet or after an
        // earlier sheet's onDestroy emptied the adapter.
        if (clickableItems.isEmpty()) {
            initItems();
        }
        return clickableItems.hasVisibleItem();
    }

    private static void initItems() {
        // Each item is constructed with its CLASS_NAME, the same key onViewCreated passes to get
        // to fetch it back.
        clickableItems.add(new AskToUnmuteItem());
        clickableItems.add(new ReportItem());
        clickableItems.add(new ClearFeedbackItem());
    }

    @Override
    @Nullable
    protected View onGetContentView(LayoutInflater inflater,
                                    @Nullable ViewGroup container,
                                    @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zm_plist_more_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An earlier sheet's onDestroy may have emptied the shared adapter, so the items are
        // rebuilt before binding.
        if (clickableItems.isEmpty()) {
            initItems();
        }

        // ask to unmute
        clickableItems.get(AskToUnmuteItem.CLASS_NAME).init(getActivity(), view, R.id.askToUnmute);

        // report
        clickableItems.get(ReportItem.CLASS_NAME).init(getActivity(), view, R.id.report);

        // clear all feedback
        clickableItems.get(ClearFeedbackItem.CLASS_NAME).init(getActivity(), view, R.id.clearAllFeedback);

        clickableItems.get(ReportItem.CLASS_NAME).getView().setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checking on every resume picks up role or meeting changes made while the sheet was
        // paused, and closes the sheet when the check returns false.
        refreshOrDismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Emptying the shared adapter means the next hasVisibleItem or onViewCreated rebuilds the
        // items from scratch.
        clickableItems.removeAll();
    }

    private void refreshOrDismiss() {
        if (!clickableItems.refreshVisibility()) {
            dismiss();
        }
    }

    private static class ClearFeedbackItem extends ZMBaseClickableItem {
        public static final String CLASS_NAME = ClearFeedbackItem.class.getName();

        public ClearFeedbackItem() {
            super(CLASS_NAME);
        }

        @Override
        public boolean checkVisibility() {
            // Visible only when feedback is enabled, at least one feedback exists and the local
            // user is host, co-host or breakout moderator. For example, a host with a count of 0
            // gets false, a co-host with a count of 3 gets true, and a missing local user gets
            // false.
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            if (confContext != null && confContext.isFeedbackEnable()) {
                CmmFeedbackMgr feedbackMgr = ConfMgr.getInstance().getFeedbackMgr();
                if (feedbackMgr != null && feedbackMgr.getAllFeedbackCount() > 0) {
                    CmmUser myUser = ConfMgr.getInstance().getMyself();
                    if (myUser == null) {
                        return false;
                    }
                    return myUser.isHost() || myUser.isCoHost() || myUser.isBOModerator();
                }
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            // Without a feedback manager the clear is skipped, but the sheet still closes.
            CmmFeedbackMgr feedbackMgr = ConfMgr.getInstance().getFeedbackMgr();
            if (feedbackMgr != null) {
                feedbackMgr.clearAllFeedback();
            }
            MeetingMoreOptionsSheet.dismissIfShowing(getSupportFragmentManager());
        }
    };

    private static class ReportItem extends ZMBaseClickableItem {
        public static final String CLASS_NAME = ReportItem.class.getName();

        public ReportItem() {
            super(CLASS_NAME);
        }

        @Override
        public boolean checkVisibility() {
            return ZmInMeetingReportMgr.getInstance().isReportEnable();
        }

        @Override
        public void onClick(View v) {
            // Without an activity the report is neither started nor tracked, yet the sheet still
            // closes.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ZmInMeetingReportMgr.getInstance().startReport(activity);
                ConfEventTracker.trackReportStarted();
            }
            MeetingMoreOptionsSheet.dismissIfShowing(getSupportFragmentManager());
        }
    }

    private static class AskToUnmuteItem extends ZMBaseClickableItem {
        public static final String CLASS_NAME = AskToUnmuteItem.class.getName();

        public AskToUnmuteItem() {
            super(CLASS_NAME);
        }

        @Override
        public boolean checkVisibility() {
            // Both conditions must hold: a host-like role, then ConfMgr's ask-all-to-unmute
            // availability. A plain participant returns false before availability is checked.
            CmmUser myself = ConfMgr.getInstance().getMyself();
            if (myself == null) {
                return false;
            }
            final boolean isHost = myself.isHost() || myself.isCoHost() || myself.isBOModerator();
            if (!isHost) {
                return false;
            }
            if (!ConfMgr.getInstance().isAskAllToUnmuteAvailable()) {
                return false;
            }
            return true;
        }

        @Override
        public void onClick(View v) {
            // 50: ask all participants to unmute
            if (ConfMgr.getInstance().handleUserCmd(50, 0)
                    && ZmAccessibilityUtils.isSpokenFeedbackEnabled(getActivity())) {
                // Reached only when the command reports success and spoken feedback is on; the
                // dismiss below runs either way.
                ZmAccessibilityUtils.announceForAccessibilityCompat(getView(), R.string.zm_accessibility_unmuted_all_23049);
            }
            MeetingMoreOptionsSheet.dismissIfShowing(getSupportFragmentManager());
        }
    }
}
