package com.selnotro.atwork.api.sdk.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.api.sdk.advertisement.model.response.GetAdvertisesListResponse;
import com.selnotro.atwork.api.sdk.net.HttpResult;
import com.selnotro.atwork.infrastructure.model.advertisement.AdvertisementEvent;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementNetSyncServiceTest {

    @Test
    public void adsOfTheOrgAreFetchedAndTheirEventsPosted() throws Exception {
        AppServerStub server = LocalServer.startLoggedIn();
        try {
            // The two ads share the BANNER placement but belong to different orgs, so the fetch
            // for org1 returning only ad-1 shows that the results are filtered by org.
            server.addAdvertisement("org1", "BANNER", "ad-1", "Spring sale", "IMAGE", "m-1", "https://example.org", 0, 0);
            server.addAdvertisement("org2", "BANNER", "ad-2", "Other org", "IMAGE", "m-2", "", 0, 0);
            Context context = RuntimeEnvironment.getApplication();

            // The call returns its HttpResult directly, and the parsed list is read from
            // resultResponse.
            HttpResult ads = AdvertisementNetSyncService.INSTANCE.getAdvertisements(context, "org1", "BANNER");
            GetAdvertisesListResponse response = (GetAdvertisesListResponse) ads.resultResponse;
            assertEquals(1, response.result.size());
            assertEquals("ad-1", response.result.get(0).mId);

            AdvertisementEvent event = new AdvertisementEvent();
            event.mAdvertisementId = "ad-1";
            event.mOrgCode = "org1";
            event.mType = AdvertisementEvent.TYPE_CLICK;
            assertTrue(AdvertisementNetSyncService.INSTANCE.postAdvertisementEvent(context, event).isRequestSuccess());
            assertEquals(1, server.getAdvertisementEvents().size());
            // The server keeps each posted event, and the check looks only for the ad id inside
            // it.
            assertTrue(server.getAdvertisementEvents().get(0).contains("ad-1"));

            // The same event object is sent again with an id the server does not know, and the
            // request is expected to fail.
            event.mAdvertisementId = "ad-unknown";
            assertFalse(AdvertisementNetSyncService.INSTANCE.postAdvertisementEvent(context, event).isRequestSuccess());
        } finally {
            server.stop();
        }
    }
}
