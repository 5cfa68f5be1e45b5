/*
 * Integer codes for group-edit failure reasons, covering 0 to 4 without gaps, listed by name
 * rather than by value.
 */
package com.belrozo.videobox.ptapp;

public interface EditGroupFailReason {
    public static final int EditGroupFailReason_BuddyCountLimit = 3;
    public static final int EditGroupFailReason_InviteLimit = 4;
    public static final int EditGroupFailReason_NetworkError = 2;
    public static final int EditGroupFailReason_NoNeedToEdit = 1;
    public static final int EditGroupFailReason_None = 0;
}
