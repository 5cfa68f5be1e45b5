package us.zoom.androidlib.utils;

public class ZmThreadUtils {

    /** Runs the task on a thread of its own. */
    public static void runOnNewThread(Runnable task) {
        new Thread(task).start();
    }
}
