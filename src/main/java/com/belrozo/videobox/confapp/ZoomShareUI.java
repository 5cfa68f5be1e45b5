/*
 * Singleton relay for share events from the conference engine. Listeners register through
 * addListener, and the dispatch method calls each one in the order getAll returns them. Unlike
 * ConfUI, these listeners return nothing, so there is no handled result to combine.
 */
package com.belrozo.videobox.confapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * The conference engine's share events: the engine calls the dispatch methods below, which hand each event to
 * every listener.
 */
public class ZoomShareUI {

    public interface IZoomShareUIListener extends IListener {
        void OnShareSourceAnnotationSupportPropertyChanged(long nShareSourceID, boolean bSupportAnnotation);

        void OnShareSourceSendStatusChanged(long nShareSourceID, boolean bPaused);
    }

    /**
     * Empty adapter, so a listener can override only the share callback it needs.
     */
    public static abstract class SimpleZoomShareUIListener implements IZoomShareUIListener {
        @Override
        public void OnShareSourceAnnotationSupportPropertyChanged(long nShareSourceID, boolean bSupportAnnotation) {
        }

        @Override
        public void OnShareSourceSendStatusChanged(long nShareSourceID, boolean bPaused) {
        }
    }

    /**
     * Created lazily in getInstance, which is synchronized so that concurrent first calls share
     * one instance.
     */
    private static ZoomShareUI instance;

    private final ListenerList mListenerList = new ListenerList();

    public static synchronized ZoomShareUI getInstance() {
        if (instance == null) {
            instance = new ZoomShareUI();
        }
        return instance;
    }

    public void addListener(IZoomShareUIListener listener) {
        mListenerList.add(listener);
    }

    public void removeListener(IZoomShareUIListener listener) {
        mListenerList.remove(listener);
    }

    public void OnShareSourceAnnotationSupportPropertyChanged(long sourceId, boolean support) {
        // The cast holds because addListener accepts only IZoomShareUIListener.
        for (IListener listener : mListenerList.getAll()) {
            ((IZoomShareUIListener) listener).OnShareSourceAnnotationSupportPropertyChanged(sourceId, support);
        }
    }
}
