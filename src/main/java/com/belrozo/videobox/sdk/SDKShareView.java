/*
 * Provides an overlay view that holds shared content and an annotation layer for a screen-share
 * session, and renders both into a cached bitmap for the share server. Callers choose content with
 * one of the set methods (image, bitmap, whiteboard, URL, PDF), then call start with the presenter
 * flag, and call stop when done. Each content change replaces the single child held in
 * mContentView inside the inflated container. The server pulls frames through getCacheDrawingView,
 * which sizes a reusable bitmap to the content and paints the content, then the annotations, into
 * it. Conference and share listeners, registered while the view is attached, toggle visibility and
 * annotation support; viewer-side callbacks resize and reposition the view to match the remote
 * share's render area.
 */
package com.belrozo.videobox.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.annotate.AnnoDataMgr;
import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.AnnotateDrawingView;
import com.belrozo.annotate.AnnotateView;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.ZoomShareUI;
import com.belrozo.videobox.share.HandlerShareServer;
import com.belrozo.videobox.share.ShareBaseView;
import com.belrozo.videobox.share.ShareCacheProvider;
import com.belrozo.videobox.share.ShareException;
import com.belrozo.videobox.share.ShareImageView;
import com.belrozo.videobox.share.SharePDFView;
import com.belrozo.videobox.share.ShareServer;
import com.belrozo.videobox.share.ShareUnitListener;
import com.belrozo.videobox.share.ShareWebView;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

public class SDKShareView extends FrameLayout implements AnnotateUpdateListener, AnnotationController, ShareCacheProvider, ShareUnitListener {

    private static final String TAG = SDKShareView.class.getSimpleName();
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the view; it is handed to the share server.
     */
    private Handler mHandler;
    private Context mContext;
    /**
     * Null when the view is built in layout edit mode, because init skips creating it there.
     */
    private ShareServer mShareServer;
    /**
     * shareView display container
     */
    private FrameLayout mShareContainer;
    /**
     * share view
     */
    private View mView;
    /**
     * content view
     */
    private View mContentView;

    /**
     * Size of the current content. checkCachedSize refreshes it before each frame, and release
     * sets it to zero; a zero in either dimension makes frame capture return null.
     */
    private int mCacheW = 0;
    private int mCacheH = 0;
    /**
     * Reusable ARGB_8888 frame buffer and the canvas that draws into it; destroyCachedBitmap drops
     * both together.
     */
    private Bitmap mCachedBitmap;
    private Canvas mCachedCanvas;

    /**
     * annotation
     */
    private AnnotateView mAnnotateView;
    /**
     * Enable annotation flag.
     */
    private boolean mbAnnoationEnable = false;

    /**
     * Auto capture share content.
     */
    private boolean mAutoCapture = false;

    /**
     * Checked first by getCacheDrawingView; while true, no frame is produced.
     */
    private boolean mStopped = false;
    /**
     * Starts true, so only a pause event can hide the view on this flag; setShareViewVisible
     * combines it with the annotation flag.
     */
    private boolean mbSharing = true;

    /**
     * Mirrors the edit mode last pushed to the annotate view.
     */
    private boolean mbEditStatus = false;
    /**
     * Prevents the annotation layer from being started twice; only stop clears it.
     */
    private boolean mbAnnotateStart = false;
    /**
     * True when this device is sending the share; most viewer callbacks return early when it is
     * set.
     */
    private boolean mbPresenter = false;
    /**
     * Sender whose share this view follows; set when a share unit is created and reset to -1 when
     * that unit is destroyed.
     */
    private long mShareUserId;
    /**
     * Margins in pixels of the viewer-side render area, applied by refreshAnnotateWndSize.
     */
    private int mTop = 0;
    private int mLeft = 0;

    /**
     * Size of the local render area; compared as floats, but truncated to whole pixels for the
     * layout.
     */
    private float mLocalShareHeight = 0;
    private float mLocalShareWidth = 0;
    /**
     * Stored as absolute values and used only to detect changes.
     */
    private float mOffsetX = 0;
    private float mOffsetY = 0;
    /**
     * Height of the remote source content; divided by the local height to give mScale.
     */
    private int mShareSourceHeight = 0;
    private float mScale = 1.0f;
    /**
     * Render node id recorded by onUpdateUnitShare and passed when a viewer starts annotating;
     * stays 0 until that callback runs.
     */
    private long mViewHandle = 0;


