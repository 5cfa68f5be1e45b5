package com.belrozo.videobox.util;

/**
 * A session key that the app hands to the meeting for one of its parts, with its initialisation vector.
 */
public class E2EMeetingExternalSessionKey {

    public final byte[] key;
    public final byte[] iv;

    public E2EMeetingExternalSessionKey(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }
}
