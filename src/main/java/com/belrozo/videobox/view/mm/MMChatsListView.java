package com.belrozo.videobox.view.mm;

import us.zoom.androidlib.widget.ZMSimpleMenuItem;

/**
 * The chat lists' shared parts.
 */
public class MMChatsListView {

    /** An entry of a chat's long-press menu, with its action code. */
    public static class ChatsListMenuItem extends ZMSimpleMenuItem {
        public ChatsListMenuItem(String label, int action) {
            super(action, label);
        }
    }
}
