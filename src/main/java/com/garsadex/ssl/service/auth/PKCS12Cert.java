/*
 * Copies a certificate file to a new location through native code and reads its subject back for
 * callers. The constructor only records the source path and password, and also stores the Context
 * in a static field that getCryptKey needs. save must succeed before getSubject or getCertUserName
 * return anything other than null. Static charset settings from setCertCharset are shared by every
 * instance and steer how transcodeValue decodes the values that parseRFC1779 extracts. getCryptKey
 * turns the device ID into an uppercase hex MD5 string, with fallbacks when the ID or the hash is
 * unavailable.
 */
package com.garsadex.ssl.service.auth;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garsadex.bugreport.logger.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

public class PKCS12Cert {
    private static final String TAG = PKCS12Cert.class.getSimpleName();

    /**
     * Shared by all instances and set only through setCertCharset; when true, transcodeValue
     * re-decodes values even though the charset is forced to UTF-8.
     */
    private static boolean msIsInternalCA = false;
    private static String msCertCharset = "UTF-8";
    /**
     * Static, so the Context from the most recently constructed instance wins; getCryptKey
     * dereferences it and needs some instance built with a Context first.
     */
    private static Context mContext = null;

    private String mOriPath;
    private String mOriPwd;

    private KeyStore mKeyStore;
    private Map<String, String> mSubjectMap = null;
    /**
     * Filled only by save, from the native subject lookup on the source file.
     */
    private String mUserName;

    /**
     * Leaves the source path and password unset and does not touch mContext.
     */
    public PKCS12Cert() {
    }

    public PKCS12Cert(Context context, File certFile)
        throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, X509Exception {
        this(context, certFile, "");
    }

    public PKCS12Cert(Context context, File certFile, String certPwd)
        throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, X509Exception {
        // Only records values; the file is not opened or checked here, despite the declared
        // exceptions.
        mContext = context;
        mOriPath = certFile.getAbsolutePath();
        mOriPwd = certPwd;
    }

