package us.zoom.androidlib.util;

/**
 * A UI element that the {@link EventTaskManager} runs its actions on while it is active.
 */
public interface IUIElement {
}
