/*
 * Places and tracks the drawing units of one video view: one preview, one active and one share
 * unit at most, plus one unit per attendee id. Units are created, moved and removed through the
 * group renderer's current VideoRenderer, with areas given in percent and stored as fractions.
 * Each add first removes the unit it replaces. The share unit is mirrored in pixels to the share
 * view, which needs the surface size from onSurfaceSizeChanged, and it maps points between the
 * shared content and the view. The view callbacks at the end drop units when the renderer stops,
 * and pass visibility and gestures on to ICustomizedVideoSink listeners.
 */
package us.zoom.sdk;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.sdk.SDKGroupRenderer;
import com.belrozo.videobox.sdk.SDKShareView;
import com.belrozo.videobox.view.video.VideoRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.ZMLog;

/**
 * The units of a MobileRTCVideoView: this user's preview, the active video, attendees' videos and the share, each
 * drawn by the view's renderer; the share view lies over the share unit for annotation.
 */
class VideoViewManagerImpl implements MobileRTCVideoViewManager {

    private static final String TAG = VideoViewManagerImpl.class.getSimpleName();

    private final SDKGroupRenderer mRenderer;
    private final SDKShareView mShareView;
    private final ListenerList mListeners = new ListenerList();
    /**
     * Attendee units keyed by user id; a second add for the same id replaces the first unit.
     */
    private final Map<Long, VideoRenderer.Unit> mAttendees = new HashMap<>();
    private VideoRenderer.Unit mPreview, mActive, mShare;
    /**
     * Surface size in pixels, 0 until the first onSurfaceSizeChanged; the share view is not placed
     * while the width is 0.
     */
    private int mWidth, mHeight;
    /**
     * Last visibility reported to listeners, false at the start, so an early report of false sends
     * nothing.
     */
    private boolean mVisible;

    VideoViewManagerImpl(SDKGroupRenderer renderer, SDKShareView shareView) {
        mRenderer = renderer;
        mShareView = shareView;
    }

    private VideoRenderer.Unit add(int type, long userId, MobileRTCRenderInfo info) {
        // The renderer can be null, and then no unit is made.
        VideoRenderer renderer = mRenderer.getVideoRenderer();
        // A user id of 0 is refused, which also covers myUserId() with no current user. Each
        // failure returns null, so the add methods return false.
        if (renderer == null || info == null || userId == 0) {
            ZMLog.w(TAG, "add unit: no surface, place or user");
            return null;
        }
        return renderer.addUnit(type, userId, area(info));
    }

    private void move(VideoRenderer.Unit unit, MobileRTCRenderInfo info) {
        VideoRenderer renderer = mRenderer.getVideoRenderer();
        if (renderer != null && unit != null && info != null) {
            renderer.moveUnit(unit, area(info));
        }
    }

    private void remove(VideoRenderer.Unit unit) {
        VideoRenderer renderer = mRenderer.getVideoRenderer();
        if (renderer != null && unit != null) {
            renderer.removeUnit(unit);
        }
    }

    /**
     * Turns percent into fractions, where right and bottom are sums rather than sizes. For
     * example, x 10, y 20, width 50 and height 25 give left 0.1, top 0.2, right 0.6 and bottom
     * 0.45.
     */
    private static RectF area(MobileRTCRenderInfo info) {
        return new RectF(info.xPercent / 100f, info.yPercent / 100f,
                (info.xPercent + info.widthPercent) / 100f, (info.yPercent + info.heightPercent) / 100f);
    }

