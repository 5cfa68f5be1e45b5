/*
 * Fans the audio-file player's state changes out to registered listeners through one lazily
 * created shared instance. Listeners join through addListener, and OnPlayStateChanged calls each
 * of them with the state code exactly as it was passed in.
 */
package com.belrozo.videobox.sip.server;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * The audio-file player's events, handed to the listeners on the main thread.
 */
public class ISIPAudioFilePlayerEventSinkListenerUI {

    /**
     * These codes are what onPlayStateChanged receives; OnPlayStateChanged forwards any int
     * without checking it against them.
     */
    public static final int PLAY_STARTED = 1;
    public static final int PLAY_PAUSED = 2;
    public static final int PLAY_COMPLETED = 3;

    private static ISIPAudioFilePlayerEventSinkListenerUI instance;
    private final ListenerList listeners = new ListenerList();

    public static synchronized ISIPAudioFilePlayerEventSinkListenerUI getInstance() {
        if (instance == null) {
            instance = new ISIPAudioFilePlayerEventSinkListenerUI();
        }
        return instance;
    }

    public void addListener(AudioFileListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AudioFileListener listener) {
        listeners.remove(listener);
    }

    /**
     * Passes state unchanged to each listener in turn; with no listeners it does nothing.
     */
    public void OnPlayStateChanged(int state) {
        for (IListener listener : listeners.getAll()) {
            ((AudioFileListener) listener).onPlayStateChanged(state);
        }
    }

    public interface AudioFileListener extends IListener {
        /** PLAY_STARTED, PLAY_PAUSED or PLAY_COMPLETED. */
        void onPlayStateChanged(int state);
    }
}
