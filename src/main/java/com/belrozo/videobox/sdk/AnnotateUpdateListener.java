/*
 * Callback contract between the annotation drawing layer and whatever shows it. Implementers hear
 * repaints and bitmap changes, toolbar actions such as clear, new page, save and page management,
 * editing start and end, tips and long presses. The interface itself sets no order for these
 * calls.
 */
package com.belrozo.videobox.sdk;

import android.graphics.Canvas;

import com.belrozo.annotate.AnnotateDrawingView;

/**
 * Hears the annotation layer: a repaint after each change of the strokes, and the annotation toolbar's events.
 */
public interface AnnotateUpdateListener {

    void onRepaint();

    void onBitmapChanged(Canvas canvas);

    void onAnnoWidthChanged(int w);

    void onBeginEditing(int typeFace, int fontSize);

    void onClearClicked(AnnotateDrawingView.AnnoClearType type);

    void onSavePageSnapshot(int result);

    void onNewPageClicked();

    void onEndEditing();

    void onShowAnnoTip(AnnotateDrawingView.AnnoTipType type, int diff);

    void onShapeRecognitionChecked(boolean checked);

    void onDismissAllTip();

    void onPageManagementClicked();

    void onLongPressed(boolean islongPressed);

    void onSaveWbClicked();

    void setAnnoWindow(int left, int width, float heigth, float offsetX, float offsetY);
}
