/*
 * Collects directory search results under a search key. Results are keyed by jid in a
 * LinkedHashMap, so getJids returns them in the order they were first put.
 */
package com.belrozo.videobox.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The contacts a search of the company's directory found, under its key.
 */
public class WebSearchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;
    private final LinkedHashMap<String, IMAddrBookItem> items = new LinkedHashMap<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void putItem(String jid, IMAddrBookItem item) {
        // Putting the same jid again replaces its item but keeps its first position.
        items.put(jid, item);
    }

    public List<String> getJids() {
        // Returns a fresh list, so callers can change it without touching the map.
        return new ArrayList<>(items.keySet());
    }
}
