package com.selnotro.atwork.modules.bing.util;

import com.selnotro.atwork.infrastructure.model.bing.SearchBingItem;

/**
 * How bings show.
 */
public class BingHelper {

    /**
     * The text a bing found by a search shows: the bing's content.
     */
    public static String getQueryBingShowText(SearchBingItem searchBingItem) {
        return searchBingItem.mContent;
    }
}
