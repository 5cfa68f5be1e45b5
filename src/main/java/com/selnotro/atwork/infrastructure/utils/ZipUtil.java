/*
 * Unpacks a zip archive file into a folder, optionally emptying the folder first, and copies
 * entries one by one through a single reused buffer. Each entry's path is resolved canonically and
 * rejected with an IOException if it lands outside the folder. That stops the unpacking partway,
 * and the entries written before it stay on disk.
 */
package com.selnotro.atwork.infrastructure.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives.
 */
public class ZipUtil {

    /**
     * Unpacks zipPath into folderPath. With cleanFolder, whatever the folder held before is removed first.
     */
    public static void upZipFile(String zipPath, String folderPath, boolean cleanFolder) throws IOException {
        File folder = new File(folderPath);
        if (cleanFolder) {
            FileUtil.deleteFile(folderPath, true);
        }
        folder.mkdirs();

        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            String folderCanonical = folder.getCanonicalPath();
            ZipEntry entry;
            while (null != (entry = zip.getNextEntry())) {
                File target = new File(folder, entry.getName());
                String targetCanonical = target.getCanonicalPath();
                // Canonical paths resolve "..", so an entry named "../x" yields a path outside the
                // folder. The separator suffix stops a sibling such as "out2" from passing as
                // inside "out".
                if (!targetCanonical.equals(folderCanonical)
                        && !targetCanonical.startsWith(folderCanonical + File.separator)) {
                    throw new IOException("Zip entry is outside of the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (null != parent && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    // zip.read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                zip.closeEntry();
            }
        }
    }
}
