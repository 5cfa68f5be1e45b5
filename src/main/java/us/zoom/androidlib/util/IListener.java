package us.zoom.androidlib.util;

/**
 * A listener kept in a {@link ListenerList}.
 */
public interface IListener {
}
