package com.belrozo.videobox.sdk;

/**
 * The share view that annotation commands go to: the one that registered last, until the share ends.
 */
public class ShareAnnotateManager {

    private static ShareAnnotateManager instance;

    private AnnotationController mController;

    public static synchronized ShareAnnotateManager getInstance() {
        if (instance == null) {
            instance = new ShareAnnotateManager();
        }
        return instance;
    }

    /** Forgets the share view: no share is shown. */
    public static synchronized void reset() {
        instance = null;
    }

    public void addListener(AnnotationController controller) {
        mController = controller;
    }

    public AnnotationController getController() {
        return mController;
    }
}
