/*
 * Encrypts and decrypts strings with AES under a key derived from a passphrase. The constructor
 * hashes the passphrase with MD5 into an AES key. encrypt encodes the text as UTF-8, enciphers it
 * and returns lowercase hex, and decrypt reverses those steps. So text from encrypt comes back
 * through decrypt on an instance built from the same passphrase.
 */
package com.garsadex.ssl.rdp.utils.crypto;

import com.garsadex.bugreport.logger.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * String cipher: AES keyed by the MD5 of the given key, with hex text as the encrypted form.
 * encrypt and decrypt return null for null input or on failure.
 */
public class Crypto {
    private static final String TAG = "Crypto";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private SecretKeySpec mKey;

    public Crypto(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // MD5 gives 16 bytes, so the key is AES-128; if the digest fails, mKey stays null and
            // both methods return null.
            mKey = new SecretKeySpec(md5, "AES");
        } catch (GeneralSecurityException e) {
            Log.error(TAG, "Cannot create crypto key.", e);
        }
    }

    public String encrypt(String text) {
        if (text == null || mKey == null) {
            return null;
        }
        try {
            // A new Cipher on every call, so calls share no cipher state.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mKey);
            return byteToHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            Log.error(TAG, "encrypt failed.", e);
            return null;
        }
    }

    public String decrypt(String hex) {
        if (hex == null || mKey == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, mKey);
            return new String(cipher.doFinal(hexToByte(hex)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.error(TAG, "decrypt failed.", e);
            return null;
        }
    }

    /**
     * "0aff" gives {0x0a, 0xff}. Odd-length or non-hex text throws IllegalArgumentException.
     */
    public static byte[] hexToByte(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + hex.length());
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Two hex digits per byte; parseInt gives 0 to 255 and the cast wraps, so "ff" becomes
            // the byte -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    private static String byteToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF drops the sign, so the byte -1 prints as "ff" rather than a
            // negative number.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
