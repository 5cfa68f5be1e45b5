package com.garsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.VpnService;

import com.garsadex.ssl.l3vpn.service.EasyappSvpnService;
import com.garsadex.ssl.l3vpn.service.IPRcManager;
import com.garsadex.ssl.service.setting.ResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class IPRcManagerTest {

    @Test
    public void resourceRoutesLeaveOutTheBroadcastAddressAndTheGateway() {
        ResourceManager.getInstance().parseRcXml("<Resource><Rcs>"
                + "<Rc id=\"1\" name=\"upper\" type=\"2\" proto=\"0\" svc=\"\" host=\"224.0.0.0~255.255.255.255\" port=\"80~443\"/>"
                + "</Rcs></Resource>");
        // The builder comes from a service that is built but not started, and the shadow records
        // the routes it is given.
        VpnService.Builder builder = Robolectric.buildService(EasyappSvpnService.class).get().getBuilder();

        // The address in the list must be kept out of the routes, as the checks below show.
        IPRcManager.getInstance().AddRoutes(builder, new ArrayList<>(List.of("240.0.0.9")));

        List<String> routes = ((ShadowVpnBuilder) Shadow.extract(builder)).routes;
        long covered = 0;
        for (String route : routes) {
            String[] parts = route.split("/");
            long from = ip(parts[0]);
            // A prefix gives a block of 2^(32-prefix) addresses, for example /3 gives 2^29.
            long size = 1L << (32 - Integer.parseInt(parts[1]));
            assertFalse(route, from <= 0xFFFFFFFFL && 0xFFFFFFFFL < from + size);
            assertFalse(route, from <= ip("240.0.0.9") && ip("240.0.0.9") < from + size);
            covered += size;
        }
        // 224.0.0.0 to 255.255.255.255, less the two addresses
        assertEquals((1L << 29) - 2, covered);
        // The last route is the single address just below the broadcast address.
        assertEquals("255.255.255.254/32", routes.get(routes.size() - 1));

        IPRcManager rc = IPRcManager.getInstance();
        // Inside the range and on port 443, which lies within 80 to 443.
        assertTrue(rc.isL3vpnResouces("230.1.2.3", 443, 0));
        // Port 22 lies outside 80 to 443.
        assertFalse(rc.isL3vpnResouces("230.1.2.3", 22, 0));
        // The port fits, but the address lies outside the range.
        assertFalse(rc.isL3vpnResouces("10.1.2.3", 443, 0));
    }

    private static long ip(String address) {
        long ip = 0;
        for (String part : address.split("\\.")) {
            ip = (ip << 8) | Integer.parseInt(part);
        }
        return ip;
    }
}
