/*
 * Holds a bookmark's display name and URL as a Serializable value, so BookmarkStore can write
 * lists of them with Java serialization.
 */
package com.belrozo.videobox.view.bookmark;

import java.io.Serializable;

/**
 * A saved web page: its name and address.
 */
public class BookmarkItem implements Serializable {

    /**
     * Fixed, so saved lists still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String mItemName;
    private String mItemUrl;

    public BookmarkItem() {
    }

    public BookmarkItem(String itemName, String itemUrl) {
        mItemName = itemName;
        mItemUrl = itemUrl;
    }

    public String getItemName() {
        return mItemName;
    }

    public String getItemUrl() {
        return mItemUrl;
    }
}
