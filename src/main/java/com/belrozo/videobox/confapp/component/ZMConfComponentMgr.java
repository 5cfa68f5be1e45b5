package com.belrozo.videobox.confapp.component;

import com.belrozo.videobox.view.panel.ZmLeaveCancelPanel;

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
}
