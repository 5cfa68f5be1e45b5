/*
 * Presents the meeting share sources as a bottom sheet and turns a tap into a share type passed to
 * ZMConfComponentMgr through selectShareOption. onViewCreated builds the rows and may add a row
 * from a handler created by reflection. It hides rows according to configuration, the conference
 * context and device capability. The image and native file rows check the photo permission first;
 * without it they request it with their own request code and record the time in
 * permissionRequestTime. onRequestPermissionsResult reads and clears that time, then runs
 * handlePermissionResult at once or, inside ConfActivityNormal, through its event task manager,
 * which either resumes the chosen share or dismisses the sheet.
 */
package com.belrozo.videobox.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.dialog.PermissionRationaleDialog;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.util.IShareCustomScreenHandler;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMBaseBottomSheetFragment;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmMimeTypeUtils;
import us.zoom.androidlib.utils.ZmResourcesUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

/**
 * Bottom sheet listing the share sources. Each choice is passed to ZMConfComponentMgr, but image
 * and native file choices first need read access to the device's photos.
 */
public final class ShareBottomSheetFragment extends ZMBaseBottomSheetFragment {
    /**
     * Serves as the fragment tag for both show and dismissIfShown, so both look up the same sheet
     * instance.
     */
    private static final String TAG = "ShareBottomSheet";
    /** Photos are read with the media permission from API 33, which never grants the storage one. */
    private static final String STORAGE_PERMISSION = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Kept as a field because onResume sends an accessibility event to it; onResume relies on
     * onViewCreated having assigned it.
     */
    private View shareImageView;

    /**
     * The request code carries the tapped row through the permission round trip: 3001 resumes
     * SHARE_IMAGE and 3002 resumes SHARE_NATIVE_FILE in handlePermissionResult.
     */
    private static final int REQUEST_CODE_IMAGE = 3001;
    private static final int REQUEST_CODE_FILE = 3002;

    /**
     * Wall-clock milliseconds, set by requestStoragePermission and read then reset to 0 by
     * onRequestPermissionsResult.
     */
    private long permissionRequestTime;

    public static void show(@NonNull FragmentManager fragmentManager) {
        // A new sheet is added only when the base class's shouldShow allows it for TAG; showNow
        // commits the transaction immediately instead of queuing it.
        if (shouldShow(fragmentManager, TAG, null)) {
            new ShareBottomSheetFragment().showNow(fragmentManager, TAG);
        }
    }

    /**
     * Dismiss ShareBottomSheetFragment if it is shown
     *
     * @param fragmentManager the FragmentManager used for checking and dismiss
     */
    public static boolean dismissIfShown(@NonNull FragmentManager fragmentManager) {
        return dismiss(fragmentManager, TAG);
    }

