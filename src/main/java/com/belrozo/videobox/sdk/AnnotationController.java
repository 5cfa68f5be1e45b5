package com.belrozo.videobox.sdk;

import com.belrozo.annotate.AnnoToolType;

/**
 * Annotation on a share view, as the SDK's annotation controller drives it.
 */
public interface AnnotationController {

    void startAnnotation();

    void stopAnnotation();

    void setToolWidth(int width, boolean isEraser);

    void setCurAnnoTool(AnnoToolType type);

    void setToolColor(int color);

    void redo();

    void undo();

    void eraseAll();

    boolean isPresenter();
}
