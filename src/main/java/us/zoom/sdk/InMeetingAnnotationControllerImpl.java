/*
 * Decides whether this user may annotate, from the conference's share object and the shown share
 * view's annotation controller, then sends each drawing command to that controller. view() yields
 * the controller only while some share is active. Every command goes through run, which checks
 * canDoAnnotation first. Only the sender switches viewer annotation, on the share object. The
 * constructor forwards the share UI's annotation support changes to the listeners.
 */
package us.zoom.sdk;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.ZoomShareUI;
import com.belrozo.videobox.sdk.AnnotationController;
import com.belrozo.videobox.sdk.ShareAnnotateManager;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * Annotation on the share shown: this user's own share, or another user's in a MobileRTCVideoView's share unit.
 * The commands go to the share view that shows it.
 */
class InMeetingAnnotationControllerImpl implements InMeetingAnnotationController {

    private final ListenerList mListeners = new ListenerList();

    InMeetingAnnotationControllerImpl() {
        ZoomShareUI.getInstance().addListener(new ZoomShareUI.SimpleZoomShareUIListener() {
            @Override
            public void OnShareSourceAnnotationSupportPropertyChanged(long nShareSourceID, boolean bSupportAnnotation) {
                // The share source ID is narrowed to int for the listener, which keeps only its
                // low 32 bits.
                for (IListener listener : mListeners.getAll()) {
                    ((InMeetingAnnotationListener) listener).onAnnotationSupportChanaged((int) nShareSourceID, bSupportAnnotation);
                }
            }
        });
    }

    /** The share view shown; null outside a meeting or without a share. */
    private static AnnotationController view() {
        ShareSessionMgr share = share();
        // Null when there is no share object or its status is SHARE_STATUS_NONE, which makes run
        // refuse every command.
        return share == null || share.getShareStatus() == ShareSessionMgr.SHARE_STATUS_NONE
                ? null : ShareAnnotateManager.getInstance().getController();
    }

    private static ShareSessionMgr share() {
        return ConfMgr.getInstance().getShareObj();
    }

    @Override
    public boolean canDisableViewerAnnotation() {
        ShareSessionMgr share = share();
        // True only while this user is sending a share, so a viewer can never switch annotation
        // for others.
        return share != null && share.getShareStatus() == ShareSessionMgr.SHARE_STATUS_SENDING;
    }

    @Override
    public boolean isViewerAnnotationDisabled() {
        ShareSessionMgr share = share();
        // Read for whoever is sharing now: annotation counts as disabled when that sender does not
        // support it.
        return share != null && !share.senderSupportAnnotation(share.getActiveUserID());
    }

    @Override
    public MobileRTCSDKError disableViewerAnnotation(boolean disabled) {
        if (!canDisableViewerAnnotation()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        share().setSenderSupportAnnotation(!disabled);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    /** The presenter annotates; a viewer when the presenter lets the viewers annotate. */
    @Override
    public boolean canDoAnnotation() {
        AnnotationController view = view();
        // The presenter may always annotate. A viewer of a share whose sender turned viewer
        // annotation off gets false.
        return view != null && (view.isPresenter() || !isViewerAnnotationDisabled());
    }

    private MobileRTCSDKError run(Runnable command) {
        if (!canDoAnnotation()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        command.run();
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public MobileRTCSDKError startAnnotation() {
        return run(() -> view().startAnnotation());
    }

    @Override
    public MobileRTCSDKError stopAnnotation() {
        return run(() -> view().stopAnnotation());
    }

    @Override
    public MobileRTCSDKError setToolType(AnnotationToolType toolType) {
        if (toolType == null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        // ANNO_TOOL_NONE_DRAWING has its own mapping. Every other tool maps to the engine type
        // with the same constant name, and valueOf throws IllegalArgumentException if there is no
        // such name.
        AnnoToolType type = toolType == AnnotationToolType.ANNO_TOOL_NONE_DRAWING
                ? AnnoToolType.ANNO_TOOL_TYPE_NONE : AnnoToolType.valueOf(toolType.name());
        return run(() -> view().setCurAnnoTool(type));
    }

    @Override
    public MobileRTCSDKError setToolColor(int color) {
        return run(() -> view().setToolColor(color));
    }

    @Override
    public MobileRTCSDKError setToolWidth(int width) {
        // Parameter errors come before the permission check: width 0 with no share gives
        // SDKERR_INVALID_PARAMETER, not SDKERR_WRONG_USEAGE.
        if (width <= 0) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        return run(() -> view().setToolWidth(width, false));
    }

    @Override
    public MobileRTCSDKError undo() {
        return run(() -> view().undo());
    }

    @Override
    public MobileRTCSDKError redo() {
        return run(() -> view().redo());
    }

    @Override
    public MobileRTCSDKError clear() {
        return run(() -> view().eraseAll());
    }

    @Override
    public boolean isPresenter() {
        AnnotationController view = view();
        return view != null && view.isPresenter();
    }

    @Override
    public void addListener(InMeetingAnnotationListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(InMeetingAnnotationListener listener) {
        mListeners.remove(listener);
    }
}
