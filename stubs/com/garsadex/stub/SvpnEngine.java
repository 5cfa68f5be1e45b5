/*
 * Stand-in for the tunnel engine of the native library svpnservice (SvpnServiceManager's natives), with no tun device
 * of its own: svpnInit reads the run-time info the SDK builds (Host, Port, Session, dnsserver...), svpnStart asks the
 * gateway for the session's virtual address, has the SDK build the tun through InstallTunDev and reports link up
 * (11) and tunnel up (15) through notifyUser, as the engine does; svpnStop tells the gateway the tunnel is down;
 * getDnsServer gives the DNS servers of the run-time info, one a line.
 */
package com.garsadex.stub;

import com.garsadex.ssl.l3vpn.service.SvpnServiceManager;

import java.util.HashMap;
import java.util.Map;

public class SvpnEngine {

    private static final int SIGNAL_LINK_OK = 11;
    private static final int SIGNAL_TUNNEL_OK = 15;

    private static Map<String, String> sInfo = new HashMap<>();

    public static synchronized int init(String info) {
        sInfo = new HashMap<>();
        for (String line : info.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) sInfo.put(line.substring(0, colon), line.substring(colon + 1));
        }
        return sInfo.containsKey("Host") && sInfo.containsKey("Port") && sInfo.containsKey("Session") ? 0 : -1;
    }

    public static synchronized int start(SvpnServiceManager manager) {
        String vip = GatewayHttp.body(gateway() + "/svpn/connect", "TWFID=" + sInfo.get("Session"), null, false);
        if (vip == null) {
            return -1;
        }
        if (manager.InstallTunDev(vip.trim()) < 0) {
            return -1;
        }
        manager.notifyUser(SIGNAL_LINK_OK, "link ok " + vip.trim());
        manager.notifyUser(SIGNAL_TUNNEL_OK, "tunnel ok");
        return 0;
    }

    public static synchronized void stop() {
        GatewayHttp.body(gateway() + "/svpn/disconnect", "TWFID=" + sInfo.get("Session"), null, false);
    }

    private static String gateway() {
        return "https://" + sInfo.get("Host") + ":" + sInfo.get("Port");
    }

    public static synchronized String dnsServer() {
        String servers = sInfo.get("dnsserver");
        return servers == null ? "" : String.join("\r\n", servers.split(";"));
    }
}
