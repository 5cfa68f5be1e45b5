/*
 * Shows a portrait, non-cancelable dialog with a live camera preview, where the user joins with or
 * without video or leaves. show locks the orientation and replaces an earlier instance, and
 * onCreateView inflates the layout, sizes the SurfaceView and registers the surface callbacks.
 * startPreview opens the camera only after surfaceChanged has set surfaceReady and the fragment is
 * resumed; whichever of the two comes last calls it. stopPreview releases the camera on surface
 * destruction, on a configuration change or on a join choice. The camera, holder and ratio fields
 * are shared by these callbacks, while the static defaultRatio carries over to later instances.
 */
package com.belrozo.videobox.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.nydus.NydusUtil;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.util.PreferenceUtil;

import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ViewPressEffectHelper;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.utils.ZmStatusBarUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMCheckedTextView;
import us.zoom.videomeetings.R;

public final class PreviewVideoDialog extends ZMDialogFragment implements SurfaceHolder.Callback,
        View.OnClickListener {

    private static final String TAG = "ZMPreviewVideoDialog";

    private SurfaceView surfaceView;

    private Camera camera;

    private SurfaceHolder surfaceHolder;

    private View surfaceHolderPanel;

    private ZMCheckedTextView turnOnVideoCheck;

    private View joinWithoutVideoButton;

    /**
     * Target width-to-height ratio for choosing a camera preview size. It is static, so a value
     * lowered in onCreate stays lowered for every later instance in the process.
     */
    private static float defaultRatio = 1.3333334F;

    /**
     * Starts from defaultRatio when the instance is created and becomes the chosen size's
     * width/height in findPreviewSize; relayoutSurfaceView multiplies the surface width by it to
     * get the surface height.
     */
    private float previewRatio = defaultRatio;

    /**
     * Set by surfaceChanged and cleared by surfaceDestroyed; onResume starts the preview only
     * while it is true.
     */
    private boolean surfaceReady = false;

    /**
     * Counts failed camera opens; a retry is scheduled while the incremented count stays below 4,
     * so at most three retries follow failures.
     */
    private int retryCount = 0;

    private View titleView;

    /**
     * True until the camera permission has been requested once, so a denial does not bring a new
     * request on every later startPreview call.
     */
    private boolean permissionRequested = true;

    private View topBarPanel, bottomPanel;

    /**
     * Returns null without showing anything when there is no fragment manager. API level 26 gets
     * SCREEN_ORIENTATION_SENSOR_PORTRAIT and every other level plain portrait; joinMeeting later
     * resets this to unspecified.
     */
    public static PreviewVideoDialog show(ZMActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return null;
        }
        dismissExisting(fm);
        if (Build.VERSION.SDK_INT == 26) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        PreviewVideoDialog dlg = new PreviewVideoDialog();
        dlg.show(fm, TAG);
        return dlg;
    }

    /**
     * Dismisses any dialog found under the shared TAG, so showing again replaces an earlier
     * preview dialog instead of stacking a second one.
     */
    private static void dismissExisting(FragmentManager fm) {
        PreviewVideoDialog dlg = (PreviewVideoDialog) fm.findFragmentByTag(TAG);
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ZMDialog_NoTitle);
        Activity activity = getActivity();
        if (activity != null) {

            int mDisplayWidth = ZmUIUtils.getDisplayWidth(activity);
            int mDisplayHeight = ZmUIUtils.getDisplayHeight(activity);
            ZMLog.d(TAG, "checkRatio: layoutParams displayWidth=%d displayHeight=%d", mDisplayWidth, mDisplayHeight);

            int desiredWidth = (getResources().getDimensionPixelSize(R.dimen.zm_preview_width_margin)) * 2;
            float ratio = previewRatio;
            float mSurfaceWidth = mDisplayWidth - desiredWidth;
            int previewHeight = (int) (mSurfaceWidth * ratio);
            int minRemainHeight = getResources().getDimensionPixelSize(R.dimen.zm_height_64dp) * 4 + ZmStatusBarUtils.getStatusBarHeight(activity);
            int remainHeight = mDisplayHeight - previewHeight;
            float portScreenRatio = ((float) mDisplayHeight / mDisplayWidth);

            // Example: a 1080x1920 display with a 20 px side margin gives a surface width of 1040
            // and a preview height of 1386 at ratio 1.3333334, leaving 534 px. With 168 px per
            // 64dp and a 72 px status bar, the minimum is 744. Since 1920/1080 does not exceed
            // 1.7777778, defaultRatio becomes 534/1040 ≈ 0.51 and is raised to the floor of 1.
            if (remainHeight < minRemainHeight && portScreenRatio <= 1.7777778F) {

                defaultRatio = ((float) remainHeight) / mSurfaceWidth;
                ZMLog.d(TAG, "before checkRatio: DEFAULT_MOBILE_RATIO=%f", defaultRatio);
                if (defaultRatio < 1f) {
                    defaultRatio = 1f;
                }
                ZMLog.d(TAG, "after checkRatio: DEFAULT_MOBILE_RATIO=%f", defaultRatio);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Cancel is disabled here, so back presses cannot close the preview; the user must pick
        // join or leave.
        setCancelable(false);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.zm_preview_video, null, false);
        topBarPanel = view.findViewById(R.id.panelTopBar);
        bottomPanel = view.findViewById(R.id.panelBottom);
        titleView = view.findViewById(R.id.txtTitle);
        surfaceView = view.findViewById(R.id.svPreview);
        surfaceHolderPanel = view.findViewById(R.id.panelSurfaceHolder);
        turnOnVideoCheck = view.findViewById(R.id.chkTurnOnVideoWithoutPreview);
        joinWithoutVideoButton = view.findViewById(R.id.btnJoinWithoutVideo);
        ViewPressEffectHelper.attach(joinWithoutVideoButton);
        joinWithoutVideoButton.setOnClickListener(this);
        view.findViewById(R.id.btnJoinWithVideo).setOnClickListener(this);
        view.findViewById(R.id.optionTurnOnVideoWithoutPreview).setOnClickListener(this);
        view.findViewById(R.id.btnLeave).setOnClickListener(this);

        // This first relayout runs before the panels are measured, so relayoutSurfaceView uses its
        // estimated minimum height; startPreview lays out again after the camera starts.
        if (getActivity() != null) {
            relayoutSurfaceView(getActivity());
        }

        VideoSessionMgr zoomVideo = ConfMgr.getInstance().getVideoObj();
        if (zoomVideo != null) {
            // The checkbox starts checked unless video privacy confirmation is set to never;
            // joinMeeting writes the inverse of its final state back.
            turnOnVideoCheck.setChecked(!zoomVideo.neverConfirmVideoPrivacyWhenJoinMeeting());
        }
        surfaceHolderPanel.setVisibility(View.VISIBLE);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.optionTurnOnVideoWithoutPreview) {
            turnOnVideoCheck.setChecked(!turnOnVideoCheck.isChecked());
        } else if (id == R.id.btnLeave) {
            // The host must be a ConfActivity here, and a ConfActivityNormal in startPreview, or
            // the cast throws.
            ConfActivity activity = (ConfActivity) getActivity();
            if (activity != null) {
                ConfLeaveHelper.leave(activity);
            }
        } else if (id == R.id.btnJoinWithoutVideo) {
            // stopPreview runs first so the camera is released before the dialog is dismissed.
            stopPreview();
            joinMeeting(false);
        } else if (id == R.id.btnJoinWithVideo) {
            stopPreview();
            joinMeeting(true);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Covers a surface that became ready while the fragment was paused; the holder is read
        // again from the view because surfaceChanged stores it only when resumed.
        if (surfaceReady) {
            surfaceHolder = surfaceView.getHolder();
            startPreview();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Releases the camera on any configuration change; it is opened again only by a later
        // surfaceChanged, onResume or retry.
        stopPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ZMLog.d(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ZMLog.d(TAG, "surfaceChanged");
        surfaceReady = true;
        if (isResumed()) {
            surfaceHolder = holder;
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ZMLog.d(TAG, "surfaceDestroyed");
        // Clearing surfaceReady keeps onResume from starting a preview on a surface that no longer
        // exists.
        surfaceReady = false;
        stopPreview();
    }

    /**
     * Returns without effect if the fragment is detached, a camera is already open or no holder is
     * stored; these guards let several callbacks call it without opening the camera twice.
     */
    public void startPreview() {
        final ConfActivityNormal activity = (ConfActivityNormal) getActivity();
        if (activity == null) {
            return;
        }
        if (camera != null) {
            return;
        }

        if (surfaceHolder == null) {
            return;
        }
        // When ZmOsUtils.isAtLeastM() holds and the camera permission is missing, the call returns
        // here; the permission is requested with code 1017 only on the first such call.
        if (ZmOsUtils.isAtLeastM()) {
            if (activity.zm_checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                if (permissionRequested) {
                    permissionRequested = false;
                    activity.requestPermission(Manifest.permission.CAMERA, 1017, 0L);
                }
                return;
            }
        }
        // A stored camera_is_freezed value of true, or a device with no cameras, skips the preview
        // while the rest of the dialog stays usable.
        if (PreferenceUtil.readBooleanValue("camera_is_freezed", false)) {
            return;
        }

        int cameraCount = NydusUtil.getNumberOfCameras();
        if (cameraCount == 0) {
            return;
        }

        ZMLog.i(TAG, "startPreview");
        // A negative front camera id means none was found, so camera 0 is used instead.
        int cameraId = NydusUtil.getFrontCameraId();
        if (cameraId < 0) {
            cameraId = 0;
        }
        try {
            camera = Camera.open(cameraId);
            camera.setPreviewDisplay(surfaceHolder);
            // The returned display rotation lets the chosen size be swapped to screen orientation:
            // at 90 or 270 degrees the camera's width lies along the screen's height.
            int dispRot = setCameraDisplayOrientation(activity, cameraId, camera);

            Camera.Size bestPreviewSize = findPreviewSize(camera, defaultRatio);
            if (dispRot % 180 == 90) {//90 or 270
                int temp = bestPreviewSize.width;
                bestPreviewSize.width = bestPreviewSize.height;
                bestPreviewSize.height = temp;
            }
            ZMLog.d(TAG, "startPreview: size=[%d,%d]", bestPreviewSize.width, bestPreviewSize.height);
            camera.startPreview();
            relayoutSurfaceView((Activity) activity);
        } catch (Exception e) {
            ZMLog.w(TAG, e, "startPreview: open camera %d failed!", cameraId);
            // A partly opened camera is released and the field cleared, so the early return for an
            // open camera does not block the retry.
            if (camera != null) {
                camera.release();
            }
            camera = null;
            // retry a few times while the activity is still active
            if (++retryCount < 4) {
                // Retries after 300 ms through the decor view, only while the activity is still
                // active, and reads the holder again from the view.
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isActive()) {
                            surfaceHolder = surfaceView.getHolder();
                            startPreview();
                        }
                    }
                }, 300L);
            }
        }
    }

    private void updateRatio() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            int mDisplayWidth = ZmUIUtils.getDisplayWidth(activity);
            int mDisplayHeight = ZmUIUtils.getDisplayHeight(activity);
            ZMLog.d(TAG, "checkRatio: layoutParams displayWidth=%d displayHeight=%d", mDisplayWidth, mDisplayHeight);

            int desiredWidth = (getResources().getDimensionPixelSize(R.dimen.zm_preview_width_margin)) * 2;
            float ratio = previewRatio;
            float mSurfaceWidth = mDisplayWidth - desiredWidth;
            int previewHeight = (int) (mSurfaceWidth * ratio);
            int minRemainHeight = getResources().getDimensionPixelSize(R.dimen.zm_height_64dp) * 4 + ZmStatusBarUtils.getStatusBarHeight(activity);
            int remainHeight = mDisplayHeight - previewHeight;
            float portScreenRatio = ((float) mDisplayHeight / mDisplayWidth);

            if (remainHeight < minRemainHeight && portScreenRatio <= 1.7777778F) {

                defaultRatio = ((float) remainHeight) / mSurfaceWidth;
                ZMLog.d(TAG, "before checkRatio: DEFAULT_MOBILE_RATIO=%f", defaultRatio);
                if (defaultRatio < 1f) {
                    defaultRatio = 1f;
                }
                ZMLog.d(TAG, "after checkRatio: DEFAULT_MOBILE_RATIO=%f", defaultRatio);
            }
        }
    }

    /**
     * Picks the supported size whose width/height is closest to expectedRatio, stops at an exact
     * float match and skips null entries. Example with 1.3333334: 1920x1080 gives 1.7777778 (diff
     * about 0.44), then 640x480 gives 1.3333334 and is taken at once. The winner is applied to the
     * camera and stored in previewRatio; with no candidate, the camera's current size is returned.
     */
    private Camera.Size findPreviewSize(Camera camera1, float expectedRatio) {
        Camera.Parameters param = camera1.getParameters();
        List<Camera.Size> szs = param.getSupportedPreviewSizes();
        float bestRatio = Float.MAX_VALUE;
        Camera.Size bestPreviewSize = null;
        for (int i = 0; i < szs.size(); i++) {
            Camera.Size sz = szs.get(i);
            if (sz == null) {
                continue;
            }
            float diffRatio = (sz.width / (sz.height / 1f));
            ZMLog.w(TAG, "startPreview: PreviewSize width=%d height=%d ratio=%f",
                    sz.width, sz.height, diffRatio);
            if (diffRatio == expectedRatio) {
                bestPreviewSize = sz;
                break;
            }
            float diff = Math.abs(diffRatio - expectedRatio);
            // Strict greater-than keeps the first of several equally close sizes.
            if (bestRatio > diff) {
                bestRatio = diff;
                bestPreviewSize = sz;
            }
        }
        if (bestPreviewSize != null) {
            previewRatio = ((float) bestPreviewSize.width) / bestPreviewSize.height;
            param.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
            camera1.setParameters(param);
            ZMLog.w(TAG, "startPreview: set PreviewSize width=%d height=%d ",
                    param.getPreviewSize().width, param.getPreviewSize().height);
        }
        return param.getPreviewSize();
    }

    /**
     * Sets the SurfaceView width to the display width minus both side margins, and its height to
     * that width times previewRatio, clamped so the panels keep room.
     */
    private void relayoutSurfaceView(Activity activity) {
        int mDisplayWidth = ZmUIUtils.getDisplayWidth(activity);
        int mDisplayHeight = ZmUIUtils.getDisplayHeight(activity);
        ZMLog.d(TAG, "relayoutSurfaceView: layoutParams displayWidth=%d displayHeight=%d", mDisplayWidth, mDisplayHeight);

        int desiredWidth = (getResources().getDimensionPixelSize(R.dimen.zm_preview_width_margin)) * 2;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        float ratio = previewRatio;
        float mSurfaceWidth = mDisplayWidth - desiredWidth;
        int previewHeight = (int) (mSurfaceWidth * ratio);
        int minRemainHeight;
        // Panels that have not been laid out report height 0; in that case four 64dp rows plus the
        // status bar serve as the estimate, otherwise the real panel heights plus one 64dp row are
        // used.
        if (topBarPanel.getHeight() == 0 || bottomPanel.getHeight() == 0) {
            minRemainHeight = getResources().getDimensionPixelSize(R.dimen.zm_height_64dp) * 4 + ZmStatusBarUtils.getStatusBarHeight(activity);
        } else {
            minRemainHeight = topBarPanel.getHeight() + bottomPanel.getHeight() + getResources().getDimensionPixelSize(R.dimen.zm_height_64dp) + ZmStatusBarUtils.getStatusBarHeight(activity);
        }
        int remainHeight = mDisplayHeight - previewHeight;
        // When too little height remains, the title's top margin is removed and the preview
        // shrinks to the display height minus the reserved height and the dialog corner radius.
        // For example, 1920 - 744 - 24 gives 1152.
        if (remainHeight < minRemainHeight) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            params.topMargin = 0;
            titleView.setLayoutParams(params);
            ZMLog.d(TAG, "relayoutSurfaceView the height is too high minRemainHeight=%d remain height=%d", minRemainHeight, remainHeight);

            previewHeight = mDisplayHeight - minRemainHeight - getResources().getDimensionPixelSize(R.dimen.zm_dialog_radius_normal);
        } else {
            ZMLog.d(TAG, "relayoutSurfaceView other height=%d remain height=%d", minRemainHeight, remainHeight);
        }
        layoutParams.width = (int) (mSurfaceWidth);
        layoutParams.height = previewHeight;
        surfaceView.setLayoutParams(layoutParams);
        surfaceView.getParent().requestLayout();
    }

    /**
     * Computes the camera display orientation from the sensor angle and the screen rotation, then
     * applies and returns it. Front camera, sensor 270, rotation 0: (270+0)%360 = 270, mirrored to
     * (360-270)%360 = 90. Back camera, sensor 90, rotation 90: (90-90+360)%360 = 0; adding 360
     * keeps that result non-negative.
     */
    private static int setCameraDisplayOrientation(Activity activity,
                                                   int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        NydusUtil.getCameraInfo(cameraId, info);
        int mSensorOrientation = NydusUtil.getRealCameraOrientation(cameraId);

        int nRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (nRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mSensorOrientation = (mSensorOrientation + degrees) % 360;
            mSensorOrientation = (360 - mSensorOrientation) % 360;  // compensate the mirror
        } else {  // back-facing
            mSensorOrientation = (mSensorOrientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(mSensorOrientation);
        return mSensorOrientation;
    }

    /**
     * Stop and release are tried separately, so a failing stopPreview still releases the camera.
     * The field is cleared in every case so startPreview can open a camera again, and repeated
     * calls do nothing.
     */
    private void stopPreview() {
        if (camera == null) {
            return;
        }
        ZMLog.i(TAG, "stopPreview");
        try {
            camera.stopPreview();
        } catch (Exception e) {
            ZMLog.e(TAG, e, null);
        }
        try {
            camera.release();
        } catch (Exception e) {
            ZMLog.e(TAG, e, null);
        }
        camera = null;
    }

    private void initPreview() {

        if (getActivity() != null) {
            relayoutSurfaceView(getActivity());
        }

        VideoSessionMgr zoomVideo = ConfMgr.getInstance().getVideoObj();
        if (zoomVideo != null) {
            turnOnVideoCheck.setChecked(!zoomVideo.neverConfirmVideoPrivacyWhenJoinMeeting());
        }
        surfaceHolderPanel.setVisibility(View.VISIBLE);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
    }
    /**
     * A checked box means video privacy confirmation is not set to never. The choice and withVideo
     * are passed on only when a video object exists, while orientation is unlocked and the dialog
     * dismissed in every case.
     */
    private void joinMeeting(boolean withVideo) {
        VideoSessionMgr zoomVideo = ConfMgr.getInstance().getVideoObj();
        if (zoomVideo != null) {
            zoomVideo.setNeverConfirmVideoPrivacyWhenJoinMeeting(!turnOnVideoCheck.isChecked());
            ConfMgr.getInstance().onUserConfirmVideoPrivacy(withVideo);
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        dismiss();
    }
}
