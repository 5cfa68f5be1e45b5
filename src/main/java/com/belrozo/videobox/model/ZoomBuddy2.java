package com.belrozo.videobox.model;

/**
 * A messenger buddy as a contact list entry (BuddyListItem) holds it.
 */
public class ZoomBuddy2 {
}
