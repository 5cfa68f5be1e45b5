package us.zoom.androidlib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.MimeTypeMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import us.zoom.androidlib.R;

/** File-type helpers that work from the file name or a MIME type. */
public class ZmMimeTypeUtils {
    private static final Set<String> DOC_EXTS = new HashSet<>(Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "csv", "odt", "ods", "odp",
            "pages", "numbers", "key"));
    private static final Set<String> ARCHIVE_EXTS = new HashSet<>(Arrays.asList(
            "zip", "rar", "7z", "tar", "gz", "tgz", "bz2"));

    /** The extension after the last dot, without the dot; null when the name has none. */
    public static String getFileExtendName(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return null;
        }
        return fileName.substring(dot + 1);
    }

    /** The usual extension of a MIME type, such as "png" for image/png; null when unknown. */
    public static String getFileExtendNameFromMimType(String mimeType) {
        if (ZmStringUtils.isEmptyOrNull(mimeType)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    /** Drawable resource of the icon for the file's type, as told by its extension. */
    public static int getIconForFile(String fileName) {
        String ext = getFileExtendName(fileName);
        if (ext == null) {
            return R.drawable.zm_androidlib_ic_file_other;
        }
        ext = ext.toLowerCase(Locale.US);
        if ("pdf".equals(ext)) {
            return R.drawable.zm_androidlib_ic_file_pdf;
        }
        if (DOC_EXTS.contains(ext)) {
            return R.drawable.zm_androidlib_ic_file_doc;
        }
        if (ARCHIVE_EXTS.contains(ext)) {
            return R.drawable.zm_androidlib_ic_file_zip;
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mimeType != null) {
            if (mimeType.startsWith("image/")) {
                return R.drawable.zm_androidlib_ic_file_image;
            }
            if (mimeType.startsWith("video/")) {
                return R.drawable.zm_androidlib_ic_file_video;
            }
            if (mimeType.startsWith("audio/")) {
                return R.drawable.zm_androidlib_ic_file_audio;
            }
        }
        return R.drawable.zm_androidlib_ic_file_other;
    }

    /** Puts the text on the clipboard; false when there is no clipboard. */
    public static boolean copyText(Context context, String text) {
        if (context == null) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    /** True when some installed app can pick an image. */
    public static boolean hasActiviyToSelectImage(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
