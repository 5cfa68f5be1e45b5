/*
 * Stand-in for the meeting SDK's native annotation toolbar's types (not rebuilt here).
 */
package com.belrozo.annotate;

/**
 * Stand-in for the native annotation drawing view; only its types are used.
 */
public class AnnotateDrawingView {

    /** What an erase clears: every stroke, or this user's own. */
    public enum AnnoClearType {
        ANNO_CLEAR_ALL,
        ANNO_CLEAR_MY
    }

    /** The tips the toolbar shows; the stand-in shows none. */
    public enum AnnoTipType {
    }
}
