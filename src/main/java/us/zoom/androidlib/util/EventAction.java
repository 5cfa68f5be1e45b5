package us.zoom.androidlib.util;

/**
 * Work that an {@link EventTaskManager} runs on its UI element once that element is active.
 */
public abstract class EventAction {

    private final String mName;

    public EventAction() {
        this(null);
    }

    public EventAction(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public abstract void run(IUIElement element);
}
