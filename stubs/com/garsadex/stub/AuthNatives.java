/*
 * Stand-in for the parts of the native library auth_forward behind AuthNativesManager, PKCS12Cert and
 * DeviceIDManger: the cipher of the device-authorization payloads and of the mobile id (AES with a key that the
 * gateway stand-in shares), the device-authorization requests, the subject and the copy of a PKCS#12 certificate,
 * and the store of the device ids.
 */
package com.garsadex.stub;

import com.garsadex.ssl.service.auth.AuthNativesManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class AuthNatives {

    private static final String SHARED_SECRET = "garsadex device authorization";

    private static String sFilesDir;
    private static int sClientRank;
    private static String sMacMd5;
    private static String sMobileId;
    private static String sDeviceName;

    /** AES of the text, Base64; the same text always gives the same result. */
    public static String encrypt(String text) {
        return text == null ? null : Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE,
                text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The text of encrypt's result, or null when it is not one. */
    public static String decrypt(String text) {
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text.trim()));
            return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] cipher(int mode, byte[] input) {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(SHARED_SECRET.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(mode, new SecretKeySpec(key, "AES"));
            return aes.doFinal(input);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean init(String filesDir, int clientRank) {
        sFilesDir = filesDir;
        sClientRank = clientRank;
        return true;
    }

    /** The shared key needs no public key file. */
    public static boolean initCertPublicKeyFile() {
        return sFilesDir != null;
    }

    /** Sends a device-authorization request; the answer's body, or null when it fails. */
    public static String requestAuthorCheck(String url, Map<String, String> params, String method, String cipher) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : (params == null ? Collections.<String, String>emptyMap() : params).entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()),
                    StandardCharsets.UTF_8));
        }
        return GatewayHttp.body(url, null, form.toString(), !"GET".equalsIgnoreCase(method));
    }

    /**
     * The EasyApp engine's own periodic check: asks the gateway about this device and hands the answer to
     * AuthNativesManager.setAuthorResult, as the engine does.
     */
    public static String requestAuthorCheck() {
        int random = new java.security.SecureRandom().nextInt();
        String request = String.format("<plist><dict><key>mobileid</key><string>%s</string><key>auth_rank</key>"
                + "<integer>%d</integer><key>dev_name</key><string>%s</string><key>random</key><integer>%d</integer>"
                + "</dict></plist>", sMobileId, sClientRank, sDeviceName, random);
        String answer = EasyAppEngine.authorCheck("auth_info=" + URLEncoder.encode(encrypt(request),
                StandardCharsets.UTF_8) + "&key_ver=2");
        String result = answer == null ? null : decrypt(answer);
        int ret = -4;
        int interval = -1;
        int rank = -1;
        if (result != null) {
            ret = number(result, "ret", -3);
            interval = number(result, "interval", -1);
            rank = number(result, "rank", -1);
            if (number(result, "random", random + 1) != random) ret = -6;
        }
        AuthNativesManager.getInstance().setAuthorResult(ret, interval, rank, true);
        return result;
    }

    private static int number(String xml, String tag, int fallback) {
        Matcher m = Pattern.compile("<" + tag + ">(-?\\d+)</" + tag + ">").matcher(xml);
        return m.find() ? Integer.parseInt(m.group(1)) : fallback;
    }

    /** Copies the PKCS#12 file under a new password: 0, or 1 when it fails. */
    public static int dumpCert(String src, String dest, String srcKey, String destKey) {
        try {
            KeyStore in = load(src, srcKey);
            KeyStore out = KeyStore.getInstance("PKCS12");
            out.load(null, null);
            for (String alias : Collections.list(in.aliases())) {
                if (in.isKeyEntry(alias)) {
                    out.setKeyEntry(alias, in.getKey(alias, srcKey.toCharArray()), destKey.toCharArray(),
                            in.getCertificateChain(alias));
                } else {
                    out.setCertificateEntry(alias, in.getCertificate(alias));
                }
            }
            try (OutputStream file = new FileOutputStream(dest)) {
                out.store(file, destKey.toCharArray());
            }
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }

    /** The RFC 1779 subject of the file's first certificate, or null. */
    public static String getCertSubject(String path, String password) {
        try {
            KeyStore store = load(path, password);
            for (String alias : Collections.list(store.aliases())) {
                if (store.getCertificate(alias) instanceof X509Certificate) {
                    return ((X509Certificate) store.getCertificate(alias)).getSubjectX500Principal()
                            .getName(X500Principal.RFC1779);
                }
            }
        } catch (Exception e) {
            // unreadable file or wrong password
        }
        return null;
    }

    private static KeyStore load(String path, String password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, password.toCharArray());
        }
        return store;
    }

    public static int storeDeviceId(String macMd5, String mobileId, String deviceName) {
        sMacMd5 = macMd5;
        sMobileId = mobileId;
        sDeviceName = deviceName;
        return 0;
    }
}
