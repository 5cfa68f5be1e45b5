/*
 * Decodes Base64 text into bytes through Android's Base64 with its DEFAULT flags.
 */
package com.selnotro.atwork.infrastructure.utils.encryption;

import android.util.Base64;

/**
 * Base64 text to bytes.
 */
public class Base64Util {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
