/*
 * Broadcasts changes of video source across the process. Listeners register on the single lazily
 * created instance. Each call to onVideoSourceChanged is passed on to every listener that getAll
 * returns at that moment.
 */
package com.belrozo.videobox.sdk;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * Tells its listeners that this user's video now comes from another source (the camera or a custom source).
 */
public class SDKVideoSourceObserver {

    public interface IVideoSourceListener extends IListener {
        void onVideoSourceChanged();
    }

    private static SDKVideoSourceObserver instance;

    private final ListenerList mListenerList = new ListenerList();

    public static synchronized SDKVideoSourceObserver getInstance() {
        if (instance == null) {
            instance = new SDKVideoSourceObserver();
        }
        return instance;
    }

    public void addListener(IVideoSourceListener listener) {
        mListenerList.add(listener);
    }

    public void removeListener(IVideoSourceListener listener) {
        mListenerList.remove(listener);
    }

    /**
     * The cast always holds, because the private list only receives entries through addListener,
     * which accepts only IVideoSourceListener.
     */
    public void onVideoSourceChanged() {
        for (IListener listener : mListenerList.getAll()) {
            ((IVideoSourceListener) listener).onVideoSourceChanged();
        }
    }
}
