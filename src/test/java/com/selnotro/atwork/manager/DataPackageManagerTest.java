/*
 * Checks that a light app's offline package is downloaded from the stub server, unpacked into the
 * app's release folder and recorded with a digest of the unpacked files. A second load of the same
 * release succeeds and keeps the stored digest equal to the folder's digest. A release the server
 * does not have ends in an error.
 */
package com.selnotro.atwork.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.infrastructure.model.app.LightApp;
import com.selnotro.atwork.infrastructure.shared.OrgCommonShareInfo;
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo;
import com.selnotro.atwork.infrastructure.utils.UrlHandleHelper;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataPackageManagerTest {

    /**
     * Records the listener calls in order and joins them, for example "start,success".
     */
    private static String load(Context context, LightApp app) throws InterruptedException {
        final List<String> calls = new ArrayList<>();
        DataPackageManager.loadData(context, app, new DataPackageManager.OnLoadDataListener() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onError() {
                calls.add("error");
            }
        });
        // Waits for the start call and one outcome; a third call would not be waited for.
        LocalServer.waitFor(() -> calls.size() == 2);
        return String.join(",", calls);
    }

    @Test
    public void offlinePackageIsDownloadedAndUnpackedThenUnpackedAgainWithItsDigest() throws Exception {
        AppServerStub server = LocalServer.startLoggedIn();
        try {
            // The server offers release r1 as a package holding a single index.html.
            server.addLightAppPackage("r1", Map.of("index.html", "<h1>Leave request</h1>"));
            Context context = RuntimeEnvironment.getApplication();
            // The release path and the stored digest belong to the current organization, so one
            // must be set.
            PersonalShareInfo.getInstance().setCurrentOrg(context, "org1");
            LightApp app = new LightApp();
            app.mAppId = "leave";
            app.mRelease = "r1";

            // The first load downloads and unpacks r1.
            assertEquals("start,success", load(context, app));
            File index = new File(UrlHandleHelper.getReleasePath(context, app), "index.html");
            assertEquals("<h1>Leave request</h1>", new String(Files.readAllBytes(index.toPath())));
            // The stored digest must match the digest computed from the unpacked folder.
            assertEquals(AppManager.getInstance().getOfflinePackageDigest(UrlHandleHelper.getReleasePath(context, app)),
                    OrgCommonShareInfo.getLightappOfflineReleaseUnzipDigest(context, app));

            // A second load of the same release also succeeds, and the stored digest still matches
            // the folder.
            assertEquals("start,success", load(context, app));
            assertEquals(AppManager.getInstance().getOfflinePackageDigest(UrlHandleHelper.getReleasePath(context, app)),
                    OrgCommonShareInfo.getLightappOfflineReleaseUnzipDigest(context, app));

            app.mAppId = "missing";
            app.mRelease = "r-missing";
            // Only the last call is checked; the server has no r-missing package.
            assertTrue(load(context, app).endsWith("error"));
        } finally {
            server.stop();
        }
    }
}
