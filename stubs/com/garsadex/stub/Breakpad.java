/*
 * Stand-in for the crash catcher of the native library garsadex_bugreport (BreakpadUtils.init): once set up, a
 * crash of the process (an uncaught exception) is written with its stack trace to "<process>-<time>.dmp" in the
 * crash directory before it is handed on.
 */
package com.garsadex.stub;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Breakpad {

    private static String sCrashDir;
    private static String sProcessName;
    private static boolean sInstalled;

    public static synchronized void init(String crashDir, String processName) {
        sCrashDir = crashDir;
        sProcessName = processName;
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            write(thread, e);
            if (next != null) next.uncaughtException(thread, e);
        });
    }

    private static synchronized void write(Thread thread, Throwable e) {
        File file = new File(sCrashDir, sProcessName + "-" + System.currentTimeMillis() + ".dmp");
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("Thread: " + thread.getName());
            e.printStackTrace(out);
        } catch (IOException ignored) {
            // nowhere to report it
        }
    }
}
