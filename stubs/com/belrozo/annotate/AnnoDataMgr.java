/*
 * Stand-in for the meeting SDK's native annotation engine (not rebuilt here); see the class comment.
 */
package com.belrozo.annotate;

import com.belrozo.stub.ConfEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native annotation engine of a share: it keeps the strokes drawn on the share, each with its
 * owner, tool, colour and width, undoes and redoes this user's strokes, and erases all strokes or this user's own.
 * {@link AnnotateView} hands it the touches and draws what it keeps.
 */
public class AnnoDataMgr {

    /** One stroke: its owner's node id, tool, colour, width and points (x, y pairs). */
    public static final class Stroke {
        public final long owner;
        public final AnnoToolType tool;
        public final int color, width;
        public final List<float[]> points = new ArrayList<>();

        Stroke(long owner, AnnoToolType tool, int color, int width) {
            this.owner = owner;
            this.tool = tool;
            this.color = color;
            this.width = width;
        }
    }

    private static AnnoDataMgr instance;

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private AnnoToolType tool = AnnoToolType.ANNO_TOOL_TYPE_PEN;
    private int color = 0xffff0000, width = 2;
    private boolean started, presenter;
    private Stroke current;

    public static synchronized AnnoDataMgr getInstance() {
        if (instance == null) {
            instance = new AnnoDataMgr();
        }
        return instance;
    }

    public synchronized void setTool(AnnoToolType type) {
        tool = type;
    }

    public synchronized void setColor(int argb) {
        color = argb;
    }

    public synchronized void setLineWidth(int lineWidth) {
        width = lineWidth;
    }

    /** Annotation starts on a share: this user's own (presenter) or the one shown in the view of viewHandle. */
    public synchronized void startAnnotaion(boolean isPresenter, boolean isWhiteboard, long viewHandle) {
        started = true;
        presenter = isPresenter;
    }

    /** The share ends: its strokes go with it. */
    public synchronized void stopAnnotation() {
        started = false;
        strokes.clear();
        undone.clear();
    }

    public synchronized boolean isPresenter() {
        return presenter;
    }

    /** The stand-in draws on the view's own canvas, so a video gallery's size changes nothing. */
    public void updateVideoGallerySize(long viewHandle, int width, int height) {
    }

    /**
     * A touch of this user on the annotation layer (MotionEvent actions): the pen's tools draw a stroke, the eraser
     * removes this user's strokes under the touch. False when annotation is not started or the tool draws nothing.
     */
    public synchronized boolean touch(int action, float x, float y) {
        if (!started || tool == AnnoToolType.ANNO_TOOL_TYPE_NONE || tool == AnnoToolType.ANNO_TOOL_TYPE_SPOTLIGHT) {
            return false;
        }
        if (tool == AnnoToolType.ANNO_TOOL_TYPE_ERASER) {
            strokes.removeIf(s -> s.owner == ConfEngine.myNodeId && near(s, x, y));
            return true;
        }
        if (action == 0 /* ACTION_DOWN */ || current == null) {
            current = new Stroke(ConfEngine.myNodeId, tool, color, width);
            strokes.add(current);
            undone.clear();
        }
        current.points.add(new float[]{x, y});
        if (action == 1 /* ACTION_UP */) {
            current = null;
        }
        return true;
    }

    private static boolean near(Stroke stroke, float x, float y) {
        for (float[] p : stroke.points) {
            if (Math.abs(p[0] - x) <= stroke.width + 4 && Math.abs(p[1] - y) <= stroke.width + 4) {
                return true;
            }
        }
        return false;
    }

    /** As another user: a stroke of theirs through these points (x, y pairs). */
    public synchronized void draw(long owner, float... xy) {
        Stroke stroke = new Stroke(owner, tool, color, width);
        for (int i = 0; i + 1 < xy.length; i += 2) {
            stroke.points.add(new float[]{xy[i], xy[i + 1]});
        }
        strokes.add(stroke);
    }

    public synchronized List<Stroke> getStrokes() {
        return new ArrayList<>(strokes);
    }

    /** Takes back this user's last stroke. */
    public synchronized void undo() {
        for (int i = strokes.size() - 1; i >= 0; i--) {
            if (strokes.get(i).owner == ConfEngine.myNodeId) {
                undone.add(strokes.remove(i));
                return;
            }
        }
    }

    /** Puts back the stroke undone last. */
    public synchronized void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
        }
    }

    /** clearType: an ordinal of AnnotateDrawingView.AnnoClearType. */
    public synchronized void eraser(int clearType) {
        if (clearType == AnnotateDrawingView.AnnoClearType.ANNO_CLEAR_ALL.ordinal()) {
            strokes.clear();
        } else {
            strokes.removeIf(s -> s.owner == ConfEngine.myNodeId);
        }
        undone.clear();
    }
}
