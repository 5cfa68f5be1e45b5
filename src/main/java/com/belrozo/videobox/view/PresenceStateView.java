/*
 * Shows an available-or-offline presence icon held in one boolean. setState reads it from the
 * messenger by the contact's jid, setPresence takes it from a presence code, and resetState and
 * initView clear it. Each of them then calls applyState, which sets the image and the matching
 * content description together.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.videomeetings.R;

/**
 * A contact's presence: a dot, available or offline.
 */
public class PresenceStateView extends ImageView {

    /**
     * Only applyState turns this flag into an icon, so changing the flag alone leaves the screen
     * as it was.
     */
    private boolean online;

    public PresenceStateView(Context context) {
        super(context);
    }

    public PresenceStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the contact's presence from the messenger, and shows it. */
    public void setState(IMAddrBookItem item) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // A missing messenger, item or buddy each lead to offline.
        ZoomBuddy buddy = messenger == null || item == null ? null : messenger.getBuddyWithJID(item.getJid());
        // Only desktop presence counts here; a buddy online on mobile alone shows as offline.
        online = buddy != null && buddy.isDesktopOnline();
        applyState();
    }

    /** Shows no presence known: offline. */
    public void resetState() {
        online = false;
        applyState();
    }

    public void applyState() {
        setImageResource(online ? R.drawable.zm_presence_available : R.drawable.zm_presence_offline);
        // The description comes from the same flag, so spoken text always matches the icon.
        setContentDescription(getPresenceDescription());
    }

    public String getPresenceDescription() {
        return getContext().getString(online ? R.string.zm_lbl_presence_available : R.string.zm_lbl_presence_offline);
    }

    public void initView() {
        resetState();
    }

    /** Shows a presence from the phone or the messenger: 3 is available. */
    public void setPresence(int presence, int status) {
        // Only PRESENCE_AVAILABLE counts as online; every other code shows offline.
        online = presence == ZoomMessenger.PRESENCE_AVAILABLE;
        applyState();
    }

    public String getTxtDeviceTypeText() {
        // Returns the same text as the content description.
        return getPresenceDescription();
    }
}
