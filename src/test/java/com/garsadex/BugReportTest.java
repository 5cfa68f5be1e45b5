/*
 * After initAll, an uncaught exception on a new thread must leave a dump in the crash directory
 * whose name starts with the package name and a dash and whose text contains the exception
 * message.
 */
package com.garsadex;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garsadex.bugreport.BugReport;
import com.garsadex.bugreport.logger.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BugReportTest {

    @Test
    public void crashesAreWrittenToTheCrashDirectoryOnceSetUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BugReport.initAll(app);
        File crashDir = new File(Log.getmCrashLogDir());
        assertTrue(crashDir.isDirectory());

        Thread thread = new Thread(() -> {
            throw new IllegalStateException("engine gave up");
        });
        thread.start();
        // Joining waits for the thread to end, and its uncaught-exception handling runs on that
        // thread before it terminates, so the dump exists before the directory is listed.
        thread.join();

        boolean written = false;
        for (File dump : crashDir.listFiles()) {
            // Or-ing the results lets any one matching file pass, so other files in the directory
            // do not matter.
            written |= dump.getName().startsWith(app.getPackageName() + "-")
                    && Files.readString(dump.toPath()).contains("engine gave up");
        }
        assertTrue(written);
    }
}
