/*
 * Drives the welfare popup and read requests against a local app-server stub and checks that a
 * pushed welfare item pops up until it is marked read. Each request reports through a listener
 * that appends its result to one shared list. The test waits for that list to reach one, two and
 * then three entries and reads each answer by its position.
 */
package com.selnotro.atwork.modules.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.api.sdk.BaseNetWorkListener;
import com.selnotro.atwork.api.sdk.welfare.responseJson.WelfarePopupResponse;
import com.selnotro.atwork.api.sdk.welfare.responseJson.WelfareReadResponse;
import com.selnotro.atwork.modules.welfare.service.WelfareService;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelfareServiceTest {

    /**
     * Builds a listener that keeps answers in arrival order; a network failure is stored as a
     * "fail <code>" string, so it surfaces as the wrong type in the assertions rather than as a
     * missed wait.
     */
    private static <T> BaseNetWorkListener<T> into(final List<Object> results) {
        return new BaseNetWorkListener<T>() {
            @Override
            public void onSuccess(T result) {
                results.add(result);
            }

            @Override
            public void networkFail(int errorCode, String errorMsg) {
                results.add("fail " + errorCode);
            }
        };
    }

    @Test
    public void welfarePopsUpUntilItIsRead() throws Exception {
        AppServerStub server = LocalServer.startLoggedIn();
        try {
            // Queues one push for the logged-in user; of its fields the test checks only the push
            // ID and, through the read, the user name.
            server.addWelfarePush("lina", "push-9", "aGk=", "https://example.org/welfare", "t1");
            Context context = RuntimeEnvironment.getApplication();
            final List<Object> results = new ArrayList<>();

            WelfareService.welfarePopupService(context, into(results));
            LocalServer.waitFor(() -> results.size() == 1);
            WelfarePopupResponse.WelfareResult popup = (WelfarePopupResponse.WelfareResult) results.get(0);
            assertTrue(popup.isPopup);
            assertEquals("push-9", popup.pushId);

            WelfareService.welfareReadService(context, "push-9", into(results));
            LocalServer.waitFor(() -> results.size() == 2);
            assertEquals(WelfareReadResponse.class, results.get(1).getClass());
            // The stub records each read as a slash-separated string that begins with the user
            // name and ends with the push ID; the middle is not checked.
            assertTrue(server.getWelfareReads().get(0).startsWith("lina/") && server.getWelfareReads().get(0).endsWith("/push-9"));

            // Asking again after the read must answer isPopup false, so a push that has been read
            // is not offered again.
            WelfareService.welfarePopupService(context, into(results));
            LocalServer.waitFor(() -> results.size() == 3);
            assertFalse(((WelfarePopupResponse.WelfareResult) results.get(2)).isPopup);
        } finally {
            server.stop();
        }
    }
}
