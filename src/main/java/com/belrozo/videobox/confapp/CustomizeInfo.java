package com.belrozo.videobox.confapp;

import java.io.Serializable;

import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * A notice's own title, description and link, as the account's admin wrote it.
 */
public class CustomizeInfo implements Serializable {

    public String title;
    public String description;
    public String linkText;
    public String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /** Nothing was written: the notice keeps its own texts. */
    public boolean isEmpty() {
        return ZmStringUtils.isEmptyOrNull(title) && ZmStringUtils.isEmptyOrNull(description)
                && ZmStringUtils.isEmptyOrNull(linkUrl);
    }
}
