/*
 * Runs this user's outgoing share. start checks for a meeting and that no one else is sharing,
 * marks this user's node as sharing and queues a capture. Each capture checks that this user is
 * still the active sharer, takes a bitmap from the unit listener if it provides frames, sends it,
 * and in auto mode queues the next. Captures run on the given handler's thread; stop cancels
 * queued ones and clears the sharing mark.
 */
package com.belrozo.videobox.share;

import android.graphics.Bitmap;
import android.os.Handler;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;

/**
 * A share server that captures its frames on a handler's thread: one capture for any number of refreshes
 * before it runs, and with auto capture one every {@link #AUTO_CAPTURE_MS}.
 */
public class HandlerShareServer implements ShareServer {

    static final long AUTO_CAPTURE_MS = 200;

    private final Handler mHandler;
    private final Runnable mCapture = this::capture;
    private ShareUnitListener mListener;
    private boolean mStarted, mAutoCapture;
    /** The node id this user shares as: the share ends with the meeting. */
    private long mSharer;

    public HandlerShareServer(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void setShareUnitListener(ShareUnitListener listener) {
        mListener = listener;
    }

    @Override
    public void start(boolean autoCapture) throws ShareException {
        ShareSessionMgr mgr = ConfMgr.getInstance().getShareObj();
        if (mgr == null) {
            throw new ShareException("not in a meeting");
        }
        if (mgr.getShareStatus() == ShareSessionMgr.SHARE_STATUS_VIEWING) {
            throw new ShareException("another user shares");
        }
        mStarted = true;
        mAutoCapture = autoCapture;
        mSharer = ConfMgr.getInstance().getMyself().getNodeId();
        mgr.setSharing(mSharer, true);
        // The first frame goes out right away, not after an auto-capture delay.
        refresh();
    }

    @Override
    public void stop() {
        if (mStarted) {
            mStarted = false;
            // A queued capture would see mStarted false and return anyway; removing it just spares
            // the run.
            mHandler.removeCallbacks(mCapture);
            ShareSessionMgr mgr = ConfMgr.getInstance().getShareObj();
            if (mgr != null) {
                mgr.setSharing(mSharer, false);
            }
        }
    }

    @Override
    public void refresh() {
        if (mStarted) {
            // Removing before posting merges refreshes: three refresh calls before the handler
            // runs leave one queued capture. It also drops a pending delayed auto capture, so the
            // cycle restarts from this immediate one.
            mHandler.removeCallbacks(mCapture);
            mHandler.post(mCapture);
        }
    }

    private void capture() {
        ShareSessionMgr mgr = ConfMgr.getInstance().getShareObj();
        // Losing the meeting or the active-sharer role ends the share from inside the capture.
        // mStarted goes false, so later refresh calls post nothing and stop does nothing.
        if (mgr == null || mgr.getActiveUserID() != mSharer) {
            mStarted = false;
        }
        if (!mStarted) {
            return;
        }
        // Only a listener that also implements ShareCacheProvider yields frames. Otherwise nothing
        // is sent, but auto mode still reschedules.
        Bitmap frame = mListener instanceof ShareCacheProvider ? ((ShareCacheProvider) mListener).getCacheDrawingView() : null;
        if (frame != null) {
            mgr.sendShareFrame(frame);
        }
        if (mAutoCapture) {
            // The delay counts from the end of each capture, so auto mode sends at most about five
            // frames a second.
            mHandler.postDelayed(mCapture, AUTO_CAPTURE_MS);
        }
    }
}
