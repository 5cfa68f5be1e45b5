package com.garsadex;

import static org.junit.Assert.assertEquals;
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
        thread.join();

        File[] dumps = crashDir.listFiles();
        assertEquals(1, dumps.length);
        assertTrue(dumps[0].getName().startsWith(app.getPackageName() + "-"));
        assertTrue(Files.readString(dumps[0].toPath()).contains("engine gave up"));
    }
}
