package com.belrozo.videobox.ptapp;

/**
 * Three state codes; Normal is 0, matching an int field's default.
 */
public interface FavBuddyState {
    public static final int FavBuddyState_Adding = 1;
    public static final int FavBuddyState_Deleting = 2;
    public static final int FavBuddyState_Normal = 0;
}
