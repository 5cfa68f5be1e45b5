package com.belrozo.videobox.view;

/**
 * A row of a participant picker, sorted by its sort key.
 */
public abstract class SelectParticipantsItem {

    private String mSortKey;

    public abstract String getScreenName();

    public String getSortKey() {
        return mSortKey;
    }

    public void setSortKey(String sortKey) {
        mSortKey = sortKey;
    }
}
