package com.garsadex;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the system's VPN builder, which can't parse addresses under Robolectric: it keeps the addresses,
 * routes and DNS servers it is given, checking them as the system does, and establishes a file as the tun device.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {

    /** The builder that established the last tun. */
    static ShadowVpnBuilder established;

    final List<String> addresses = new ArrayList<>();
    final List<String> routes = new ArrayList<>();
    final List<String> dnsServers = new ArrayList<>();

    @RealObject
    private VpnService.Builder mReal;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        check(address, prefixLength);
        addresses.add(address + "/" + prefixLength);
        return mReal;
    }

    /** As the system's: the address must have no bits set beyond the prefix. */
    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        long ip = check(address, prefixLength);
        long hostBits = prefixLength == 0 ? 0xFFFFFFFFL : (1L << (32 - prefixLength)) - 1;
        if ((ip & hostBits) != 0) {
            throw new IllegalArgumentException("Bad address");
        }
        routes.add(address + "/" + prefixLength);
        return mReal;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        check(address, 32);
        dnsServers.add(address);
        return mReal;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        established = this;
        File tun = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tun");
        tun.createNewFile();
        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
    }

    private static long check(String address, int prefixLength) {
        if (address == null || !address.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            throw new IllegalArgumentException("Bad address");
        }
        long ip = 0;
        for (String part : address.split("\\.")) {
            int b = Integer.parseInt(part);
            if (b > 255) {
                throw new IllegalArgumentException("Bad address");
            }
            ip = (ip << 8) | b;
        }
        if ((ip >>> 24) == 127) {
            throw new IllegalArgumentException("Bad address");
        }
        if (prefixLength < 0 || prefixLength > 32) {
            throw new IllegalArgumentException("Bad prefixLength");
        }
        return ip;
    }
}
