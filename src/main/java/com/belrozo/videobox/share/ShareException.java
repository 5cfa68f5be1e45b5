package com.belrozo.videobox.share;

/**
 * A share could not start.
 */
public class ShareException extends Exception {

    public ShareException(String message) {
        super(message);
    }
}
