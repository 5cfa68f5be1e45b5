/*
 * Snapshot of a directory search made by ZoomMessenger.getBuddySearchData: the key and the JIDs
 * found, copied on construction.
 */
package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.List;

/**
 * A search of the company's directory: its key and the buddies found.
 */
public class ZoomBuddySearchData {

    public static class SearchKey {
        private final String key;

        SearchKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    private final SearchKey searchKey;
    private final List<String> jids;

    ZoomBuddySearchData(String key, List<String> jids) {
        this.searchKey = new SearchKey(key);
        // The copy keeps this snapshot fixed when the engine's result list later changes.
        this.jids = new ArrayList<>(jids);
    }

    public SearchKey getSearchKey() {
        return searchKey;
    }

    public int getBuddyCount() {
        return jids.size();
    }

    public ZoomBuddy getBuddyAt(int index) {
        // An index out of range gives null; each call builds a new ZoomBuddy that reads the engine
        // live.
        return index < 0 || index >= jids.size() ? null : new ZoomBuddy(jids.get(index));
    }
}
