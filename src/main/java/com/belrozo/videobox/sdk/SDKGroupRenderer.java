package com.belrozo.videobox.sdk;

import android.graphics.Canvas;

import com.belrozo.videobox.view.video.VideoRenderer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of an {@link SDKVideoView}: it hears the view's surface and draws the view's units. There is no GL
 * here: the units are drawn on the view's canvas, and {@link #onDrawFrame} gets no GL.
 */
public abstract class SDKGroupRenderer {

    private final SDKVideoView mView;
    private VideoRenderer mRenderer;
    private boolean mPaused;

    public SDKGroupRenderer(SDKVideoView view, int groupIndex) {
        mView = view;
    }

    protected abstract void onGLSurfaceCreated();

    protected abstract void onGLSurfaceChanged(int width, int height);

    protected abstract void onGLSurfaceDestoryed();

    /** Called after each frame's units are drawn; gl is null. */
    public abstract void onDrawFrame(GL10 gl, VideoRenderer renderer);

    public boolean isInitialized() {
        return mRenderer != null;
    }

    public void initialize() {
        mRenderer = new VideoRenderer(mView);
    }

    /** The units drawn; null before the first surface. */
    public VideoRenderer getVideoRenderer() {
        return mRenderer;
    }

    public boolean isRunning() {
        return !mPaused;
    }

    public void pauseRenderer() {
        mPaused = true;
    }

    public void resumeRenderer() {
        mPaused = false;
        mView.invalidate();
    }

    /** The units go, with their subscriptions. */
    public void stopRenderer() {
        if (mRenderer != null) {
            mRenderer.release();
            mRenderer = null;
        }
    }

    /** The frames shown go with the drawing context. */
    public void beforeGLContextDestroyed() {
        if (mRenderer != null) {
            mRenderer.clearFrames();
        }
    }

    void drawFrame(Canvas canvas) {
        if (!mPaused && mRenderer != null) {
            mRenderer.draw(canvas);
            onDrawFrame(null, mRenderer);
        }
    }
}
