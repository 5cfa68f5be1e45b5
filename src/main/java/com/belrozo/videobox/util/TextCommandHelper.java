package com.belrozo.videobox.util;

/**
 * The chat input's text helpers: an unsent reply is kept as a {@link DraftBean} in JSON.
 */
public class TextCommandHelper {

    /** An unsent reply; its label is the text shown for it. */
    public static class DraftBean {
        private String label;

        public String getLabel() {
            return label;
        }
    }
}