    public SDKShareView(Context context) {
        super(context);
        init(context);
    }

    public SDKShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout with no root and adds it by hand. It then prepares a transparent,
     * full-size annotate view but does not add it to the container; showAnnotateView does that
     * later. In layout edit mode both the server and the annotate view stay null.
     */
    private void init(Context context) {
        mContext = context;
        mHandler = new Handler();
        if (!isInEditMode()) {
            mShareServer = new HandlerShareServer(mHandler);
        }
        mView = LayoutInflater.from(context).inflate(R.layout.zm_sharinglayout_sdk, null, false);
        mShareContainer = mView.findViewById(R.id.shareContainer);
        addView(mView);

        if (!isInEditMode()) {
            mAnnotateView = new AnnotateView(mContext);
            // Alpha 00 makes the layer fully transparent, so the shared content shows beneath the
            // strokes.
            mAnnotateView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mAnnotateView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        onRepaint();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listen to share state
        ZoomShareUI.getInstance().addListener(mZoomShareUIListener);
        ConfUI.getInstance().addListener(mConfUIListener);
        if (mAnnotateView != null) {
            mAnnotateView.registerUpdateListener(this);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ZoomShareUI.getInstance().removeListener(mZoomShareUIListener);
        ConfUI.getInstance().removeListener(mConfUIListener);
        if (mAnnotateView != null) {
            mAnnotateView.unRegisterUpdateListener(this);
        }
    }

    /**
     * Call this after choosing content: the server reads mAutoCapture at this point, so setUrl
     * must come first for auto capture to apply. A presenter gets the annotation layer at once. If
     * the server throws ShareException, the call returns without showing that layer.
     */
    public void start(boolean isPresenter) {
        ShareAnnotateManager.getInstance().addListener(this);

        setPresenter(isPresenter);
        mShareServer.setShareUnitListener(this);
        try {
            mShareServer.start(mAutoCapture);
            if (isPresenter) {
                showAnnotateOnMyShareStart();
            }
        } catch (ShareException e) {
        }
    }

    /**
     * Besides recording the role, it resets the tool to a pen with line width 2 and clears the
     * placement and scale, so each start or new viewer unit begins from these defaults.
     */
    private void setPresenter(boolean isPresenter) {

        mbPresenter = isPresenter;
        if (mAnnotateView != null) {
            AnnoDataMgr.getInstance().setTool(AnnoToolType.ANNO_TOOL_TYPE_PEN);
            AnnoDataMgr.getInstance().setLineWidth(2);
        }
        mTop = 0;
        mLeft = 0;

        mScale = 1.0f;

    }

    /**
     * Runs in this order: disable auto capture, detach the annotate view, stop the server, end
     * annotation if it had begun, then release the content and the cached bitmap. Because
     * mbAnnotateStart is cleared here, a later start can begin annotation again.
     */
    public void stop() {
        mAutoCapture = false;
        removeAnnotateView();
        mShareServer.stop();
        if (mbAnnotateStart) {
            if (mAnnotateView != null) {
                mAnnotateView.stopAnnotation();
                AnnoDataMgr.getInstance().stopAnnotation();
            }
            mbAnnotateStart = false;
        }
        release();
    }

    /**
     * Unlike releaseContentView, this also empties the whole container, zeroes the cache size,
     * recycles the bitmap and leaves edit mode.
     */
    private void release() {
        if (mContentView != null && mContentView instanceof ShareBaseView) {
            ((ShareBaseView) mContentView).stop();
        }
        mContentView = null;
        mCacheW = 0;
        mCacheH = 0;
        destroyCachedBitmap();
        setEidtModel(false);
        mShareContainer.removeAllViews();
    }

    /**
     * Drops only the content child and keeps the annotate view and cached bitmap; it runs just
     * before replacement content is added.
     */
    private void releaseContentView() {
        if (mContentView != null) {
            if (mContentView instanceof ShareBaseView) {
                ((ShareBaseView) mContentView).stop();
            }
            mShareContainer.removeView(mContentView);
            mContentView = null;
        }
    }

    public void setAnnotationEnable(boolean enable) {
        ZMLog.w(TAG, "setAnnotationEnable enable:%b", enable);
        mbAnnoationEnable = enable;
        setShareViewVisible();
    }

    public void setSharePauseStatuChanged(boolean isPaused) {
        ZMLog.w(TAG, "setSharePauseStatuChanged mbSharing:%b", !isPaused);
        mbSharing = !isPaused;
        setShareViewVisible();
    }

    /**
     * For example, sharing active plus annotation enabled in a normal meeting gives VISIBLE. A
     * pause, disabled annotation or a view-only meeting gives GONE, which also removes the view
     * from layout.
     */
    private void setShareViewVisible() {
        boolean isVisible = mbSharing && mbAnnoationEnable && !ConfMgr.getInstance().isViewOnlyMeeting();
        setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * Kept in a field so the exact instance can be removed on detach.
     */
    private ZoomShareUI.IZoomShareUIListener mZoomShareUIListener = new ZoomShareUI.SimpleZoomShareUIListener() {

        @Override
        public void OnShareSourceAnnotationSupportPropertyChanged(long nShareSourceID, boolean bSupportAnnotation) {
            ZMLog.i(TAG, "OnShareSourceAnnotationSupportPropertyChanged bSupportAnnotation: %b", bSupportAnnotation);
            ShareSessionMgr mgr = ConfMgr.getInstance().getShareObj();
            if (mgr == null) {
                return;
            }
            final CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
            if (status == null) {
                return;
            }

            int status2 = mgr.getShareStatus();
            boolean canCheck = status.isSameUser(nShareSourceID, mShareUserId);
            // share status 1 or 2: a share is in progress
            boolean isPresenter = status2 == 2 || status2 == 1;

            if (canCheck && (!isPresenter || !mbPresenter)) {
                setAnnotationEnable(bSupportAnnotation);
            }
        }

        @Override
        public void OnShareSourceSendStatusChanged(long nShareSourceID, boolean bPaused) {
            ZMLog.i(TAG, "OnShareSourceSendStatusChanged bPaused: %b", bPaused);
            CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
            if (status == null) {
                return;
            }
            if (status.isSameUser(nShareSourceID, mShareUserId)) {
                setSharePauseStatuChanged(bPaused);
            }
        }
    };

    private ConfUI.IConfUIListener mConfUIListener = new ConfUI.SimpleConfUIListener() {
        // Returns true for every status, but acts only on a change of the active sharer.
        @Override
        public boolean onUserStatusChanged(int status, long data, int option) {
            // 52: the active sharing user has changed
            if (status == 52) {
                onShareActiveUser(data);
            }
            return true;
        }

    };

    /**
     * A share status of 0 resets the annotate manager, and status 2 with the current user as
     * sharer starts the presenter layer. If either conference object is missing, the method
     * returns without changing anything.
     */
    private void onShareActiveUser(long userId) {
        ShareSessionMgr mgr = ConfMgr.getInstance().getShareObj();
        if (mgr == null) {
            return;
        }
        int status = mgr.getShareStatus();
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return;
        }
        if (status == 0) {
            ShareAnnotateManager.reset();
        }
        boolean isMyShare = confStatus.isMyself(userId);
        if (status == 2 && isMyShare) {
            showAnnotateOnMyShareStart();
        }
    }

    /**
     * Acts only for a presenter. Removing the view and adding it again puts the annotate layer
     * above any content added since. The background canvas is square, with a side equal to the
     * larger display dimension; a 1080 by 2340 display gives 2340 by 2340. Annotation starts here
     * with view handle 0.
     */
    private void showAnnotateOnMyShareStart() {
        if (mShareContainer == null || mAnnotateView == null) {
            return;
        }
        if (mbPresenter) {
            ZMLog.w(TAG, "showAnnotateViewOnMyShareStart startAnnotation");
            ShareAnnotateManager.getInstance().addListener(this);
            mShareContainer.removeView(mAnnotateView);
            showAnnotateView();
            mAnnotateView.setVisibility(View.VISIBLE);
            int maxSize = Math.max(ZmUIUtils.getDisplayWidth(getContext()), ZmUIUtils.getDisplayHeight(getContext()));
            mAnnotateView.startAnnotation();
            AnnoDataMgr.getInstance().startAnnotaion(mbPresenter,false,0);
            mAnnotateView.initBackgroundCanvasSize(maxSize, maxSize);
            mbAnnotateStart = true;
        }
    }

    @Override
    public void onRepaint() {
        mShareServer.refresh();
    }

    @Override
    public void onBitmapChanged(Canvas canvas) {
        mShareServer.refresh();
    }

    /**
     * Builds and loads the new view before touching the current one, so a failed load returns
     * false and the existing content stays in place. Image content is sent without auto capture.
     */
    public boolean setImageUri(Uri uri) {
        ShareImageView view = new ShareImageView(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        boolean bRet = view.loadUri(uri);
        if (!bRet) {
            return false;
        }
        releaseContentView();
        mContentView = view;
        mShareContainer.addView(view);
        mAutoCapture = false;
        return true;
    }

    /**
     * Uses the same replace-on-success steps as setImageUri, for an in-memory bitmap.
     */
    public boolean setImageBitmap(Bitmap bitmap) {
        ShareImageView view = new ShareImageView(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        boolean bRet = view.loadBitmap(bitmap);
        if (!bRet) {
            return false;
        }
        releaseContentView();
        mContentView = view;
        mShareContainer.addView(view);
        mAutoCapture = false;
        return true;
    }

    /**
     * Set whiteboard.
     */
    public boolean setWhiteboardBackground() {
        ShareImageView view = new ShareImageView(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.showWhiteboard();
        releaseContentView();
        mContentView = view;
        mShareContainer.addView(view);
        mAutoCapture = false;
        return true;
    }

    /**
     * Shows the bookmark button and the progress indicator by default.
     */
    public boolean setUrl(String url) {
        return setUrl(url, true, true);
    }

    /**
     * Web content is the only kind that turns auto capture on, and the change takes effect on the
     * next start.
     */
    public boolean setUrl(String url, boolean enableBtnStar, boolean showCircleProgress) {
        ShareWebView view = new ShareWebView(mContext);
        view.setBookmarkBtnVisibility(enableBtnStar);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        boolean ret = view.load(url, showCircleProgress);
        if (!ret) {
            return false;
        }
        releaseContentView();
        mContentView = view;
        mShareContainer.addView(view);
        mAutoCapture = true;
        return true;
    }

    /**
     * Needs a FragmentActivity context; any other context returns false before a view is built.
     */
    public boolean setPdf(String pdfPath, String description) {
        if (!(mContext instanceof FragmentActivity)) {
            return false;
        }
        SharePDFView view = new SharePDFView(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        boolean ret = view.load(pdfPath, description);
        if (!ret) {
            return false;
        }
        releaseContentView();
        mContentView = view;
        mShareContainer.addView(view);
        mAutoCapture = false;
        return true;
    }

    /**
     * Keeps the flag and the annotate view's edit mode in step; the annotate view is null in
     * layout edit mode.
     */
    private void setEidtModel(boolean model) {
        mbEditStatus = model;
        if (mAnnotateView != null) {
            mAnnotateView.setEditModel(model);
        }
    }

    /**
     * Adds the layer only when it is absent, so repeated calls never add it twice; a newly added
     * child sits above the existing ones in the frame.
     */
    private void showAnnotateView() {
        if (!isAnnotateViewVisible()) {
            mShareContainer.addView(mAnnotateView);
        }
    }

    private void removeAnnotateView() {
        mShareContainer.removeView(mAnnotateView);
    }

    /**
     * Scans the container's children by identity; the result reflects attachment, not the View
     * visibility flag.
     */
    private boolean isAnnotateViewVisible() {
        int count = mShareContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (mShareContainer.getChildAt(i) == mAnnotateView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same identity scan for the content view; null content counts as not shown.
     */
    private boolean isContentViewVisible() {
        if (mContentView == null) {
            return false;
        }
        int count = mShareContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (mShareContainer.getChildAt(i) == mContentView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Share views report their own content size, which can differ from their size on screen; other
     * views use their laid-out size, which is 0 before layout. With no content, or an empty
     * container, the previous size is kept.
     */
    private void checkCachedSize() {
        if (mShareContainer == null || mContentView == null) {
            return;
        }
        int count = mShareContainer.getChildCount();
        if (count <= 0) {
            return;
        }
        if (mContentView instanceof ShareBaseView) {
            mCacheW = ((ShareBaseView) mContentView).getShareContentWidth();
            mCacheH = ((ShareBaseView) mContentView).getShareContentHeight();
        } else {
            mCacheW = mContentView.getWidth();
            mCacheH = mContentView.getHeight();
        }
    }

    private void destroyCachedBitmap() {
        if (mCachedBitmap != null) {
            mCachedBitmap.recycle();
            mCachedBitmap = null;
        }
        mCachedCanvas = null;
    }

    /**
     * Reuses the bitmap while its size matches; a size change, or content that is not a share
     * view, forces a new one. Example: the cached bitmap is 800 by 600 and the content is now 1024
     * by 768, so the old bitmap is recycled and a new buffer of 1024*768*4 = 3,145,728 bytes is
     * created. Running out of memory returns false instead of throwing.
     */
    private boolean checkCacheBitmap() {
        checkCachedSize();
        if (mCacheW <= 0 || mCacheH <= 0) {
            return false;
        }
        if (mCachedBitmap != null && (mCachedBitmap.getWidth() != mCacheW || mCachedBitmap.getHeight() != mCacheH
                || !(mContentView instanceof ShareBaseView))) {
            destroyCachedBitmap();
        }
        if (mCachedBitmap == null) {
            /**
             * Added try catch here to avoid OOM when creating bitmap.
             */
            try {
                mCachedBitmap = Bitmap.createBitmap(mCacheW, mCacheH, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                return false;
            }
            if (mCachedBitmap == null) {
                return false;
            }
            mCachedCanvas = new Canvas(mCachedBitmap);
        }
        return true;
    }


    /**
     * Paints the content first and the annotations second, so strokes land on top. The canvas is
     * not cleared between frames, so areas neither layer covers keep earlier pixels. While the
     * size holds, every call returns the same bitmap instance.
     */
    @Override
    public Bitmap getCacheDrawingView() {
        if (mStopped) {
            return null;
        }
        if (!checkCacheBitmap()) {
            return null;
        }
        if (isContentViewVisible() && mCachedCanvas != null) {
            if (mContentView instanceof ShareBaseView) {
                ((ShareBaseView) mContentView).drawShareContent(mCachedCanvas);
            } else {
                mContentView.draw(mCachedCanvas);
            }
        }
        if (isAnnotateViewVisible()) {
            mAnnotateView.drawShareContent(mCachedCanvas);
        }
        return mCachedBitmap;
    }

    @Override
    public void startAnnotation() {
        if (!mbAnnotateStart && mAnnotateView != null) {
            showAnnotateView();
            int maxSize = Math.max(ZmUIUtils.getDisplayWidth(getContext()), ZmUIUtils.getDisplayHeight(getContext()));
            mAnnotateView.startAnnotation();
            AnnoDataMgr.getInstance().startAnnotaion(mbPresenter,false,mViewHandle);
            mAnnotateView.initBackgroundCanvasSize(maxSize, maxSize);
            mbAnnotateStart = true;
        }

        setEidtModel(true);

        if (mContentView != null && mContentView instanceof ShareBaseView) {
            ((ShareBaseView) mContentView).setDrawingModeForSDK(true);
        }
    }

    @Override
    public void stopAnnotation() {
        setEidtModel(false);
        if (mContentView != null && mContentView instanceof ShareBaseView) {
            ((ShareBaseView) mContentView).setDrawingModeForSDK(false);
        }
    }

    @Override
    public void setToolWidth(int width, boolean isEraser) {
        AnnoDataMgr.getInstance().setLineWidth(width);
    }

    @Override
    public void setCurAnnoTool(AnnoToolType type) {
        AnnoDataMgr.getInstance().setTool(type);
        onRepaint();
    }

    @Override
    public void setToolColor(int color) {
        AnnoDataMgr.getInstance().setColor(color);
    }

    @Override
    public void redo() {
        AnnoDataMgr.getInstance().redo();
        onRepaint();
    }

    @Override
    public void undo() {
        AnnoDataMgr.getInstance().undo();
        onRepaint();
    }

    @Override
    public void eraseAll() {
        if (AnnoDataMgr.getInstance().isPresenter()){
            AnnoDataMgr.getInstance().eraser(AnnotateDrawingView.AnnoClearType.ANNO_CLEAR_ALL.ordinal());
        } else {
            AnnoDataMgr.getInstance().eraser(AnnotateDrawingView.AnnoClearType.ANNO_CLEAR_MY.ordinal());
        }
        onRepaint();
    }

    @Override
    public boolean isPresenter() {
        return mbPresenter;
    }

    @Override
    public void onShareUnitCreated(long userId) {
        if (mbPresenter) {
            return;
        }
        ShareAnnotateManager.getInstance().addListener(this);
        ShareSessionMgr mgr = ConfMgr.getInstance().getShareObj();
        if (mgr == null) {
            return;
        }
        mShareUserId = userId;
        setPresenter(false);
        mbAnnoationEnable = mgr.senderSupportAnnotation(userId);
        setShareViewVisible();
    }

    @Override
    public void onShareUnitDestoryed() {
        if (mbPresenter) {
            return;
        }
        stopAnnotation();
        mShareUserId = -1;
        setVisibility(View.GONE);
    }

    @Override
    public void onShareUserReceivingStatus(long userId) {
        setSharePauseStatuChanged(false);
    }

    @Override
    public void onShareSourceDataSizeChanged(int w, int newHeight) {
        if (mbPresenter) {
            return;
        }
        if (mShareSourceHeight != newHeight) {
            mShareSourceHeight = newHeight;
            refreshAnnotateWndSize();
        }
    }

    @Override
    public void onDestAreaChangedChanged(float offsetX, float offsetY, float width, float height) {
        if (mbPresenter) {
            return;
        }
        boolean isSizeChanged = mOffsetX != offsetX || mOffsetY != offsetY || mLocalShareWidth != width || mLocalShareHeight != height;
        if (isSizeChanged) {
            mOffsetX = Math.abs(offsetX);
            mOffsetY = Math.abs(offsetY);
            mLocalShareHeight = height;
            mLocalShareWidth = width;
            refreshAnnotateWndSize();
        }
    }

    @Override
    public void onUpdateUnitShare(RendererUnitInfo rendererUnitInfo, long nodeID) {
        if (mbPresenter) {
            return;
        }
        boolean isSizeChanged = rendererUnitInfo.height != mLocalShareHeight || rendererUnitInfo.width != mLocalShareWidth
                || rendererUnitInfo.left != mLeft || rendererUnitInfo.top != mTop;
        if (isSizeChanged) {
            mLeft = rendererUnitInfo.left;
            mTop = rendererUnitInfo.top;
            mLocalShareHeight = rendererUnitInfo.height;
            mLocalShareWidth = rendererUnitInfo.width;
            mViewHandle = nodeID;
            AnnoDataMgr.getInstance().updateVideoGallerySize(nodeID,rendererUnitInfo.width,rendererUnitInfo.height);
            refreshAnnotateWndSize();
        }
    }

    /**
     * Requires a RelativeLayout parent, because the layout params are cast to that type. Sizes are
     * truncated to whole pixels, and the view is placed by its left and top margins. Scale is
     * source height over local height, so 1080 / 540 gives 2.0; a local height of 0 gives an
     * infinite or NaN float.
     */
    private void refreshAnnotateWndSize() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.height = (int) mLocalShareHeight;
        layoutParams.width = (int) mLocalShareWidth;
        layoutParams.setMargins(mLeft, mTop, 0, 0);
        setLayoutParams(layoutParams);
        mScale = mShareSourceHeight / mLocalShareHeight;
    }

    @Override
    public void onAnnoWidthChanged(int w) {

    }

    @Override
    public void onBeginEditing(int typeFace, int fontSize) {
    }

    @Override
    public void onClearClicked(AnnotateDrawingView.AnnoClearType type) {
    }

    @Override
    public void onSavePageSnapshot(final int result) {

    }

    @Override
    public void onNewPageClicked() {

    }

    @Override
    public void onEndEditing() {

    }

    @Override
    public void onShowAnnoTip(AnnotateDrawingView.AnnoTipType type, int diff) {

    }

    @Override
    public void onShapeRecognitionChecked(boolean checked) {
    }

    @Override
    public void onDismissAllTip() {

    }

    @Override
    public void onPageManagementClicked() {
    }

    @Override
    public void onLongPressed(boolean islongPressed) {

    }

    @Override
    public void onSaveWbClicked() {

    }

    /**
     * Window geometry reported from the annotate side is ignored; placement comes only from
     * refreshAnnotateWndSize.
     */
    @Override
    public void setAnnoWindow(int left, int width, float heigth, float offsetX, float offsetY) {

    }

}
