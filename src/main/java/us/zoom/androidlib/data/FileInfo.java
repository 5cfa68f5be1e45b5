package us.zoom.androidlib.data;

/** Name, extension and size of a file, as read from its content provider. */
public class FileInfo {
    private String displayName;
    private String ext;
    private long size;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** The extension without the dot, or null when the name has none. */
    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
