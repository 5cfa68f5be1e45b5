package com.belrozo.cmmlib;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the common library.
 */
public class AppUtil {

    /** A new empty file named prefix...ext in dir (the system's temp folder when dir is empty); null if it can't be made. */
    public static String createTempFile(String prefix, String dir, String ext) {
        try {
            return File.createTempFile(prefix, "." + ext, dir == null || dir.isEmpty() ? null : new File(dir)).getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
