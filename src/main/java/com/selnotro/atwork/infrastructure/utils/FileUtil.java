package com.selnotro.atwork.infrastructure.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File operations on local paths and assets.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    public static boolean isExist(String path) {
        return null != path && new File(path).exists();
    }

    public static void copyFile(String srcPath, String destPath) throws IOException {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (null != parent && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        }
    }

    /**
     * Deletes a file, or a directory with everything in it. With deleteSelf false a directory is only
     * emptied.
     */
    public static void deleteFile(String path, boolean deleteSelf) {
        deleteFile(new File(path), deleteSelf);
    }

    private static void deleteFile(File file, boolean deleteSelf) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (null != children) {
                for (File child : children) {
                    deleteFile(child, true);
                }
            }
        }
        if (deleteSelf || !file.isDirectory()) {
            file.delete();
        }
    }

    /**
     * The text of an asset file, or null when the asset is missing or unreadable.
     */
    public static String getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e(TAG, "asset not read: " + fileName);
            return null;
        }
    }

    /**
     * Picks the path for a file of the given name in dir. If the name is taken, a number is added before
     * the extension ("a.txt" becomes "a(1).txt", then "a(2).txt"...).
     */
    public static FileInfo getFileInfoByChecking(String fileName, String dir) {
        String name = fileName;
        String base = fileName;
        String extension = "";
        int dot = fileName.lastIndexOf('.');
        if (dot > 0) {
            base = fileName.substring(0, dot);
            extension = fileName.substring(dot);
        }
        int index = 1;
        while (new File(dir, name).exists()) {
            name = base + "(" + index + ")" + extension;
            index++;
        }
        return new FileInfo(name, new File(dir, name).getPath());
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * A file name and its full path.
     */
    public static class FileInfo {

        public String fileName;

        public String filePath;

        public FileInfo(String fileName, String filePath) {
            this.fileName = fileName;
            this.filePath = filePath;
        }
    }
}
