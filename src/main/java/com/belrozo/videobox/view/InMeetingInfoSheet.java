/*
 * Shows a bottom sheet of details about the current meeting: topic, ID, host, invite link,
 * password, participant ID, event page, encryption type and data center region. onViewCreated
 * fills these rows once from ConfLeaveHelper, ConfMgr's conference context and SdkContext, and
 * hides each row whose value is empty or not allowed. The data center row is refreshed separately.
 * It is refreshed on every resume, and while the sheet is resumed a ConfUI listener registered in
 * onResume and removed in onPause runs the same refresh when status 138 arrives. A long press on
 * the event page copies its link to the clipboard, and a long press on the invite link goes to
 * ConfLeaveHelper.copyInviteLink.
 */
package com.belrozo.videobox.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.sdk.SdkContext;
import com.belrozo.videobox.util.PreferenceUtil;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMBaseBottomSheetFragment;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmMimeTypeUtils;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

/**
 * Display some basic information for in-meeting.
 */
public final class InMeetingInfoSheet extends ZMBaseBottomSheetFragment implements
        View.OnLongClickListener {
    private final static String TAG = "InMeetingInfoBottomSheet";

    /**
     * Set in onViewCreated and read by updateDataCenterInfo, which does nothing while this is
     * still null, for example if a status callback or resume arrives before the view exists.
     */
    @Nullable
    private TextView dataCenterView;

    /**
     * Returns true only for status 138, after refreshing the data center row; every other status
     * returns false and leaves the sheet untouched.
     */
    private ConfUI.IConfUIListener confUiListener = new ConfUI.SimpleConfUIListener() {

        @Override
        public boolean onConfStatusChanged2(int status, long param) {
            switch (status) {
                // data center info changed
                case 138:
                    updateDataCenterInfo();
                    return true;
            }
            return false;

        }
    };

    /**
     * Does nothing when the base class's shouldShow check fails for this TAG. Otherwise it creates
     * a fresh sheet and uses showNow, so the fragment is attached before this method returns.
     */
    public static void show(@Nullable FragmentManager fragmentManager) {
        if (!shouldShow(fragmentManager, TAG, null)) {
            return;
        }
        InMeetingInfoSheet sheet = new InMeetingInfoSheet();
        sheet.showNow(fragmentManager, TAG);
    }

    /**
     * Dismisses whatever sheet is registered under TAG and passes on the base class's result.
     */
    public static boolean dismissSheet(@Nullable FragmentManager fragmentManager) {
        return dismiss(fragmentManager, TAG);
    }

    @Nullable
    @Override
    protected View onGetContentView(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // attachToRoot is false, so the base class decides where the inflated view is placed.
        View view = layoutInflater.inflate(R.layout.zm_in_meeting_info_bottom_sheet, viewGroup, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView txtMeetingTitle = view.findViewById(R.id.txtMeetingTtitle);
        TextView txtMeetingIdTitle = view.findViewById(R.id.txtMeetingIdTitle);
        TextView txtMeetingIdContent = view.findViewById(R.id.txtMeetingIdContent);
        TextView txtHostTitle = view.findViewById(R.id.txtHostTitle);
        TextView txtHostContent = view.findViewById(R.id.txtHostContent);
        TextView txtPasswordContent = view.findViewById(R.id.txtPasswordContent);
        TextView txtInviteLinkContent = view.findViewById(R.id.txtInviteLinkContent);
        TextView txtEventPageContent = view.findViewById(R.id.txtEventPageContent);
        TextView txtParticipantIdContent = view.findViewById(R.id.txtParticipantIdContent);
        TextView txtEncryption = view.findViewById(R.id.txtEncryption);
        ImageView imgEncryption = view.findViewById(R.id.imgEncryption);

        View passwordContainer = view.findViewById(R.id.passwordContainer);
        View encryptionContainer = view.findViewById(R.id.encryptionContainer);

        View inviteLinkContainer = view.findViewById(R.id.inviteLinkContainer);

        View eventPageContainer = view.findViewById(R.id.eventPageContainer);

        View participantIdContainer = view.findViewById(R.id.participantIdContainer);

        dataCenterView = view.findViewById(R.id.txtDataCenter);

        // Only the invite link uses this fragment's own onLongClick; the event page link gets a
        // separate listener further down.
        txtInviteLinkContent.setOnLongClickListener(this);

        // Meeting Name
        txtMeetingTitle.setText(ConfLeaveHelper.getMeetingTopic());

        // Meeting id & title
        txtMeetingIdTitle.setText(ConfLeaveHelper.isWebinar() ?
                R.string.zm_lbl_webinar_id2_150183 : R.string.zm_lbl_meeting_id2);
        txtMeetingIdContent.setText(ConfLeaveHelper.getMeetingNumber());
        // Reads the number back from the view so the spoken description matches exactly what is
        // displayed, read digit by digit by screen readers.
        txtMeetingIdContent.setContentDescription(ZmAccessibilityUtils.getDigitByDigitNumber(txtMeetingIdContent.getText()));

        // Host name
        txtHostTitle.setText(R.string.zm_lbl_waiting_room_chat_title_host);
        txtHostContent.setText(ConfLeaveHelper.getHostName());

        // Invite link: hidden in view-only meetings.
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            // Hidden here, but the invite support check further down can also hide the row when
            // this branch showed it.
            inviteLinkContainer.setVisibility(View.GONE);
        } else {
            inviteLinkContainer.setVisibility(View.VISIBLE);
            txtInviteLinkContent.setText(ConfLeaveHelper.getInviteLink());
        }

        // Password...
        String password = ConfLeaveHelper.getMeetingPassword();

        // A null or empty password hides the row rather than showing a blank value.
        if (ZmStringUtils.isEmptyOrNull(password)) {
            passwordContainer.setVisibility(View.GONE);
        } else {
            passwordContainer.setVisibility(View.VISIBLE);
            txtPasswordContent.setText(password);
            txtPasswordContent.setContentDescription(ZmAccessibilityUtils.getDigitByDigitNumber(txtPasswordContent.getText()));
        }

        // Hiding password in sdk.
        if (SdkContext.getInstance().shouldHidePassword()) {
            // Runs after the password branch, so the SDK setting wins even when a password exists.
            passwordContainer.setVisibility(View.GONE);
        }

        // Participant ID
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // Without a conference context the method returns here and only the encryption row is
        // hidden. The participant ID, invite support, event page and encryption steps below are
        // skipped, so those rows keep the visibility set in the layout.
        if (confContext == null) {
            encryptionContainer.setVisibility(View.GONE);
            return;
        }
        if (confContext.notSupportTelephony()) {
            participantIdContainer.setVisibility(View.GONE);
        } else {
            participantIdContainer.setVisibility(View.VISIBLE);
            txtParticipantIdContent.setText(ConfLeaveHelper.getParticipantId());
            txtParticipantIdContent.setContentDescription(ZmAccessibilityUtils.getDigitByDigitNumber(txtParticipantIdContent.getText()));
        }

        // Judge and set if meeting support invite
        if (!confContext.isMeetingSupportInvite()) {
            // Applied after the view-only check, so either condition alone hides the invite row.
            inviteLinkContainer.setVisibility(View.GONE);
        }

        // Event detail page...
        final String eventPageLink = confContext.getEventDetailLink();
        // A null or empty link hides the event page row, and no long-press listener is attached in
        // that case.
        if (ZmStringUtils.isEmptyOrNull(eventPageLink)) {
            eventPageContainer.setVisibility(View.GONE);
        } else {
            txtEventPageContent.setText(eventPageLink);
            txtEventPageContent.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // The copy runs only when the host is a ZMActivity, and the toast appears only
                    // when copyText reports success. The press is consumed by returning true in
                    // every case.
                    FragmentActivity host = getActivity();
                    if (host instanceof ZMActivity) {
                        if (ZmMimeTypeUtils.copyText(host, eventPageLink)) {
                            Toast.makeText(getActivity(), R.string.zm_meeting_info_event_page_toast_167537,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    return true;

                }
            });
            eventPageContainer.setVisibility(View.VISIBLE);
        }

        // Encryption: 1 = ECB, 2 = GCM
        int encryptionAlg = confContext.getConfEncryptionAlg();
        if (encryptionAlg == 1) {
            txtEncryption.setText(R.string.zm_lbl_encryption_ecb_155209);
            imgEncryption.setImageResource(R.drawable.ic_encryption_ecb_dimmed_on_dark);
        } else if (encryptionAlg == 2) {
            txtEncryption.setText(R.string.zm_lbl_encryption_gcm_155209);
            imgEncryption.setImageResource(R.drawable.ic_encryption_gcm_on_dark);
        } else {
            // Any other value, such as 0, hides the whole encryption row, and the text and icon
            // stay as the layout set them.
            encryptionContainer.setVisibility(View.GONE);
        }

        // Below Android N the icon chosen above is swapped for a different drawable for the same
        // algorithm; other values leave the image as it is.
        if (!ZmOsUtils.isAtLeastN()) {
            if (encryptionAlg == 1) {
                imgEncryption.setImageResource(R.drawable.icon_ecb);
            } else if (encryptionAlg == 2) {
                imgEncryption.setImageResource(R.drawable.icon_gcm);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes before registering, so the row is current each time the sheet returns to the
        // foreground, and then listens for later changes.
        updateDataCenterInfo();
        ConfUI.getInstance().addListener(confUiListener);
    }

    @Override
    public void onPause() {
        // Unregisters before calling super.onPause, so no status callback updates the row while
        // the sheet is paused.
        ConfUI.getInstance().removeListener(confUiListener);
        super.onPause();
    }

    /**
     * Makes the row visible first, and each case that cannot produce text hides it again. A region
     * type outside 0 to 3 leaves the row visible with whatever text it already had.
     */
    private void updateDataCenterInfo() {
        if (dataCenterView == null) {
            return;
        }

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }

        dataCenterView.setVisibility(View.VISIBLE);

        switch (confContext.getDcRegionInfoType()) {
            case 0: // no region info
                dataCenterView.setVisibility(View.GONE);
                break;
            case 3: // customer network
                dataCenterView.setText(R.string.zm_lbl_in_meeting_info_data_center_customer_network_151960);
                break;
            case 1: // zoom network
                FragmentActivity activity = getActivity();
                // getString below needs the fragment to be attached to an activity, so a detached
                // fragment hides the row instead.
                if (activity == null) {
                    dataCenterView.setVisibility(View.GONE);
                    break;
                }
                String netRegion = confContext.getDcNetRegion();
                if (ZmStringUtils.isEmptyOrNull(netRegion)) {
                    dataCenterView.setVisibility(View.GONE);
                    break;
                }
                // With one region the "one" format gets netRegion, that region and an empty third
                // argument. With regions [A, B, C] the loop joins all but the last into "A, B",
                // and C becomes the third argument to the "other" format. An empty list hides the
                // row.
                ArrayList<String> suffixes = confContext.getDcRegions();
                if (suffixes.size() != 0) {
                    String zoomSuffixNetworkStr;
                    String zoomRegionsStr;
                    String zoomRegionStr;
                    if (suffixes.size() == 1) {
                        zoomSuffixNetworkStr = getString(R.string.zm_lbl_in_meeting_info_data_center_zoom_network_one_160920);
                        zoomRegionsStr = suffixes.get(0);
                        zoomRegionStr = "";
                    } else {
                        zoomSuffixNetworkStr = getString(R.string.zm_lbl_in_meeting_info_data_center_zoom_network_other_160920);
                        StringBuilder regionBuilder = new StringBuilder();
                        for (int i = 0; i < suffixes.size() - 1; ++i) {
                            if (i > 0) {
                                regionBuilder.append(", ");
                            }
                            regionBuilder.append(suffixes.get(i));
                        }
                        zoomRegionsStr = regionBuilder.toString();
                        zoomRegionStr = suffixes.get(suffixes.size() - 1);
                    }
                    String str = String.format(zoomSuffixNetworkStr, netRegion, zoomRegionsStr, zoomRegionStr);
                    dataCenterView.setText(str);
                } else {
                    dataCenterView.setVisibility(View.GONE);
                }
                break;
            case 2: // hybrid network
                dataCenterView.setText(R.string.zm_lbl_in_meeting_info_data_center_hybrid_network_151960);
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // If the stored "disable_copy_url" preference is true, the long press returns false
        // without copying, so the press is not consumed. A missing preference counts as false.
        if (PreferenceUtil.readBooleanValue("disable_copy_url", false)) {
            return false;
        }
        FragmentActivity host = getActivity();
        // Copying needs a ZMActivity host; with any other host, or none, false is returned.
        if (host instanceof ZMActivity) {
            ConfLeaveHelper.copyInviteLink((ZMActivity) host, false, true);
            return true;
        }
        return false;
    }
}
