package com.belrozo.videobox.event;

import com.belrozo.videobox.view.ZoomSubscribeRequestItem;

/**
 * A contact request that changed (action 0) or went away (action 1), posted on the EventBus.
 */
public class SubscribeRequestEvent {
    private static final byte ACTION_REMOVED = 1;

    private final ZoomSubscribeRequestItem requestItem;
    private final byte action;

    public SubscribeRequestEvent(ZoomSubscribeRequestItem requestItem, byte action) {
        this.requestItem = requestItem;
        this.action = action;
    }

    public ZoomSubscribeRequestItem getRequestItem() {
        return requestItem;
    }

    public boolean isRemoved() {
        return action == ACTION_REMOVED;
    }
}
