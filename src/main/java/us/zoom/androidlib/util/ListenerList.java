package us.zoom.androidlib.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps listeners, each once, and hands out a copy of them for notifying.
 */
public class ListenerList {

    private final List<IListener> mListeners = new ArrayList<>();

    public synchronized void add(IListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void remove(IListener listener) {
        mListeners.remove(listener);
    }

    public synchronized IListener[] getAll() {
        return mListeners.toArray(new IListener[0]);
    }
}