    public void save(File destCertFile)
        throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        save(destCertFile, "");
    }

    public void save(File destCertFile, String secretKey)
        throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        String tempPath = destCertFile.getAbsolutePath();

        // Passes the source path and password, plus the destination path and secretKey, to the
        // native dumpCert. Only a return of 1 counts as failure, and the thrown IOException leaves
        // mUserName untouched.
        if (dumpCert(mOriPath, tempPath, mOriPwd, secretKey) == 1) {
            throw new IOException();
        }
        // The subject is read from the source file, not the copy, and only after the copy
        // succeeded.
        mUserName = getCertSubject(mOriPath, mOriPwd);
        Log.info(TAG, "Stored PKCS12 certificate: " + destCertFile.getName());
    }

    /**
     * Returns null until save has succeeded; it gives the same value as getCertUserName.
     */
    public String getSubject() {
        return mUserName;
    }

    public String getCertUserName() {
        return mUserName;
    }

    /**
     * Splits a comma- or semicolon-separated key=value subject string into a map, handling double
     * quotes, backslash escapes and #hh hex escapes, and decoding each value with transcodeValue.
     * For example, CN=Bob,O="X,Y" yields {CN=Bob, O=X,Y}. A later duplicate key replaces the
     * earlier value.
     */
    private static Map<String, String> parseRFC1779(String certSubject) {
        StringBuilder inBuffer = new StringBuilder(64);
        char inCharArray[] = certSubject.toCharArray();
        int inCharIndex = 0;

        Map<String, String> map = new HashMap<String, String>();

        try {
            while (inCharIndex < inCharArray.length) {
                String key = null;

                // Retrive key
                inBuffer.setLength(0);
                while ((inCharIndex < inCharArray.length) && ((inCharArray[inCharIndex]) != '=')) {
                    // key: until char '='; escapes does not make sence here.
                    inBuffer.append(inCharArray[inCharIndex++]);
                }
                if (inCharIndex >= inCharArray.length) {
                    // No '=' left, so there are no more key/value pairs
                    break;
                }
                inCharIndex++;

                // Check key
                key = inBuffer.toString().trim();
                if (key == null || key.equals("")) {
                    // If key is empty, then leave the loop
                    break;
                }

                // Retrive value
                inBuffer.setLength(0);
                boolean inQuoteMode = false;
                char escapedChar;
                // Only the key is trimmed, so "CN= Bob" keeps the leading space in its value.
                while (inCharIndex < inCharArray.length) {
                    switch (inCharArray[inCharIndex]) {
                    case '"':
                        // Quote characters themselves are dropped; they only switch whether
                        // separators count.
                        inQuoteMode = inQuoteMode ? false : true;
                        inCharIndex++;
                        Log.debug(TAG, "inQuoteMode = " + inQuoteMode);
                        continue;
                    case '#':
                        if (!inQuoteMode) {
                            inCharIndex++;
                            // Outside quotes, '#' must be followed by two hex digits, read
                            // together as one char code, so #41 appends the char 0x41. A short or
                            // non-hex tail throws, and the catch below returns null for the whole
                            // string.
                            escapedChar = (char) Integer.parseInt(new StringBuilder(new String())
                                .append(inCharArray[inCharIndex++]).append(inCharArray[inCharIndex++]).toString(), 16);
                            inBuffer.append(escapedChar);
                        } else {
                            inBuffer.append(inCharArray[inCharIndex++]);
                        }
                        continue;

                    // The next character is taken literally; a trailing backslash indexes past the
                    // end and makes the whole parse return null.
                    case '\\':
                        inCharIndex++;
                        inBuffer.append(inCharArray[inCharIndex++]);
                        continue;

                    // Inside quotes these fall through to default and are kept as text. Outside
                    // quotes the separator is consumed, and the switch break reaches the loop
                    // break below.
                    case ',':
                    case ';':
                        if (!inQuoteMode) {
                            inCharIndex++;
                            break;
                        }

                    default:
                        inBuffer.append(inCharArray[inCharIndex++]);
                        continue;
                    }

                    break;
                }
                String value = transcodeValue(inBuffer.toString());

                map.put(key, value);

                Log.debug(TAG, String.format("Parse => key:%s, value:%s", key, value));
            }
        } catch (Exception e) {
            // Malformed input discards the pairs already parsed and yields null rather than a
            // partial map.
            Log.error(TAG, String.format("Invalid RFC1779 string: %s", certSubject), e);
            return null;
        }

        return map;
    }

    /**
     * Reinterprets each char as an ISO-8859-1 byte and decodes those bytes with msCertCharset.
     * From FROYO up this happens only for an internal CA or a non-UTF-8 charset. Below FROYO it
     * always re-decodes, starting from the platform default encoding. An unknown charset logs a
     * warning and returns the input unchanged.
     */
    private static String transcodeValue(String srcValue) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                if (msIsInternalCA || !msCertCharset.equals("UTF-8")) {
                    return new String(srcValue.getBytes("ISO-8859-1"), msCertCharset);
                } else {
                    return srcValue;
                }
            } else {
                return new String(srcValue.getBytes(), msCertCharset);
            }
        } catch (UnsupportedEncodingException e) {
            Log.warn(TAG, String.format("Unreconized charset: %s (val: %s)\n", msCertCharset, srcValue), e);
        }

        return srcValue;
    }

    /**
     * Set certificate charset; an internal CA always uses UTF-8.
     */
    public static void setCertCharset(String charset, boolean isInternalCA) {
        msIsInternalCA = isInternalCA;
        // An internal CA overrides the passed charset with UTF-8; both settings apply to every
        // later transcodeValue call.
        if (msIsInternalCA) {
            charset = "UTF-8";
        }
        msCertCharset = charset;

        Log.info(TAG,
            String.format("Certificate charset: %s (%s)", msCertCharset, msIsInternalCA ? "Internal CA" : "External CA"));
    }

    /**
     * Get the crypt key derived from the device ID.
     */
    public static String getCryptKey() {
        // Throws NullPointerException if no instance has been constructed with a Context yet,
        // since mContext is null until then.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceID = null;
        try {
            // Without the needed permission, getDeviceId throws SecurityException and the ID stays
            // null.
            deviceID = tm.getDeviceId();
        } catch (SecurityException e) {
            Log.info(TAG, e.getMessage());
        }

        try {
            // A null ID makes getBytes throw, and the generic catch below absorbs this so the
            // fixed fallback string is returned. An empty ID is still hashed.
            byte[] digest = MessageDigest.getInstance("MD5").digest(deviceID.getBytes());
            StringBuilder hex = new StringBuilder(32);
            // Each of the 16 digest bytes becomes two uppercase hex digits, giving 32 characters;
            // a byte of -1 becomes FF.
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }

            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the raw device ID itself is returned when present.
            if (deviceID == null || deviceID.isEmpty()) {
                Log.info(TAG, "Can't generate device's hardware ID.", e);
            } else {
                return deviceID;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when hashing failed. Returns the fixed string when the ID is missing or
        // empty, otherwise the raw ID.
        return (deviceID == null || deviceID.isEmpty()) ? "CRYPT_KEY_PLACEHOLDER" : deviceID;
    }

    /**
     * Public wrapper that reads a subject from any file and password without saving anything.
     */
    public String vpnGetCertSubject(String filePath, String filePwd) {
        return getCertSubject(filePath, filePwd);
    }

    /**
     * PKCS12证书相关函数
     */
    private native int dumpCert(String src, String dest, String srcTkey, String destTkey);

    private native String getCertSubject(String srcF, String srcF_PWD);

    public Map<String, String> getSubjectMap() {
        return null;
    }

    public static class CertExistException extends Exception {
    }

    public static class X509Exception extends Exception {
    }

}
