package com.selnotro.atwork.manager;

import com.selnotro.atwork.manager.model.SetReadableNameParams;
import com.selnotro.atwork.utils.ContactShowNameHelper;

/**
 * Bings: urgent messages that their receivers confirm.
 */
public class BingManager {

    private static final BingManager sInstance = new BingManager();

    public static BingManager getInstance() {
        return sInstance;
    }

    /** Shows the bing's sender in the title, as the params say. */
    public void setReadableTitle(SetReadableNameParams params) {
        ContactShowNameHelper.setReadableNames(params);
    }
}
