/*
 * Checks Office preview when the reader engine has not loaded. It first confirms from the "[tbs]"
 * log that app start-up init was refused, then opens two files through TbsFileApi and checks which
 * extension reaches the reader, that the result is logged as -1, and that nothing is added to the
 * view.
 */
package com.velbevan.workplus.file.office.tbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;
import com.velbevan.workplus.file.office.tbs.api.TbsFileApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OfficePreviewTest {

    /** The start's init sent the placeholder licence key, which the reader refuses: no file shows. */
    @Test
    public void officeFileIsRefusedWithoutALicenceAndAnUnknownTypeGoesAsTxt() {
        // Draining the main looper first runs the init that start-up posted, so the log check and
        // isEngineLoaded see its finished outcome.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag("[tbs]").stream().anyMatch(item -> item.msg.contains("licence key refused")));
        assertFalse(TbsFileInterfaceImpl.isEngineLoaded());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout readerView = new FrameLayout(activity);
        TbsFileApi api = new TbsFileApi();
        api.openFileReader(activity, "/files/report.docx", "/files/tmp", readerView);
        // A known extension such as "docx" is passed on to the reader as it stands.
        assertEquals("docx", TbsFileInterfaceImpl.lastFileExt);
        api.openFileReader(activity, "/files/notes.xyz", "/files/tmp", readerView);
        // The extension "xyz" is not one the reader takes, so it goes through as "txt".
        assertEquals("txt", TbsFileInterfaceImpl.lastFileExt);

        // A refused open is logged as "result -1", leaves the container empty and does not finish
        // the host activity.
        assertTrue(ShadowLog.getLogsForTag("[tbs]").stream().anyMatch(item -> item.msg.equals("result -1")));
        assertEquals(0, readerView.getChildCount());
        assertFalse(activity.isFinishing());
    }
}
