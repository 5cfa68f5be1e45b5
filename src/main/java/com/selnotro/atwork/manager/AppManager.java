/*
 * Fingerprints an unpacked offline package folder through one shared instance. The folder is
 * walked recursively to gather relative file paths. These are sorted so the result does not depend
 * on listing order. Each path and then its file bytes are fed into one SHA-256 digest, which is
 * rendered as lowercase hex.
 */
package com.selnotro.atwork.manager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Light apps.
 */
public class AppManager {

    private static final AppManager sInstance = new AppManager();

    public static AppManager getInstance() {
        return sInstance;
    }

    /**
     * The SHA-256 digest, in hex, of an unpacked offline package: of each file's path in the folder and its content,
     * in path order, so that a changed, added or removed file changes it.
     */
    public String getOfflinePackageDigest(String releasePath) throws IOException {
        File root = new File(releasePath);
        List<String> paths = new ArrayList<>();
        // Paths are relative to the root with "/" between folders, e.g. "js/app.js", so the same
        // content gives the same digest wherever the folder sits.
        collectFiles(root, "", paths);
        Collections.sort(paths);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            for (String path : paths) {
                digest.update(path.getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream(new File(root, path))) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        digest.update(buffer, 0, read);
                    }
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static void collectFiles(File dir, String prefix, List<String> paths) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, which then adds nothing; a
        // missing root thus digests no files at all.
        if (null == files) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectFiles(file, prefix + file.getName() + "/", paths);
            } else {
                paths.add(prefix + file.getName());
            }
        }
    }
}
