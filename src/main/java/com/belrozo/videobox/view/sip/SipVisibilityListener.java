package com.belrozo.videobox.view.sip;

/**
 * Told when a view of the call screen shows or hides.
 */
public interface SipVisibilityListener {
    void onVisibilityChanged();
}