    @Override
    protected final View onGetContentView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false so the base sheet decides where the content view is placed.
        return inflater.inflate(R.layout.zm_share_bottom_sheet, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        // Without a context no row is wired and shareImageView stays unset.
        if (context == null) {
            return;
        }
        LinearLayout shareItemContainer = view.findViewById(R.id.shareItemContainer);

        shareImageView = view.findViewById(R.id.share_image);
        View shareDropbox = view.findViewById(R.id.share_dropbox);
        View shareUrl = view.findViewById(R.id.share_url);
        View shareBookmark = view.findViewById(R.id.share_from_bookmark);
        View shareNativeFile = view.findViewById(R.id.share_native_file);
        View shareScreen = view.findViewById(R.id.share_screen);

        // The handler class name comes from a string resource; an empty or null value means no
        // custom row is added.
        final String customClass = ZmResourcesUtils.getString(context, R.string.zm_config_share_custom_screen_handler);
        if (!ZmStringUtils.isEmptyOrNull(customClass)) {
            String customText = "";
            IShareCustomScreenHandler iShareCustomScreenHandler = null;
            try {
                // Any failure to load, cast or query the class falls into the catch, yet the row
                // below is still inflated and added, only with empty text.
                iShareCustomScreenHandler = (IShareCustomScreenHandler) Class.forName(customClass).newInstance();
                customText = iShareCustomScreenHandler.getShareCustomScreenName(VideoBoxApplication.getInstance());
            } catch (Exception exception) {
                // keep the empty name if the handler cannot be created
            }
            View shareView = View.inflate(context, R.layout.zm_share_custom_tip_item, null);
            TextView textView = shareView.findViewById(R.id.share_custom);
            textView.setText(customText);
            // The handler instance is used only for its label; the click sends SHARE_CUSTOM_SCREEN
            // like the other rows do.
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectShareOption(ShareOptionType.SHARE_CUSTOM_SCREEN);
                }
            });
            // Appended after the rows already in the layout, so it comes last in the container.
            shareItemContainer.addView(shareView);
        }

        final CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        View shareboard = view.findViewById(R.id.share_whiteboard);
        // The whiteboard row starts visible and is hidden only when there is no conference context
        // or the context reports the feature off.
        shareboard.setVisibility(View.VISIBLE);
        View shareGoogleDrive = view.findViewById(R.id.share_google_drive);
        View shareOneDrive = view.findViewById(R.id.share_one_drive);
        View shareBox = view.findViewById(R.id.share_box);
        if (confContext == null || confContext.isWBFeatureOFF()) {
            shareboard.setVisibility(View.GONE);
        }

        View.OnClickListener onClickShareImage = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With the permission the share starts at once; otherwise the sheet stays open and
                // the choice is resumed from the permission result.
                if (hasStoragePermission()) {
                    selectShareOption(ShareOptionType.SHARE_IMAGE);
                } else {
                    requestStoragePermission(REQUEST_CODE_IMAGE);
                }
            }
        };
        shareImageView.setOnClickListener(onClickShareImage);

        View.OnClickListener onClickShareCloudBox = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShareOption(ShareOptionType.SHARE_BOX);
            }
        };
        shareBox.setOnClickListener(onClickShareCloudBox);

        View.OnClickListener onClickShareCloudDropBox = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShareOption(ShareOptionType.SHARE_DROPBOX);
            }
        };
        shareDropbox.setOnClickListener(onClickShareCloudDropBox);

        // The configuration flag defaults to false; when true, both the URL and bookmark rows are
        // hidden and never get listeners.
        if (ZmResourcesUtils.getBoolean(context, R.bool.zm_config_no_share_webview, false)) {
            shareUrl.setVisibility(View.GONE);
            shareBookmark.setVisibility(View.GONE);
        } else {
            View.OnClickListener onClickShareUrl = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectShareOption(ShareOptionType.SHARE_URL);
                }
            };
            shareUrl.setOnClickListener(onClickShareUrl);

            View.OnClickListener onClickShareBookmark = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectShareOption(ShareOptionType.SHARE_BOOKMARK);
                }
            };
            shareBookmark.setOnClickListener(onClickShareBookmark);
        }

        View.OnClickListener onClickShareNativeFile = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hasStoragePermission()) {
                    selectShareOption(ShareOptionType.SHARE_NATIVE_FILE);
                } else {
                    requestStoragePermission(REQUEST_CODE_FILE);
                }
            }
        };
        shareNativeFile.setOnClickListener(onClickShareNativeFile);

        View.OnClickListener onClickShareOneDrive = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShareOption(ShareOptionType.SHARE_ONE_DRIVE);
            }
        };
        shareOneDrive.setOnClickListener(onClickShareOneDrive);

        View.OnClickListener onClickShareScreen = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShareOption(ShareOptionType.SHARE_SCREEN);
            }
        };
        shareScreen.setOnClickListener(onClickShareScreen);

        View.OnClickListener onClickShareGoogleDrive = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShareOption(ShareOptionType.SHARE_GOOGLE_DRIVE);
            }
        };
        shareGoogleDrive.setOnClickListener(onClickShareGoogleDrive);

        View.OnClickListener onClickShareWhiteboard = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShareOption(ShareOptionType.SHARE_WHITEBOARD);
            }
        };
        shareboard.setOnClickListener(onClickShareWhiteboard);

        // These four cloud rows get listeners above but are hidden here in every case, so they
        // cannot be tapped from this sheet.
        shareGoogleDrive.setVisibility(View.GONE);
        shareOneDrive.setVisibility(View.GONE);
        shareBox.setVisibility(View.GONE);
        shareDropbox.setVisibility(View.GONE);

        // The image row is hidden when no installed activity can pick an image.
        if (!ZmMimeTypeUtils.hasActiviyToSelectImage(context)) {
            shareImageView.setVisibility(View.GONE);
        }

        if (!ConfLeaveHelper.canShareScreen(context)) {
            shareScreen.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // With spoken feedback on, a focus event is sent for the image row each time the sheet
        // resumes.
        if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(getActivity())) {
            shareImageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    /**
     * Static, so a share can be triggered without holding the sheet; every row ends here, either
     * directly or after the permission result.
     */
    public static void selectShareOption(@NonNull ShareOptionType type) {
        ZMConfComponentMgr.getInstance().selectShareType(type);
    }

    private boolean hasStoragePermission() {
        // Before API 23 (M) permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return (checkSelfPermission(
                STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestStoragePermission(int requestCode) {
        // Remember when the request was made, to measure how long the permission dialog was up.
        permissionRequestTime = System.currentTimeMillis();
        // zm_requestPermissions comes from the base class; the answer arrives in
        // onRequestPermissionsResult with the same request code.
        zm_requestPermissions(new String[]{
                STORAGE_PERMISSION
        }, requestCode);
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions,
            final int[] grantResults) {
        // Time elapsed since the request. A denial within 1000 milliseconds means no
        // permission dialog was shown, so the permission guide is shown instead.
        final long interval = System.currentTimeMillis() - permissionRequestTime;
        // Cleared so that a later result is not measured against this request's start time.
        permissionRequestTime = 0;

        // In the conf activity, handle the result through its event task manager
        final FragmentActivity activity = getActivity();
        // The arguments and interval are final and captured, so the deferred action sees the same
        // values; any other host handles them immediately.
        if (activity instanceof ConfActivityNormal) {
            ((ConfActivityNormal) activity).getNonNullEventTaskManagerOrThrowException()
                    .pushLater("ShareBottomSheetPermissionResult", new EventAction("ShareBottomSheetPermissionResult") {
                        @Override
                        public void run(@NonNull IUIElement listener) {
                            handlePermissionResult(requestCode, permissions, grantResults, interval);
                        }
                    });
        } else {
            handlePermissionResult(requestCode, permissions, grantResults, interval);
        }
    }

    /**
     * Only STORAGE_PERMISSION entries are acted on. grantResults is read by the same index as
     * permissions, so it must be at least as long. Empty arrays do nothing and leave the sheet
     * open.
     */
    protected final void handlePermissionResult(int requestCode, @Nullable String[] permissions,
            @Nullable int[] grantResults, long interval) {
        if (permissions == null || grantResults == null) {
            return;
        }

        // The host is needed for the rationale check and its fragment manager, so a detached
        // fragment ignores the result.
        final ZMActivity activity = (ZMActivity) getActivity();
        if (activity == null) {
            return;
        }

        // Example: code 3001 with permissions [READ_MEDIA_IMAGES] and results [GRANTED] selects
        // SHARE_IMAGE; the same request denied after 400 ms with no rationale shows
        // PermissionRationaleDialog and then dismisses; denied after 5000 ms it only dismisses.
        for (int i = 0; i < permissions.length; i++) {
            if (STORAGE_PERMISSION.equals(permissions[i])) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // Don't Ask Again tips if necessary
                    if (interval <= 1000) {
                        // This returns false after the user has chosen not to be asked again,
                        // which together with a quick denial means the system refused without
                        // asking.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                            PermissionRationaleDialog.show(activity.getSupportFragmentManager(), permissions[i]);
                        }
                    }
                    // A denial closes the sheet and ends the loop, so later entries are not
                    // examined.
                    dismiss();
                    return;
                }
                // On a grant the sheet is left open; a request code other than the two constants
                // selects nothing.
                if (requestCode == REQUEST_CODE_IMAGE) {
                    ZMConfComponentMgr.getInstance().selectShareType(ShareOptionType.SHARE_IMAGE);
                } else if (requestCode == REQUEST_CODE_FILE) {
                    ZMConfComponentMgr.getInstance().selectShareType(ShareOptionType.SHARE_NATIVE_FILE);
                }
            }
        }
    }
}
