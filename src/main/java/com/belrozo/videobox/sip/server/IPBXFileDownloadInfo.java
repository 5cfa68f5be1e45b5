package com.belrozo.videobox.sip.server;

/**
 * Wraps a native download-information handle. IPBXFile.getDownloadInfo never builds one with zero,
 * but this public constructor accepts zero, and then every getter returns a default. Nothing here
 * frees the native object.
 */
public class IPBXFileDownloadInfo {
    private long nativePtr;
    public IPBXFileDownloadInfo(long ptr) {
        super();
        nativePtr = ptr;
    }

    /**
     * get file local path.
     * @return file local path.
     */
    public final String getLocalPath() {
        // Unlike IPBXFile.getLocalPath, which returns null, this returns an empty string when
        // there is no native object. The other String getters here behave the same.
        if (nativePtr == 0) {
            return "";
        }
        
        return getLocalPathForFileImpl(nativePtr);
    }
    
    /**
     * get file preview path.
     * @return file preview path.
     */
    public final String getPreviewPath() {
        if (nativePtr == 0) {
            return "";
        }
        
        return getPreviewPathForFileImpl(nativePtr);
    }
    
    /**
     * whether this file is downloading.
     */
    public final boolean isFileDownloading() {
        if (nativePtr == 0) {
            return false;
        }
        
        return isFileDownloadingImpl(nativePtr);
    }

    /**
     * whether this file has been downloaded.
     */
    public final boolean isFileDownloaded() {
        if (nativePtr == 0) {
            return false;
        }
        return isFileDownloadedImpl(nativePtr);
    }
    
    /**
     * get the transfer state of the file.
     * @return transfer state
     */
    public final int getFileTransferState() {
        if (nativePtr == 0) {
            return 0;
        }
        
        return getFileTransferStateImpl(nativePtr);
    }
    
    /**
     * get the transferred size of the file.
     * @return transferred size
     */
    public final int getTransferredSize() {
        // 0 can mean either no native object or nothing transferred yet.
        if (nativePtr == 0) {
            return 0;
        }
        
        return getTransferredSizeImpl(nativePtr);
    }

    /**
     * get id of web file.
     * @return web file id
     */
    public final String getWebFileId() {
        if (nativePtr == 0) {
            return "";
        }
        return getWebFileIDImpl(nativePtr);
    }

    /**
     * whether the preview is downloading
     */
    public final boolean isPreviewDownloading() {
        if (nativePtr == 0) {
            return false;
        }
        return isPreviewDownloadingImpl(nativePtr);
    }

    /**
     * whether the preview has been downloaded
     */
    public final boolean isPreviewDownloaded() {
        if (nativePtr == 0) {
            return false;
        }
        return isPreviewDownloadedImpl(nativePtr);
    }

    /**
     * The native methods take the handle as an argument instead of reading the field. That is why
     * each public getter checks it for zero before calling in.
     */
    private native String getLocalPathForFileImpl(long nativePtr);

    private native String getPreviewPathForFileImpl(long nativePtr);

    private native boolean isFileDownloadingImpl(long nativePtr);

    private native boolean isFileDownloadedImpl(long nativePtr);

    private native int getFileTransferStateImpl(long nativePtr);
    
    private native int getTransferredSizeImpl(long nativePtr);

    private native String getWebFileIDImpl(long nativePtr);

    private native boolean isPreviewDownloadingImpl(long nativePtr);
    
    private native boolean isPreviewDownloadedImpl(long nativePtr);
}
