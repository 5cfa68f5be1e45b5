/*
 * Integer codes for a setting item change: 0 not set, 1 add, 2 remove.
 */
package com.belrozo.videobox.ptapp;

public interface SettingItemChangeType {
    public static final int SETTING_ITEM_TYPE_NOT_SET = (int)0;
    public static final int SETTING_ITEM_TYPE_ADD = (int)1;
    public static final int SETTING_ITEM_TYPE_REMOVE = (int)2;
}
