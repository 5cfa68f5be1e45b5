package us.zoom.androidlib.app;

/**
 * Work to run on a screen in the foreground, once one that it accepts is there.
 */
public abstract class ForegroundTask {

    private final String mName;

    public ForegroundTask() {
        this(null);
    }

    public ForegroundTask(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /** Whether the task may run on a screen of this class name. */
    public abstract boolean isValidActivity(String activityClassName);

    public abstract void run(ZMActivity activity);

    /** Whether another task of this class may wait beside this one. */
    public boolean isMultipleInstancesAllowed() {
        return true;
    }

    public boolean isOtherProcessSupported() {
        return false;
    }
}
