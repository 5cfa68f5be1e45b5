/*
 * Holds a local file's title, path and size, and sorts a file name into a FileType by the text
 * after its last dot. getFileType calls getFileExtension and switches on its lower-cased result.
 * Matching therefore ignores case, and a missing or unlisted extension falls to File_Unknown.
 */
package com.selnotro.atwork.infrastructure.model.file;

import java.util.Locale;

/**
 * A local file, and the file-type rules by name.
 */
public class FileData {

    public enum FileType {
        File_Image,
        File_Gif,
        File_Audio,
        File_Video,
        File_Word,
        File_Excel,
        File_Ppt,
        File_Pdf,
        File_Txt,
        File_Archive,
        File_Apk,
        File_Unknown
    }

    public String title;

    public String filePath;

    public long size;

    public FileData() {
    }

    public FileData(String title, String filePath, long size) {
        this.title = title;
        this.filePath = filePath;
        this.size = size;
    }

    /**
     * The lower-case text after the last dot of the name, or "" when there is none.
     */
    public static String getFileExtension(String fileName) {
        if (null == fileName) {
            return "";
        }
        // A dot that comes before the last slash belongs to a directory name, so "dir.v2/readme"
        // has no extension. A name ending in a dot, such as "a.", also gives "".
        int slash = fileName.lastIndexOf('/');
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot < slash || dot == fileName.length() - 1) {
            return "";
        }
        // Only the last dot counts, so "backup.tar.gz" gives "gz". Locale.ROOT keeps the
        // lower-casing the same whatever the device locale is, so "PHOTO.JPG" always gives "jpg".
        return fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static FileType getFileType(String fileName) {
        // For example, "Report.DOCX" gives "docx" and then File_Word, while "notes" gives "" and
        // then File_Unknown. gif is matched before the still-image cases and gets its own type,
        // File_Gif.
        switch (getFileExtension(fileName)) {
            case "gif":
                return FileType.File_Gif;
            case "jpg":
            case "jpeg":
            case "png":
            case "bmp":
            case "webp":
                return FileType.File_Image;
            case "mp3":
            case "amr":
            case "wav":
            case "aac":
            case "m4a":
                return FileType.File_Audio;
            case "mp4":
            case "3gp":
            case "mov":
            case "avi":
            case "mkv":
                return FileType.File_Video;
            case "doc":
            case "docx":
                return FileType.File_Word;
            case "xls":
            case "xlsx":
                return FileType.File_Excel;
            case "ppt":
            case "pptx":
                return FileType.File_Ppt;
            case "pdf":
                return FileType.File_Pdf;
            case "txt":
                return FileType.File_Txt;
            case "zip":
            case "rar":
            case "7z":
                return FileType.File_Archive;
            case "apk":
                return FileType.File_Apk;
            default:
                return FileType.File_Unknown;
        }
    }
}