    private static long myUserId() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        // Returns 0 when there is no current user, and add() then refuses the unit.
        return me == null ? 0 : me.getNodeId();
    }

    /** The active video: the first other user of the meeting, else this user. */
    private static long activeUserId() {
        CmmUserList users = ConfMgr.getInstance().getUserList();
        long me = myUserId();
        // Returns the first user in list order whose id differs from this user's. When this user
        // is alone, or there is no list, it returns this user's own id.
        for (int i = 0; users != null && i < users.getUserCount(); i++) {
            long id = users.getUserAt(i).getNodeId();
            if (id != me) {
                return id;
            }
        }
        return me;
    }

    @Override
    public boolean addPreviewVideoUnit(MobileRTCVideoUnitRenderInfo info) {
        // Removing first means a failed add leaves no preview at all, not the old one.
        removePreviewVideoUnit();
        mPreview = add(VideoRenderer.TYPE_VIDEO, myUserId(), info);
        return mPreview != null;
    }

    @Override
    public void updatePreviewVideoUnit(MobileRTCVideoUnitRenderInfo info) {
        move(mPreview, info);
    }

    @Override
    public void removePreviewVideoUnit() {
        remove(mPreview);
        mPreview = null;
    }

    @Override
    public boolean addActiveVideoUnit(MobileRTCVideoUnitRenderInfo info) {
        removeActiveVideoUnit();
        // The user is picked once here, and the unit keeps that user until the active unit is
        // added again.
        mActive = add(VideoRenderer.TYPE_VIDEO, activeUserId(), info);
        return mActive != null;
    }

    @Override
    public void updateActiveVideoUnit(MobileRTCVideoUnitRenderInfo info) {
        move(mActive, info);
    }

    @Override
    public void removeActiveVideoUnit() {
        remove(mActive);
        mActive = null;
    }

    @Override
    public boolean addAttendeeVideoUnit(long userId, MobileRTCVideoUnitRenderInfo info) {
        // Any unit already kept for this id is removed first, so if the new add fails the id has
        // no unit afterwards.
        removeAttendeeVideoUnit(userId);
        VideoRenderer.Unit unit = add(VideoRenderer.TYPE_VIDEO, userId, info);
        if (unit != null) {
            mAttendees.put(userId, unit);
        }
        return unit != null;
    }

    @Override
    public void updateAttendeeVideoUnit(long userId, MobileRTCVideoUnitRenderInfo info) {
        // An unknown id gives null, which move() ignores.
        move(mAttendees.get(userId), info);
    }

    @Override
    public void removeAttendeeVideoUnit(long userId) {
        remove(mAttendees.remove(userId));
    }

    @Override
    public void removeAllAttendeeVideoUnit() {
        // Loops over a copy of the keys because removeAttendeeVideoUnit deletes from the map
        // during the loop.
        for (Long userId : new ArrayList<>(mAttendees.keySet())) {
            removeAttendeeVideoUnit(userId);
        }
    }

    /** False unless the user shares now. */
    @Override
    public boolean addShareVideoUnit(long shareUserId, MobileRTCRenderInfo info) {
        removeShareVideoUnit();
        ShareSessionMgr share = ConfMgr.getInstance().getShareObj();
        // Only the user the share object reports as the active sharer can be shown. Any other id
        // returns false after the old share unit is already gone.
        if (share == null || share.getActiveUserID() != shareUserId) {
            return false;
        }
        mShare = add(VideoRenderer.TYPE_SHARE, shareUserId, info);
        if (mShare == null) {
            return false;
        }
        // The share view learns of the new unit before its first placement, which updateShareView
        // sends next.
        mShareView.onShareUnitCreated(shareUserId);
        updateShareView();
        return true;
    }

    @Override
    public void updateShareVideoUnit(MobileRTCRenderInfo info) {
        move(mShare, info);
        // The share view follows every move of the share unit.
        updateShareView();
    }

    @Override
    public void removeShareVideoUnit() {
        // The share view hears of a removal only when a unit existed, so repeated calls stay
        // silent.
        if (mShare != null) {
            remove(mShare);
            mShare = null;
            mShareView.onShareUnitDestoryed();
        }
    }

    /** The share view lies over the share unit. */
    private void updateShareView() {
        // For example, an area with left 0.25, top 0.5, right 0.75 and bottom 1.0 on a 1000 by 800
        // surface gives x 250, y 400, width 500 and height 400 pixels. The casts truncate any
        // fraction.
        if (mShare != null && mWidth > 0) {
            RectF area = mShare.area;
            mShareView.onUpdateUnitShare(new RendererUnitInfo((int) (area.left * mWidth), (int) (area.top * mHeight),
                    (int) (area.width() * mWidth), (int) (area.height() * mHeight)), mShare.userId);
        }
    }

    @Override
    public void removeAllVideoUnits() {
        // The share goes last, and its removal also tells the share view.
        removePreviewVideoUnit();
        removeActiveVideoUnit();
        removeAllAttendeeVideoUnit();
        removeShareVideoUnit();
    }

    @Override
    public void addListener(ICustomizedVideoSink listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(ICustomizedVideoSink listener) {
        mListeners.remove(listener);
    }

    /** The shared content's place in the view: its left, top and scale; null without a shared frame. */
    private float[] shareTransform() {
        RectF content = mShare == null ? null : mShare.contentRect(mWidth, mHeight);
        if (content == null) {
            return null;
        }
        // A single scale serves both axes: the content's drawn width over the frame's width. For
        // example, a 1920-pixel frame drawn 960 wide gives 0.5, so content point (100, 40) lands
        // at left plus 50 and top plus 20.
        return new float[]{content.left, content.top, content.width() / mShare.getFrame().getWidth()};
    }

    /** Coordinates of the shared content in the view, and back; 0 without a shared frame. */
    @Override
    public float shareContentToViewX(float x) {
        float[] t = shareTransform();
        return t == null ? 0 : t[0] + x * t[2];
    }

    @Override
    public float shareContentToViewY(float y) {
        float[] t = shareTransform();
        return t == null ? 0 : t[1] + y * t[2];
    }

    @Override
    public float viewToShareContentX(float x) {
        float[] t = shareTransform();
        // Reverses shareContentToViewX. For example, with left 30 and scale 0.5, view x 80 becomes
        // content x 100.
        return t == null ? 0 : (x - t[0]) / t[2];
    }

    @Override
    public float viewToShareContentY(float y) {
        float[] t = shareTransform();
        return t == null ? 0 : (y - t[1]) / t[2];
    }

    // ---- the view's events

    void onSurfaceSizeChanged(int width, int height) {
        mWidth = width;
        mHeight = height;
        // Places the share view in pixels again at the new size.
        updateShareView();
    }

    /** The units go with the renderer when it stopped. */
    void onGLSurfaceDestroyed() {
        // Units are dropped only once the renderer is no longer initialised, and their references
        // are cleared without calling removeUnit. Preview, active and attendee units must then be
        // added again.
        if (!mRenderer.isInitialized()) {
            mPreview = mActive = null;
            mAttendees.clear();
            if (mShare != null) {
                mShare = null;
                mShareView.onShareUnitDestoryed();
            }
        }
    }

    void onSurfaceDestroyed() {
        // A lost surface counts as hidden, so listeners hear false once if they last heard true.
        onVisibleStateChanged(false);
    }

    void onVisibleStateChanged(boolean visible) {
        // Listeners hear only real changes; a repeated report of the same state is dropped.
        if (mVisible != visible) {
            mVisible = visible;
            for (IListener listener : mListeners.getAll()) {
                ((ICustomizedVideoSink) listener).onVisibleStateChanged(visible);
            }
        }
    }

    void onScroll(float distanceX, float distanceY) {
        // Scroll distances, and fling velocities below, are passed on unchanged.
        for (IListener listener : mListeners.getAll()) {
            ((ICustomizedVideoSink) listener).onScroll(distanceX, distanceY);
        }
    }

    void onFling(float velocityX, float velocityY) {
        for (IListener listener : mListeners.getAll()) {
            ((ICustomizedVideoSink) listener).onFling(velocityX, velocityY);
        }
    }

    void onDoubleTap(MotionEvent e) {
        // Only the tap's x and y in view coordinates are passed on, not the event itself.
        for (IListener listener : mListeners.getAll()) {
            ((ICustomizedVideoSink) listener).onDoubleTap(e.getX(), e.getY());
        }
    }
}
