/*
 * Drives an SDKGroupRenderer through the surface lifecycle using ordinary View callbacks.
 * Attaching reports creation to the renderer and then the listener, size changes go to the
 * renderer, and detaching tells the listener before the renderer. Each onDraw hands the canvas to
 * the renderer. Pause and resume only notify the listener and redraw, and touches go to an
 * optional gesture detector.
 */
package com.belrozo.videobox.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The video view of the SDK's embeddable video view. Its renderer draws the units on the view's canvas (the
 * device's GL surface is not used here); the view's attachment stands for the surface's life.
 */
public class SDKVideoView extends View {

    /** Hears the drawing surface come and go. */
    public interface SurfaceListener {
        void surfaceCreated();

        void surfaceDestroyed();

        void beforeGLContextDestroyed();
    }

    private SDKGroupRenderer mRenderer;
    private SurfaceListener mListener;
    private GestureDetector mGestureDetector;
    private boolean mPreserveContextOnPause;

    public SDKVideoView(Context context) {
        this(context, null);
    }

    public SDKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(SDKGroupRenderer renderer) {
        mRenderer = renderer;
    }

    public void setListener(SurfaceListener listener) {
        mListener = listener;
    }

    public void setGestureDetector(GestureDetector detector) {
        mGestureDetector = detector;
    }

    /** Whether the frames shown are kept while paused. */
    public void setPreserveEGLContextOnPause(boolean preserve) {
        mPreserveContextOnPause = preserve;
    }

    public void setZOrderOnTop(boolean onTop) {
        // Elevation 2 lifts this view above a sibling set to 1 by setZOrderMediaOverlay. Passing
        // false to either method resets to 0, which also undoes the other setting.
        setTranslationZ(onTop ? 2 : 0);
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        setTranslationZ(isMediaOverlay ? 1 : 0);
    }

    public void onPause() {
        // Unless preservation was asked for, pausing sends the listener the same
        // beforeGLContextDestroyed notice that detaching sends; nothing else is released here.
        if (!mPreserveContextOnPause && mListener != null) {
            mListener.beforeGLContextDestroyed();
        }
    }

    public void onResume() {
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The renderer hears first, then the listener: the reverse of the detach order.
        if (mRenderer != null) {
            mRenderer.onGLSurfaceCreated();
        }
        if (mListener != null) {
            mListener.surfaceCreated();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener gets beforeGLContextDestroyed and then surfaceDestroyed, before the
        // renderer hears onGLSurfaceDestoryed. All of this happens before super detaches, so it
        // runs while the view is still attached.
        if (mListener != null) {
            mListener.beforeGLContextDestroyed();
            mListener.surfaceDestroyed();
        }
        if (mRenderer != null) {
            mRenderer.onGLSurfaceDestoryed();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mRenderer != null) {
            mRenderer.onGLSurfaceChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn while the renderer is paused or has no VideoRenderer yet, as
        // SDKGroupRenderer.drawFrame checks.
        if (mRenderer != null) {
            mRenderer.drawFrame(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a detector set, its result alone decides whether the touch is consumed, and the
        // View's own handling, such as clicks, is skipped.
        return mGestureDetector != null ? mGestureDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
