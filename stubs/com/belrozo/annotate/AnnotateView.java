/*
 * Stand-in for the meeting SDK's native annotation view (not rebuilt here); see the class comment.
 */
package com.belrozo.annotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.belrozo.videobox.sdk.AnnotateUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native annotation layer: in edit mode it hands this user's touches to {@link AnnoDataMgr} and
 * tells its listeners to repaint; it draws the strokes the engine keeps on a plain canvas.
 */
public class AnnotateView extends View {

    private final List<AnnotateUpdateListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean editing, started;

    public AnnotateView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startAnnotation() {
        started = true;
    }

    public void stopAnnotation() {
        started = false;
        editing = false;
    }

    public void setEditModel(boolean edit) {
        editing = edit;
    }

    /** The stand-in draws straight on the view's or the share's canvas: there is no background canvas to size. */
    public void initBackgroundCanvasSize(int width, int height) {
    }

    public void registerUpdateListener(AnnotateUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterUpdateListener(AnnotateUpdateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!started || !editing || !AnnoDataMgr.getInstance().touch(event.getActionMasked(), event.getX(), event.getY())) {
            return false;
        }
        invalidate();
        for (AnnotateUpdateListener listener : new ArrayList<>(listeners)) {
            listener.onRepaint();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawShareContent(canvas);
    }

    /** Draws the strokes over the shared content. */
    public void drawShareContent(Canvas canvas) {
        for (AnnoDataMgr.Stroke stroke : AnnoDataMgr.getInstance().getStrokes()) {
            Path path = new Path();
            for (float[] p : stroke.points) {
                if (path.isEmpty()) {
                    path.moveTo(p[0], p[1]);
                }
                path.lineTo(p[0], p[1]);
            }
            paint.setColor(stroke.color);
            paint.setStrokeWidth(stroke.width);
            canvas.drawPath(path, paint);
        }
    }
}
