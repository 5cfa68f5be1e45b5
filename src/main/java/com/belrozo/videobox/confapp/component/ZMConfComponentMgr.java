package com.belrozo.videobox.confapp.component;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.view.panel.ZmLeaveCancelPanel;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The meeting screen's parts that other views reach: the leave bar while it shows.
 */
public class ZMConfComponentMgr {

    private static final ZMConfComponentMgr instance = new ZMConfComponentMgr();
    private ZmLeaveCancelPanel mCurrentShowZmLeaveCancelPanel;

    public static ZMConfComponentMgr getInstance() {
        return instance;
    }

    public ZmLeaveCancelPanel getCurrentShowZmLeaveCancelPanel() {
        return mCurrentShowZmLeaveCancelPanel;
    }

    public void setCurrentShowZmLeaveCancelPanel(ZmLeaveCancelPanel panel) {
        mCurrentShowZmLeaveCancelPanel = panel;
    }

    /** A source picked in the share sheet goes to the meeting screen in front, which shares it. */
    public void selectShareType(ShareOptionType type) {
        ZMActivity activity = ZMActivity.getFrontActivity();
        if (activity instanceof ConfActivityNormal) {
            ((ConfActivityNormal) activity).selectShareType(type);
        }
    }
}
