package com.belrozo.videobox.share;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Content of a share: it draws itself onto the share's frames at its content size.
 */
public abstract class ShareBaseView extends FrameLayout {

    private boolean mDrawingMode;

    public ShareBaseView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public abstract int getShareContentWidth();

    public abstract int getShareContentHeight();

    public void drawShareContent(Canvas canvas) {
        draw(canvas);
    }

    /** The content stops loading. */
    public void stop() {
    }

    /** While annotating, the content takes no touches. */
    public void setDrawingModeForSDK(boolean drawing) {
        mDrawingMode = drawing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDrawingMode || super.onInterceptTouchEvent(ev);
    }
}
