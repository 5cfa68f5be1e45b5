/*
 * Decrypts the output of generateEncryptV1 to check its layout: element 0 is NO_WRAP Base64 of a
 * 12-byte GCM IV followed by the ciphertext and a 128-bit tag, and element 1 is "0". The AES key
 * is the SHA-256 of the UTF-8 bytes of EncryptHelper.getKey().
 */
package com.youdao.sdk.app;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class EncryptHelperTest {

    @Test
    public void textIsEncryptedUnderTheSdkSignKey() throws Exception {
        String[] encrypted = EncryptHelper.generateEncryptV1("translate me");
        assertEquals("0", encrypted[1]);

        byte[] data = Base64.decode(encrypted[0], Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                .digest(EncryptHelper.getKey().getBytes(StandardCharsets.UTF_8)), "AES"), new GCMParameterSpec(128, data, 0, 12));
        assertEquals("translate me", new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8));
    }
}
