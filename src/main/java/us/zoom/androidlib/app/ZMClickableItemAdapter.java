/*
 * Holds clickable items keyed by name, in insertion order. Adding an item under a name already
 * used replaces the old item but keeps its place in the order. Visibility can be only asked
 * (hasVisibleItem) or also applied to the views (refreshVisibility).
 */
package us.zoom.androidlib.app;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The clickable entries of a screen, by name.
 */
public class ZMClickableItemAdapter {

    private final Map<String, ZMBaseClickableItem> mItems = new LinkedHashMap<>();

    public void add(ZMBaseClickableItem item) {
        mItems.put(item.getName(), item);
    }

    public ZMBaseClickableItem get(String name) {
        return mItems.get(name);
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public void removeAll() {
        mItems.clear();
    }

    public boolean hasVisibleItem() {
        // Stops at the first visible item and changes no view.
        for (ZMBaseClickableItem item : mItems.values()) {
            if (item.checkVisibility()) {
                return true;
            }
        }
        return false;
    }

    /** Shows or hides each entry's view; returns whether any entry is visible. */
    public boolean refreshVisibility() {
        boolean anyVisible = false;
        for (ZMBaseClickableItem item : mItems.values()) {
            // Uses |= rather than returning early, so each item's view is updated even after a
            // visible one is found.
            anyVisible |= item.refreshVisibility();
        }
        return anyVisible;
    }
}
