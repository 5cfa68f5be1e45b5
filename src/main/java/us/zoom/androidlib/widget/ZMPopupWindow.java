package us.zoom.androidlib.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** Focusable popup window that by default closes on a touch outside it. */
public class ZMPopupWindow extends PopupWindow {

    private boolean mDismissOnTouchOutside = true;

    public ZMPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mDismissOnTouchOutside) {
                    return false;
                }
                // swallow outside touches, which would otherwise close the window
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return event.getAction() == MotionEvent.ACTION_DOWN
                        && (event.getX() < 0 || event.getY() < 0 || event.getX() >= v.getWidth()
                        || event.getY() >= v.getHeight());
            }
        });
    }

    public void setDismissOnTouchOutside(boolean dismiss) {
        mDismissOnTouchOutside = dismiss;
    }
}
