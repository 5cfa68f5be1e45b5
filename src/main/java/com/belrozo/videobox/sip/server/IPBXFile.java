package com.belrozo.videobox.sip.server;

/**
 * File Represents a file.
 */
public class IPBXFile {

    /**
     * Handle to the native file object. Zero means none, and every getter then returns a default
     * (null, "", 0 or false) without entering native code. Nothing in this class frees the native
     * object.
     */
    private long nativePtr;
    
    /**
     * Zero is accepted without a check. Such an instance is usable and only ever yields defaults.
     */
    public IPBXFile(long nativePtr) {
        super();
        this.nativePtr = nativePtr;
    }
    
    /**
     * get file id
     * @return file id
     */
    public final String getId() {
		// Guards the native call so native code is never handed a zero handle.
		if (nativePtr == 0)
			return null;
		
		return getIDImpl(nativePtr);
    }

    /**
     * get file type
     */
    public final int getFileType() {
		if (nativePtr == 0)
			return 0;
		
		return getFileTypeImpl(nativePtr);
    }

    /**
     * get the local path of the file
     */
    public final String getLocalPath() {
		if (nativePtr == 0)
			return null;
		
		return getLocalPathImpl(nativePtr);
    }

    /**
     * get the name of the file
     */
    public final String getFileName() {
		if (nativePtr == 0)
			return null;
		
		return getFileNameImpl(nativePtr);
    }

    /**
     * whether this file is downloading
     */
    public final boolean isFileDownloading() {
		if (nativePtr == 0)
			return false;
		
		return isFileDownloadingImpl(nativePtr);
    }

    /**
     * whether this file has been downloaded
     */
    public final boolean isFileDownloaded() {
        if (nativePtr == 0) {
            return false;
        }
        return isFileDownloadedImpl(nativePtr);
    }

    /**
     * get session id
     * @return session id
     */
    public final String getSessionId() {
        if (nativePtr == 0) {
            return null;
        }
        return getSessionIDImpl(nativePtr);
    }

    /**
     * get file size
     */
    public final int getFileSize() {
		// A result of 0 comes both from a missing native object and from a native size of 0, so
		// zero alone does not tell the two apart.
		if (nativePtr == 0)
			return 0;
		return getFileSizeImpl(nativePtr);
    }

    /**
     * get file transfer state
     * @return transfer state
     */
    public final int getFileTransferState() {
		if (nativePtr == 0)
			return 0;
		
		return getFileTransferStateImpl(nativePtr);
    }

    /**
     * get the transferred size of the file
     */
    public final int getTransferredSize() {
		// As with getFileSize, 0 may mean no native object as well as nothing transferred yet.
		if (nativePtr == 0)
			return 0;
		
		return getTransferredSizeImpl(nativePtr);
    }

    /**
     * get timestamp
     * @return Timestamp
     */
    public final long getTimeStamp() {
		// Returns 0 with no native object, so callers cannot tell that from a native timestamp of
		// 0.
		if (nativePtr == 0)
			return 0;
		
		return getTimeStampImpl(nativePtr);
    }

    /**
     * get message id
     * @return message id
     */
    public final String getMessageId() {
        // With no native object this returns an empty string, not null as getId, getLocalPath,
        // getFileName and getSessionId do. getWebFileId, getFileExt and getPicturePreviewPath
        // follow the same empty-string rule.
        if (nativePtr == 0) {
            return "";
        }
        return getMessageIDImpl(nativePtr);
    }

    /**
     * get web file id.
     * @return web file id
     */
    public final String getWebFileId() {
        if (nativePtr == 0) {
            return "";
        }
        return getWebFileIDImpl(nativePtr);
    }

    /**
     * get file extension.
     * @return file extension.
     */
    public final String getFileExt() {
        if (nativePtr == 0) {
            return "";
        }
        return getFileExtImpl(nativePtr);
    }

    /**
     * get preview path.
     * @return preview path
     */
    public final String getPicturePreviewPath() {
        if (nativePtr == 0) {
            return "";
        }
        
        return getPicturePreviewPathImpl(nativePtr);
    }

    /**
     * get file download information.
     * @return FileDownloadInfo object
     */
    public final IPBXFileDownloadInfo getDownloadInfo() {
        if (nativePtr == 0) {
            return null;
        }
        
        // The local nativePtr shadows the field. this.nativePtr is this file's handle, while the
        // local holds the separate handle of its download information.
        long nativePtr = getDownloadInfoImpl(this.nativePtr);
        // A zero handle from native code means the file has no download information, so null is
        // returned rather than a wrapper whose getters would only yield defaults.
        if (nativePtr == 0) {
            return null;
        }
        
        return new IPBXFileDownloadInfo(nativePtr);
    }

    /**
     * whether the preview picture is downloading.
     */
    public final boolean isPicturePreviewDownloading() {
        if (nativePtr == 0) {
            return false;
        }
        
        return isPicturePreviewDownloadingImpl(nativePtr);
    }

    /**
     * whether the preview picture has been downloaded
     */
    public final boolean isPicturePreviewDownloaded() {
        if (nativePtr == 0) {
            return false;
        }
        
        return isPicturePreviewDownloadedImpl(nativePtr);
    }

    /**
     * get file id
     * @return file id
     */
    private native String getIDImpl(long nativeHandle);

    /**
     * get file type
     * @return file type
     */
    private native int getFileTypeImpl(long nativeHandle);

    /**
     * get the local path of the file
     */
    private native String getLocalPathImpl(long nativeHandle);

    /**
     * get the name of file
     */
    private native String getFileNameImpl(long nativeHandle);

    /**
     * whether this file is downloading
     */
    private native boolean isFileDownloadingImpl(long nativeHandle);

    /**
     * whether this file has been downloaded
     */
    private native boolean isFileDownloadedImpl(long nativeHandle);

    /**
     * get session id
     * @return session id
     */
    private native String getSessionIDImpl(long nativeHandle);

    /**
     * get file size
     * @return file size
     */
    private native int getFileSizeImpl(long nativeHandle);

    /**
     * get file transfer status
     * @return transfer status 
     */
    private native int getFileTransferStateImpl(long nativeHandle);

    /**
     * get the transferred size of the file
     */
    private native int getTransferredSizeImpl(long nativeHandle);

    /**
     * get timestamp
     * @return Timestamp 
     */
    private native long getTimeStampImpl(long nativeHandle);

    /**
     * get message id
     * @return message id
     */
    private native String getMessageIDImpl(long nativeHandle);

    /**
     * get web file id.
     * @return web file id
     */
    private native String getWebFileIDImpl(long nativeHandle);

    /**
     * get file extension.
     * @return file extension.
     */
    private native String getFileExtImpl(long nativeHandle);

    /**
     * get preview path.
     * @return preview path
     */
    private native String getPicturePreviewPathImpl(long nativeHandle);

    /**
     * get file download information.
     * @return native handle of the download information, 0 if none
     */
    private native long getDownloadInfoImpl(long nativeHandle);

    /**
     * whether the preview picture is downloading.
     */
    private native boolean isPicturePreviewDownloadingImpl(long nativeHandle);

    /**
     * whether the preview picture has been downloaded
     */
    private native boolean isPicturePreviewDownloadedImpl(long nativeHandle);
}
