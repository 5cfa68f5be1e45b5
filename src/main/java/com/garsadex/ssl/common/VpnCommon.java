package com.garsadex.ssl.common;

public class VpnCommon {

    /**
     * The highest byte comes first, so 0xC0A80001L gives "192.168.0.1".
     */
    public static String longToIP(long ip) {
        return ((ip >> 24) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF);
    }
}
