/*
 * Stand-in for the Youdao translate SDK's entry (not served): its sign key, made once at random and kept for the
 * process.
 */
package com.youdao.sdk.ydtranslate;

import android.util.Base64;

import java.security.SecureRandom;

public class TranslateSdk {

    private static String sSignKey;

    public synchronized String signKey() {
        if (null == sSignKey) {
            byte[] key = new byte[32];
            new SecureRandom().nextBytes(key);
            sSignKey = Base64.encodeToString(key, Base64.NO_WRAP);
        }
        return sSignKey;
    }
}
