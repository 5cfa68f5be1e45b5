/*
 * attach installs a new helper as the view's touch listener, replacing any touch listener it had.
 * On press the view's alpha drops to PRESSED_ALPHA, and the alpha it had is restored on release or
 * cancel.
 */
package us.zoom.androidlib.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/** Dims a view while it is pressed. */
public class ViewPressEffectHelper implements View.OnTouchListener {
    private static final float PRESSED_ALPHA = 0.5f;

    private float mNormalAlpha = 1.0f;

    public static void attach(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new ViewPressEffectHelper());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The alpha at press time is kept, so a view already faded to 0.8 returns to 0.8
                // rather than 1.
                mNormalAlpha = v.getAlpha();
                v.setAlpha(PRESSED_ALPHA);
                break;
            // Sliding the finger off the view keeps it dimmed until the up or cancel event
            // arrives.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(mNormalAlpha);
                break;
            default:
                break;
        }
        // Not consumed, so clicks still reach the view's own listener.
        return false;
    }
}
