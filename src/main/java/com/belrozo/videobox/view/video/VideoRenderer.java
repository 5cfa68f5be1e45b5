package com.belrozo.videobox.view.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import us.zoom.internal.RTCConference;
import us.zoom.internal.RTCVideoRawDataDelegate;

/**
 * Draws a video view's units on a canvas. A unit is an area of the view (fractions of its size) that shows the
 * latest frame of one user's video or share, to which it subscribes in the engine's raw data.
 */
public class VideoRenderer {

    public static final int TYPE_VIDEO = 0, TYPE_SHARE = 1;

    public final class Unit extends RTCVideoRawDataDelegate.SimpleRTCVideoRawDataListener {
        public final int type;
        public final long userId;
        public final RectF area = new RectF();
        private final RTCVideoRawDataDelegate delegate = new RTCVideoRawDataDelegate(this);
        private Bitmap frame;

        Unit(int type, long userId, RectF area) {
            this.type = type;
            this.userId = userId;
            this.area.set(area);
        }

        public Bitmap getFrame() {
            return frame;
        }

        /** Where the frame shows in a view of this size: fitted into the unit's area, centred; null without a frame. */
        public RectF contentRect(int viewWidth, int viewHeight) {
            if (frame == null) {
                return null;
            }
            float w = area.width() * viewWidth, h = area.height() * viewHeight;
            float scale = Math.min(w / frame.getWidth(), h / frame.getHeight());
            float left = area.left * viewWidth + (w - frame.getWidth() * scale) / 2;
            float top = area.top * viewHeight + (h - frame.getHeight() * scale) / 2;
            return new RectF(left, top, left + frame.getWidth() * scale, top + frame.getHeight() * scale);
        }

        @Override
        public void onVideoRawDataReceived(ByteBuffer y, ByteBuffer u, ByteBuffer v, boolean isLandscape, int height,
                                           int width, int length, long handle) {
            show(y, width, height);
        }

        @Override
        public void onShareRawDataReceived(ByteBuffer y, ByteBuffer u, ByteBuffer v, boolean isLandscape, int height,
                                           int width, int length, long handle) {
            show(y, width, height);
        }

        /** The frame's luma, shown grey. */
        private void show(ByteBuffer y, int width, int height) {
            int[] pixels = new int[width * height];
            for (int i = 0; i < pixels.length && i < y.capacity(); i++) {
                int luma = y.get(i) & 0xff;
                pixels[i] = 0xff000000 | luma << 16 | luma << 8 | luma;
            }
            frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            mView.postInvalidate();
        }

        private int subscribe() {
            int userId = (int) this.userId;
            return type == TYPE_SHARE
                    ? RTCConference.getInstance().getShareRawDataHelper().subscribe(userId, 0, delegate.getRecevHandle())
                    : RTCConference.getInstance().getVideoRawDataHelper().subscribe(userId, 0, delegate.getRecevHandle());
        }

        private void unsubscribe() {
            int userId = (int) this.userId;
            if (type == TYPE_SHARE) {
                RTCConference.getInstance().getShareRawDataHelper().unSubscribe(userId, delegate.getRecevHandle());
            } else {
                RTCConference.getInstance().getVideoRawDataHelper().unSubscribe(userId, delegate.getRecevHandle());
            }
            delegate.release();
        }
    }

    private final View mView;
    private final List<Unit> mUnits = new ArrayList<>();

    public VideoRenderer(View view) {
        mView = view;
    }

    /** A unit of the user's video or share in this area; null when the engine refuses the subscription. */
    public Unit addUnit(int type, long userId, RectF area) {
        Unit unit = new Unit(type, userId, area);
        if (unit.subscribe() != 0) {
            unit.delegate.release();
            return null;
        }
        mUnits.add(unit);
        mView.invalidate();
        return unit;
    }

    public void moveUnit(Unit unit, RectF area) {
        unit.area.set(area);
        mView.invalidate();
    }

    public void removeUnit(Unit unit) {
        if (mUnits.remove(unit)) {
            unit.unsubscribe();
            mView.invalidate();
        }
    }

    public List<Unit> getUnits() {
        return new ArrayList<>(mUnits);
    }

    /** Removes every unit. */
    public void release() {
        for (Unit unit : getUnits()) {
            removeUnit(unit);
        }
    }

    /** Drops the frames shown; the next ones come with the engine's next tick. */
    public void clearFrames() {
        for (Unit unit : mUnits) {
            unit.frame = null;
        }
    }

    public void draw(Canvas canvas) {
        for (Unit unit : mUnits) {
            RectF dst = unit.contentRect(mView.getWidth(), mView.getHeight());
            if (dst != null) {
                canvas.drawBitmap(unit.frame, null, dst, null);
            }
        }
    }
}
