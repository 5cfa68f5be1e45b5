/*
 * Hosts a GL video surface and a share view, inflated from one layout, and wires them to a
 * VideoViewManagerImpl that does the actual unit management. GroupRenderer receives surface
 * callbacks on the GL thread and posts each one to the main handler, so the manager sees size
 * changes, destruction and visibility on the main thread. Scroll, fling and double-tap gestures
 * reach the manager only after setGestureDetectorEnabled(true) attaches the detector to the video
 * view. The host is expected to forward onPause and onResume. Of the two manager getters,
 * getVideoViewManager returns the manager only in customized UI mode and getVideoViewMgr only
 * outside it.
 */
package us.zoom.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.sdk.SDKCustomizedUIHelper;
import com.belrozo.videobox.sdk.SDKGroupRenderer;
import com.belrozo.videobox.sdk.SDKMainHandler;
import com.belrozo.videobox.sdk.SDKShareView;
import com.belrozo.videobox.sdk.SDKVideoView;
import com.belrozo.videobox.view.video.VideoRenderer;

import javax.microedition.khronos.opengles.GL10;

import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.videomeetings.R;

public class MobileRTCVideoView extends RelativeLayout implements SDKVideoView.SurfaceListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    private static final String TAG = MobileRTCVideoView.class.getSimpleName();
    private SDKVideoView mVideoView;
    /**
     * Created in initVideoView; its group index is the video view's hash code.
     */
    private GroupRenderer mVideoRender;
    private ViewGroup mView;
    private GestureDetector mGestureDetector;
    /**
     * Built in init after initVideoView, so the renderer it receives is already non-null.
     */
    private VideoViewManagerImpl mVideoViewMgr;
    private SDKShareView mShareView;

    /**
     * Renderer bound to one SDKVideoView whose callbacks run off the main thread, so every call
     * into the manager is posted to the main handler.
     */
    final class GroupRenderer extends SDKGroupRenderer {
        private static final int FPS_LOW = 15;
        private static final int FPS_HIGH = 25;

        private int groupIndex;
        /**
         * Starts at 0, so the first frame always reports: any real clock value minus 0 exceeds
         * 500.
         */
        long lastDrawTimeMillis = 0;

        public GroupRenderer(SDKVideoView view, int groupIndex) {
            super(view, groupIndex);

            this.groupIndex = groupIndex;
        }

        @Override
        protected final void onGLSurfaceCreated() {
        }

        @Override
        protected final void onGLSurfaceChanged(final int width, final int height) {
            StringBuilder sb = new StringBuilder();
            sb.append("onGLSurfaceChanged group index =");
            sb.append(this.groupIndex);
            sb.append(", width=");
            sb.append(width);
            sb.append(", height=");
            sb.append(height);

            // Initialization happens once; later size changes skip it and only forward the new
            // size.
            if (!isInitialized()) {
                initialize();
            }

            // width and height are final so the posted Runnable can capture them.
            SDKMainHandler.getHandler().post(new Runnable() {
                @Override
                public final void run() {
                    mVideoViewMgr.onSurfaceSizeChanged(width, height);
                }
            });
        }

        @Override
        protected final void onGLSurfaceDestoryed() {
            // The renderer is stopped before the manager is told, and only if it is still running.
            if (isRunning()) {
                stopRenderer();
            }
            SDKMainHandler.getHandler().post(new Runnable() {
                @Override
                public final void run() {
                    mVideoViewMgr.onGLSurfaceDestroyed();
                }
            });
        }

        @Override
        public final void onDrawFrame(GL10 gl, VideoRenderer renderer) {
            // Example: last report at 1000 ms, frame at 1400 ms gives 400, so it is skipped; a
            // frame at 1600 ms gives 600, so it reports and stores 1600.
            long currentTimeMillis = System.currentTimeMillis();
            // Report the visibility at most every 500 ms, or again after the clock went back.
            if (currentTimeMillis < this.lastDrawTimeMillis || (currentTimeMillis - this.lastDrawTimeMillis) > 500) {
                this.lastDrawTimeMillis = currentTimeMillis;
                SDKMainHandler.getHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        // isVisibleToUser runs inside the Runnable, so the view geometry is read
                        // on the main thread.
                        mVideoViewMgr.onVisibleStateChanged(MobileRTCVideoView.this.isVisibleToUser());
                    }
                });
            }
        }

        public final int getGroupIndex() {
            return this.groupIndex;
        }

        /**
         * Returns FPS_LOW only when there are fewer than 2 cores and the frequency reading is
         * under 1400000. A single core reading 1200000 gives 15; one reading 1500000, or any
         * device with 2 or more cores, gives 25.
         */
        public static float getTargetFps() {
            if (ZmDeviceUtils.getCPUKernalNumbers() < 2
                    && ZmDeviceUtils.getCPUKernelFrequency(0, 2) < 1400000) {
                return FPS_LOW;
            }
            return FPS_HIGH;
        }
    }

    public MobileRTCVideoView(Context context) {
        this(context, null);
    }

    public MobileRTCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MobileRTCVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The order matters: initVideoView must create mVideoRender before the manager is built from
     * it, and the inflated root, created without a parent, is added last.
     */
    private void init(Context mContext) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        this.mView = (ViewGroup) layoutInflater.inflate(R.layout.zm_videoview_sdk, null, false);
        this.mVideoView = mView.findViewById(R.id.videoContainer);
        this.mShareView = mView.findViewById(R.id.shareView);
        mGestureDetector = new GestureDetector(mContext, this);
        mGestureDetector.setOnDoubleTapListener(this);
        // With long press off, holding a finger and then moving still produces scroll events
        // instead of ending in a long press.
        mGestureDetector.setIsLongpressEnabled(false);
        initVideoView(mContext);
        this.mVideoViewMgr = new VideoViewManagerImpl(mVideoRender, mShareView);
        addView(mView);
    }

    private void initVideoView(Context mContext) {
        // setPreserveEGLContextOnPause exists on GLSurfaceView from API 11, so it is called only
        // there to keep the GL context across onPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.mVideoView.setPreserveEGLContextOnPause(true);
        }
        this.mVideoRender = new GroupRenderer(mVideoView, mVideoView.hashCode());
        this.mVideoView.setRenderer(mVideoRender);
        // Registers this view so that surface and GL context events reach the overrides below.
        this.mVideoView.setListener(this);
    }

    /**
     * Enable gesture detector on video view.
     *
     * @param enable true to attach the gesture detector, false to detach it
     */
    public void setGestureDetectorEnabled(boolean enable) {
        // In edit mode the detector is never attached; disabling passes null to detach it.
        if (!isInEditMode() && enable) {
            this.mVideoView.setGestureDetector(this.mGestureDetector);
        } else {
            this.mVideoView.setGestureDetector(null);
        }
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        this.mVideoView.setZOrderMediaOverlay(isMediaOverlay);
    }

    public void setZOrderOnTop(boolean onTop) {
        this.mVideoView.setZOrderOnTop(onTop);
    }

    /**
     * Get the video view manager.
     *
     * @return null unless it's in customized UI mode, or if the meeting app is not created.
     */
    public synchronized MobileRTCVideoViewManager getVideoViewManager() {
        PTApp ptApp = PTApp.getInstance();
        if (ptApp.isSdkEnableCustomizedUI() && SDKCustomizedUIHelper.isCustomizedUIMode()) {
            Mainboard mainboard = Mainboard.getMainboard();
            if (mainboard != null && !mainboard.isSDKConfAppCreated()) {
                return null;
            }
            return this.mVideoViewMgr;
        }
        return null;
    }

    /**
     * Get the video view manager.
     *
     * @return null if it's in customized UI mode or the meeting app is not created.
     */
    protected synchronized MobileRTCVideoViewManager getVideoViewMgr() {
        PTApp ptApp = PTApp.getInstance();
        if (ptApp.isSdkEnableCustomizedUI() && SDKCustomizedUIHelper.isCustomizedUIMode()) {
            return null;
        }
        Mainboard mainboard = Mainboard.getMainboard();
        if (mainboard != null && !mainboard.isSDKConfAppCreated()) {
            return null;
        }
        return this.mVideoViewMgr;
    }

    /**
     * Pauses the surface first, then the renderer; onResume resumes them in the same order.
     */
    public void onPause() {
        this.mVideoView.onPause();
        this.mVideoRender.pauseRenderer();
    }

    public void onResume() {
        this.mVideoView.onResume();
        this.mVideoRender.resumeRenderer();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mVideoViewMgr != null) {
            mVideoViewMgr.onFling(velocityX, velocityY);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mVideoViewMgr != null) {
            mVideoViewMgr.onScroll(distanceX, distanceY);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mVideoViewMgr != null) {
            mVideoViewMgr.onDoubleTap(e);
        }
        return true;
    }

    @Override
    public boolean isVisibleToUser() {
        if (!isShown()) {
            return false;
        }
        Rect visibleRegion = new Rect();
        if (!getGlobalVisibleRect(visibleRegion)) {
            return false;
        }
        int radio = visibleRegion.width() * visibleRegion.height();
        // Integer division rounds down, so for an odd product the threshold is slightly under
        // half.
        int min = (getMeasuredWidth() * getMeasuredHeight()) / 2;
        return radio >= min;
    }

    @Override
    public void beforeGLContextDestroyed() {
        this.mVideoRender.beforeGLContextDestroyed();
    }

    @Override
    public void surfaceCreated() {
        new StringBuilder("surfaceCreated group index =").append(this.mVideoRender.getGroupIndex());
    }

    @Override
    public void surfaceDestroyed() {
        new StringBuilder("surfaceDestroyed group index =").append(this.mVideoRender.getGroupIndex());
        this.mVideoViewMgr.onSurfaceDestroyed();
        this.mVideoViewMgr.onGLSurfaceDestroyed();
    }
}
