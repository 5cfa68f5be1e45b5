/*
 * Watches every touch passing through this frame and calls a listener at most once per gesture,
 * when one scroll step moves vertically by more than 30 pixels in either direction. The gesture
 * detector sees each event before normal dispatch, and its result is ignored, so children still
 * receive every touch.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class GestureScrollSearchView extends FrameLayout {
    private static final String TAG = "GestureScrollSearchView";
    private GestureDetector gestureDetector;
    private ScrollTriggerListener scrollListener;
    
    public GestureScrollSearchView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initDetector();
    }

    public GestureScrollSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetector();
    }

    public GestureScrollSearchView(Context context) {
        super(context);
        initDetector();
    }
    
    private void initDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            // Cleared on each down event, which limits the callback to once per gesture.
            boolean hasTriggered;

            @Override
            public boolean onDown(MotionEvent e) {
                hasTriggered = false;
                return super.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                    float distanceX, float distanceY) {
                if (!hasTriggered && scrollListener != null) {
                    // distanceY is the change since the previous scroll event, not since the down,
                    // so a slow drag whose steps all stay at 30 pixels or less never triggers.
                    if (distanceY > 30) {
                        scrollListener.onTrigger();
                        hasTriggered = true;
                    }
                    // The same test for the opposite direction; one step cannot pass both tests.
                    if ((-distanceY) > 30) {
                        scrollListener.onTrigger();
                        hasTriggered = true;
                    }
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // Runs before super so the detector sees the event even when a child consumes it.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * Passing null stops the callback, since onScroll checks for it.
     */
    public void setOnScrollListener(ScrollTriggerListener listener) {
        scrollListener = listener;
    }

    public interface ScrollTriggerListener {
        void onTrigger();
    }
}
