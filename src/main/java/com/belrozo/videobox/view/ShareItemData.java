/*
 * Holds a title, type, position, level and description for one share item. Values are set only
 * through the constructor, since every setter is private, and read back through the getters.
 */
package com.belrozo.videobox.view;

import androidx.annotation.NonNull;

public final class ShareItemData {
    private String title;
    
    private int type;
    
    private int position;
    
    private int level;
    
    private String description;
    
    /**
     * title is marked non-null; description has no such annotation and is stored as given.
     */
    public ShareItemData(@NonNull String title, int type, int position, int level, String description) {
        this.title = title;
        this.type = type;
        this.position = position;
        this.level = level;
        this.description = description;
    }
    
    public final String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public final int getType() {
        return type;
    }

    private void setType(int type) {
        this.type = type;
    }

    public final int getPosition() {
        return position;
    }

    private void setPosition(int position) {
        this.position = position;
    }

    public final int getLevel() {
        return level;
    }

    private void setLevel(int level) {
        this.level = level;
    }

    public final String getDescription() {
        return description;
    }

    private void setDescription(String description) {
        this.description = description;
    }
}
