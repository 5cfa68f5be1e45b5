package com.garsadex.ssl.rdp.utils.crypto;

/**
 * Same calls and flags as android.util.Base64, which does the work.
 */
public class Base64 {

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
