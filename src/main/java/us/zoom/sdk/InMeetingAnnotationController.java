package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

/**
 * The class perform in-meeting annotation related controls.
 */
public interface InMeetingAnnotationController {

    /**
     * The userid in this callback is an int, whereas the chat and audio controllers take long user
     * ids. Register the listener with addListener and detach it with removeListener.
     */
    public interface InMeetingAnnotationListener extends IListener{
        /**
         * Callback triggered when switch annotation disabled or enabled.
         * @param userid The user ID whose annotation switch has changed.
         * @param enable Whether annotation should be disabled or enabled.
         */
        void onAnnotationSupportChanaged(int userid, boolean enable);
    }

    /** Enum annotation tool type. */
    public enum AnnotationToolType {
        /**
         * NONE_DRAWING has ordinal 0. Declaration order sets every ordinal, so add new tools at
         * the end if anything maps these values by ordinal.
         */
        ANNO_TOOL_NONE_DRAWING,
        ANNO_TOOL_TYPE_PEN,
        ANNO_TOOL_TYPE_HIGHLIGHTER,
        ANNO_TOOL_TYPE_SPOTLIGHT,
        ANNO_TOOL_TYPE_ERASER,
        ANNO_TOOL_TYPE_AUTO_ARROW2,
    }

    /**
     * Whether the annotation feature can be disabled.
     * <p/>
     * <em>Note: Annotation can be disabled</em>
     * <em>In a meeting, the host, can disable/enable annotation for all viewers or only for particular individuals.</em>.
     *
     * @return true if viewer annotation can be disabled, otherwise false.
     */
    public boolean canDisableViewerAnnotation();

    /**
     * Whether viewers' annotation disabled.
     * <p/>
     * <em>Note: Annotation can be disabled</em>
     * <em>In a meeting, the host, can disable/enable annotation for all viewers or only for particular individuals.</em>.
     *
     * @return true if annotation disabled, otherwise false.
     */
    public boolean isViewerAnnotationDisabled();

    /**
     * Disable/enable the annotation feature for attendees.
     * <p/>
     * <em>Note: Annotation can be disabled</em>
     * <em>In a meeting, the host, can disable/enable annotation for all viewers or only for particular individuals.</em>.
     *
     * @param disabled true to disable viewer's annotation, false to enable it.
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError disableViewerAnnotation(boolean disabled);

    /**
     * Whether I can do annotation.
     *
     * @return true if you can do annotation, otherwise false.
     */
    public boolean canDoAnnotation();

    /**
     * Start annotation.
     *
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError startAnnotation();

    /**
     * Stop annotation.
     *
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError stopAnnotation();

    /**
     * Set annotation tool type.
     *
     * @param toolType The annotation tool type.
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError setToolType(AnnotationToolType toolType);

    /**
     * Set annotation tool color.
     *
     * @param color        The annotation tool color.
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError setToolColor(int color);

    /**
     * Set the width for annotation, it may affect the width for pen/hilighter, spotlight, eraser, arrow, etc.
     *
     * @param width thickness for annotation in dpi.
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError setToolWidth(int width);

    /**
     * Undo operation.
     *
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError undo();

    /**
     * Redo operation.
     *
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError redo();

    /**
     * Clear all annotations.
     *
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError clear();

    /**
     * Whether host or co-host user can annotate.
     *
     * @return true if can annotate, otherwise false.
     */
    public boolean isPresenter();

    /**
     * Register listener callback for annotation events.
     *
     * @param listener callback for annotation events.
     */
    void addListener(InMeetingAnnotationListener listener);

    /**
     * Unregister the registered callback for annotation events.
     *
     * @param listener callback for annotation events.
     */
    void removeListener(InMeetingAnnotationListener listener);
}
